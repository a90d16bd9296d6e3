/*
 * Chooses how level icons are laid out on the map and queues the map background textures for
 * loading.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Json;
import com.me.bubengine.GlobalAssetManager;

import java.util.LinkedHashMap;

public class MapIconsDataHandler {
    private static final String MAP_ICONS_PATH = "data/map_icons.json";
    /**
     * Index 0 is the background that both icon data classes fetch.
     */
    static final String[] mapsNames = new String[] {
            "data/backgrounds/map_loop.jpg",
    };

    public static MapIconsData buildMapIconsData(int numOfLevels) {
        MapIconsData res;

        FileHandle iconsPositionsFileHandle = Gdx.files.internal(MAP_ICONS_PATH);
        // A bundled map_icons.json holding per-level positions takes precedence. Without it, the
        // generated circular path is used.
        if (iconsPositionsFileHandle.exists()) {
            Json json = new Json();
            @SuppressWarnings("rawtypes")
            LinkedHashMap levelToPosition = json.fromJson(LinkedHashMap.class, iconsPositionsFileHandle);

            res = new PreDefinedIconsMapData(numOfLevels, levelToPosition);
        } else {
            res = new CircularMapIconsData(numOfLevels);
        }

        return res;
    }

    public static void loadMaps() {
        TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.minFilter = Texture.TextureFilter.Linear;
        params.magFilter = Texture.TextureFilter.Linear;
        // Vertical repeat wraps texture coordinates that run past one texture height, so the
        // background can tile up the map.
        params.wrapV = Texture.TextureWrap.Repeat;
        params.genMipMaps = false;

        for (String mapName : mapsNames) {
            GlobalAssetManager.getInstance().load(mapName, Texture.class, params);
        }
    }
}
