/*
 * Draws a short-lived electric arc between two points, with a ring animation at the far end. init
 * stores the endpoints and randomises time offsets, logic advances the timer and ring animation,
 * and draw renders two textured strips plus the ring frame. The static helpers build raw quads for
 * SpriteBatch.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.animation.AnimationPlayer;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class Bolt implements Effect {

    private static float GROWTH_SPEED = 800f;

    private float mTimer;
    private float mTimeOffs;
    private float mSrcX, mSrcY;
    private float mDestX, mDestY;
    private float mRingX, mRingY;
    private AnimationPlayer mAnimPlayer;

    public void init(float x0, float y0, float x1, float y1) {
        // Normalising and scaling back by len reproduces (x1, y1) as the arc's end.
        float len = (float)Math.sqrt((x1-x0)*(x1-x0) + (y1-y0)*(y1-y0));
        float dirX = (x1-x0) / len;
        float dirY = (y1-y0) / len;

        mSrcX = x0; mSrcY = y0;
        mRingX = x1; mRingY = y1;
        mDestX = x0 + dirX * len;
        mDestY = y0 + dirY * len;
        mTimer = 0;
        // A random time offset stops several bolts created in the same frame from scrolling
        // identically.
        mTimeOffs = Util.randf() * 60f;

        mAnimPlayer = new AnimationPlayer(AnimationManager.get("effects/electro_ring", 20f, 2));
        mAnimPlayer.setTime(Util.randf() * 60f);
    }

    /**
     * Writes one vertex in SpriteBatch's five-float layout (x, y, packed colour, u, v) and returns
     * the next free index.
     */
    public static int pushVertex(float[] buff, int offs, float x, float y, Color col,
                                       float u, float v) {
        buff[offs++] = x;
        buff[offs++] = y;
        buff[offs++] = col.toFloatBits();
        buff[offs++] = u;
        buff[offs++] = v;
        return offs;
    }

    /**
     * Linear interpolation, e.g. blend(10, 20, 0.25) gives 12.5.
     */
    public static float blend(float a, float b, float k) {
        return a + (b - a) * k;
    }

    // Draws the texture as a quad stretched along the segment (x0,y0)-(x1,y1).
    public static void line(SpriteBatch batch, float x0, float y0, float x1, float y1,
                            float xScale, float yScale, float uoffs, Texture tex,
                            Color col) {
        float[] verts = new float[20];
        float len = (float)Math.sqrt((x1-x0)*(x1-x0) + (y1-y0)*(y1-y0));
        // (nx, ny) is the unit normal scaled to half the texture height times yScale, so the
        // quad's width across the line follows the texture. getHeight()/2 is integer division,
        // e.g. height 33 gives 16.
        float nx = -(y1 - y0) / len * ((tex.getHeight()/2) * yScale);
        float ny = (x1 - x0) / len * ((tex.getHeight()/2) * yScale);

        int offs = 0;
        // u spans len / width / xScale, so the texture repeats along the line. With len 200, width
        // 100 and xScale 2, k1 is 1, a single repeat.
        float k0 = 0, k1 = len / tex.getWidth() / xScale;
        float u0 = k0+uoffs, v0 = 0, u1 = k1+uoffs, v1 = 1;
        offs = pushVertex(verts, offs, x0 - nx, y0 - ny, col, u0, v0);
        offs = pushVertex(verts, offs, x0 + nx, y0 + ny, col, u0, v1);
        offs = pushVertex(verts, offs, x1 + nx, y1 + ny, col, u1, v1);
        offs = pushVertex(verts, offs, x1 - nx, y1 - ny, col, u1, v0);
        // The four vertices fill 20 floats, one quad in the batch's vertex order.
        batch.draw(tex, verts, 0, 20);
    }

    public void draw(SpriteBatch batch) {
        float x0 = mSrcX, y0 = mSrcY;
        float x1 = mDestX, y1 = mDestY;
        // t decreases as the timer grows, so passing it as the u offset scrolls the texture along
        // the arc.
        float t = -mTimer+mTimeOffs;
        line(batch, x0, y0, x1, y1, 1, 1+Util.periodic(Util.randf()*0.6f+t)*0.5f,
                t, EffectManager.getInstance().boltGlowTex, new Color(0.5f,0.5f,1f,1f));
        // The thin core stretches its texture twice as long (xScale 2) but scrolls three times
        // faster than the glow.
        line(batch, x0, y0, x1, y1, 2, 0.7f*(0.3f+Util.periodic(30f*t)),
                t*3f, EffectManager.getInstance().thinBoltTex, new Color(0.7f,0.7f,1f,1f));

        TextureAtlas.AtlasRegion keyFrame = mAnimPlayer.getKeyframe();
        float w = 43f, h = 43f;
        // The ring is drawn at a fixed 43×43 size, centred on the original target point and
        // shifted by the atlas region's packing offsets.
        batch.draw(keyFrame, mRingX + keyFrame.offsetX - 0.5f*w, mRingY + keyFrame.offsetY - 0.5f*h, w, h);
    }

    @Override
    public void logic(float dt) {
        mTimer += dt;
        mAnimPlayer.logic(dt);
    }

    @Override
    public boolean isDead() {
        // Each bolt lasts just over a third of a second, whatever its length.
        return mTimer > 0.35f;
    }

    @Override
    public boolean isOutside(Rectangle rect, float padding) { return false; }
}
