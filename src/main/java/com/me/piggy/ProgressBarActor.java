/*
 * Draws an Image's skin region cropped from the left to the current progress fraction, looking the
 * region up by name on every draw.
 */
package com.me.piggy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ProgressBarActor extends Image {
	private float mProgress;

    private Skin mSkin;
    private String mDrawableName;
	
	public ProgressBarActor(Skin skin, String drawableName, float progress) {
		super(skin, drawableName);
		
		mProgress = progress;

        mSkin = skin;
        mDrawableName = drawableName;
	}

    public void setProgress(float progress) {
        mProgress = progress;
    }
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		
		Color color = getColor();
		// Tints with the actor color and multiplies its alpha by the parent's, so the bar fades
		// with its group.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        TextureRegion region = mSkin.getRegion(mDrawableName);
        if (region != null) {
            float x = getX();
			float y = getY();
			float scaleX = getScaleX();
			float scaleY = getScaleY();

            float imageX = getImageX();
            float imageY = getImageY();

            // Progress scales the source width and the drawn width alike, so the image is cropped
            // rather than squashed: a 200-pixel region at progress 0.25 and scale 1 samples 50
            // pixels and draws them 50 wide, and progress 0 draws nothing.
            int imageWidth = region.getRegionWidth();
            int imageHeight = region.getRegionHeight();
            
            // Draw only the leftmost fraction of the region given by the progress
            batch.draw(
            		region.getTexture(), x, y, 
                    mProgress * (imageWidth * scaleX),
                    imageHeight * scaleY,
                    region.getRegionX(),
                    region.getRegionY(),
                    (int) (imageWidth * mProgress),
                    imageHeight,
                    false, false);
        }
	}
}
