package com.me.bubengine.animation.JsonAnimatedScenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Json;

/**
 * Skin of animated actor scenes, read from data/animated_scenes.json. The actions in a scene are
 * interfaces, so each one names its class in a "class" field.
 */
public class JsonAnimatedSkin extends Skin {
    private static final String SCENES_FILENAME = "data/animated_scenes.json";

    private static JsonAnimatedSkin sInstance;

    private JsonAnimatedSkin(FileHandle file) {
        load(file);
    }

    @Override
    protected Json getJsonLoader(FileHandle skinFile) {
        Json json = super.getJsonLoader(skinFile);
        json.setTypeName("class");
        return json;
    }

    public static OrderedAnimatedActorScene getActorScene(String name) {
        if (sInstance == null) {
            sInstance = new JsonAnimatedSkin(Gdx.files.internal(SCENES_FILENAME));
        }
        return sInstance.get(name, OrderedAnimatedActorScene.class);
    }
}
