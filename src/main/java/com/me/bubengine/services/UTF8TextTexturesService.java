/*
 * Creates scene2d actors that show text in a given color and font size, and frees the fonts behind
 * them, through a swappable static Service. When no service is set, a Mockup made on first use
 * builds a font from a TTF file for each actor and wraps it in a Label. Each actor from
 * createActor should be passed back to dispose so its font is released.
 */
package com.me.bubengine.services;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.me.bubengine.FreeTypeFontHandler;

public class UTF8TextTexturesService {
    public interface Service {
        public Actor createActor(String text, Color color, int fontSize);
        public void dispose(Actor actor);
    }
    /**
     * Stays null until the first call, unless setService runs earlier; setting null makes the next
     * call create a new Mockup.
     */
    private static Service mService = null;

    private static Service getService() {
        if (mService == null) {
            mService = new UTF8TextTexturesService.Mockup();
        }
        return mService;
    }

    public static void setService(Service service) {
        mService = service;
    }

    public static Actor createActor(String text, Color color, int fontSize) {
        return getService().createActor(text, color, fontSize);
    }

    public static void dispose(Actor actor) {
        getService().dispose(actor);
    }

    public static class Mockup implements Service {
        final String UTF8_FONT_PATH = "data\\fonts\\global-font.ttf";
        final String FONT_NAME = "global-font";

        public Mockup() {
        }

        public Actor createActor(String text, Color color, int size) {
            Actor actor = null;
            try {
                // Each call generates its own BitmapFont, so labels never share a font and each
                // one needs its own dispose.
                BitmapFont f = FreeTypeFontHandler.generateFont(FONT_NAME, UTF8_FONT_PATH, size, color);
                Label.LabelStyle ls = new Label.LabelStyle();
                ls.font = f;
                ls.fontColor = color;
                actor = new Label(text, ls);
            } catch (Exception e) {
                // on failure no actor is returned
            }

            // Callers must check for null before adding the result to a stage.
            return actor;
        }

        public void dispose(Actor actor) {
            if (actor instanceof Label) {
                ((Label) actor).getStyle().font.dispose();
            } else {
                // Any actor that is not a Label lands here, null included, since instanceof is
                // false for null.
                throw new GdxRuntimeException("Actor is not a UTF8 label");
            }
        }
    }
}
