/*
 * Helpers for building and laying out scene2d widgets: a button image with press feedback and a
 * click sound, vertical stacking of actors onto a stage, and recursive scaling of actor trees.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;

public class GuiUtil {
    public static Image createButton(Skin skin, final String drawableName) {
        final Image image = new Image(skin, drawableName);
        // A centered origin makes the press scale shrink the image around its middle.
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                image.setScale(0.92f);
                image.setColor(0.9f, 0.9f, 0.9f, 1.0f);
                // Returning true claims the touch, so touchUp still reaches this listener after
                // the pointer leaves the image.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                image.setScale(1.0f);
                image.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        });

        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound plays only on a completed click; callers add their own ClickListener
                // to attach the button's action.
                SoundManager.play("btn_click");
            }
        });

        return image;
    }

    public static void resetLabText(Label lab, String text) {
        lab.setText(text);
    }

    /**
     * Places the actors in a column from (x0, y0), stepping by each actor's height plus pad, times
     * dir. Heights 40 and 30 with pad 10, y0 100 and dir 1 put them at 100 and 150; dir -1 grows
     * the column downward. At least one actor is required because the first is read directly.
     */
    public static void vStack(Stage stage, float x0, float y0, float pad, float dir, Actor... actors) {
        float y = y0;
        actors[0].setPosition(x0, y);
        stage.addActor(actors[0]);
        y += (actors[0].getHeight() + pad) * dir;
        for (int i = 1; i < actors.length; ++i) {
            actors[i].setPosition(x0, y);
            stage.addActor(actors[i]);
            y += (actors[i].getHeight() + pad) * dir;
        }
    }

    public static void resizeActors(Iterable<Actor> actors, float scale) {
        for (Actor actor : actors) {
            // Plain groups are descended into so their children are scaled, while a Table is
            // scaled as a single actor.
            if (actor instanceof Group && !(actor instanceof Table)) {
                resizeActors(((Group) actor).getChildren(), scale);
            } else {
                actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
                // The origin is scaled with the size so it stays at the same relative point.
                actor.setOrigin(actor.getOriginX() * scale, actor.getOriginY() * scale);

                if (actor instanceof Table) {
                    for (Cell<?> cell : ((Table) actor).getCells()) {
                    }
                }
            }
        }
    }

    public static void resizeImage(Image image) {
        // Scales by the game-wide sprite scale constant.
        image.setSize(image.getWidth() * Consts.SPRITE_SCALE, image.getHeight() * Consts.SPRITE_SCALE);
    }
}
