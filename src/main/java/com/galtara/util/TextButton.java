/*
 * Builds a button as a Group holding an Image and a label wrapped in an ActorWrapper. The label is
 * placed relative to the image and placed again whenever its text or alignment changes. Pressing
 * scales the group to 0.9 around the image center and greys its color, and releasing restores
 * both. A completed click also plays the "btn_click" sound.
 */
package com.galtara.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.piggy.SoundManager;

public class TextButton extends Group {
    Image image;
    ActorWrapper labWrapper;
    private Alignment.AlignX labAlignX = Alignment.AlignX.Center;
    private Alignment.AlignY labAlignY = Alignment.AlignY.Center;
    private float labOffsX = 0, labOffsY = 0;

    /**
     * The reported size is the image's size alone, so a label that spills past the image does not
     * widen the button.
     */
    @Override
    public float getWidth() {
        return image.getWidth();
    }

    @Override
    public float getHeight() {
        return image.getHeight();
    }

    public Image getImage() {
        return image;
    }


    public TextButton(Skin skin, String normalDrawableName,
                      String labelStyle, String text) {
        image = new Image(skin, normalDrawableName);
        addActor(image);
        labWrapper = ActorWrapper.makeLabel(skin, labelStyle, text);
        // This uses the default center alignment with zero offsets, because setLabelAlignment
        // cannot have run yet.
        labWrapper.align(image, labAlignX, labAlignY, labOffsX, labOffsY);
        addActor(labWrapper.actor);

        // Putting the origin at the image center makes the 0.9 press scale shrink the button
        // toward its middle.
        setOrigin(image.getWidth() / 2, image.getHeight() / 2);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScale(0.9f);
                setColor(0.9f,0.9f,0.9f,1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(1);
                setColor(1,1,1,1);
            }
        });

        // ClickListener fires only when the release lands over the button, so the sound plays on a
        // real click, not on every press.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.play("btn_click");
            }
        });
    }

    public void setLabel(String txt) {
        // The cast needs the wrapped actor to be a Label; any other actor type throws
        // ClassCastException.
        Label lab = (Label)labWrapper.actor;
        lab.setText(txt);
        // The label is placed again because new text can change its size.
        labWrapper.align(image, labAlignX, labAlignY, labOffsX, labOffsY);
    }

    public void setLabelAlignment(Alignment.AlignX ax, Alignment.AlignY ay, float tx, float ty) {
        this.labAlignX = ax;
        this.labAlignY = ay;
        this.labOffsX = tx;
        this.labOffsY = ty;

        labWrapper.align(image, labAlignX, labAlignY, labOffsX, labOffsY);
    }
}
