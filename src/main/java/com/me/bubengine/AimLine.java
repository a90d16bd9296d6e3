/*
 * Builds a dotted preview of a shot's path by stepping a throwaway Particle from the cannon at a
 * fixed time step and saving every n-th position into a preallocated point buffer. The run stops
 * at a grid hit, near the bottom edge, past a bounce limit, past a length cap, or when the buffer
 * is full. logic moves a fade alpha toward the rate set by fadeIn or fadeOut and advances a pulse
 * timer. The draw methods render the points saved by the last update, so update must run before
 * anything appears.
 */
package com.me.bubengine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.galtara.util.Util;

public class AimLine {

    /**
     * Capacity of the point buffer; update stops once this many points are saved, even if mMaxLen
     * has not been reached.
     */
    private static final int MAX_POINTS = 300;

    public enum CollisionTestType {
        NONE,
        SIMPLE,
        PRECISE
    }

    /**
     * Alpha change per second, set as 1/time, so a full 0-to-1 fade takes `time` seconds; negative
     * while fading out.
     */
    private float mFadeRate;
    private float mAlpha;

    /**
     * Only the TextureRegion draw overload starts here; the Color overload and debugDraw draw from
     * index 0.
     */
    private int mStart;

    private int mMaxBounces;
    private float mShotRadScale;
    private float mMaxLen;
    /**
     * Count of valid entries in mArr from the last update; entries past it hold stale positions.
     */
    private int mCounter;
    /**
     * Vectors are reused through set on every update, so recomputing the line each frame allocates
     * no new points.
     */
    private Vector2[] mArr;
    // how often (in game pixel) dots will be drawn
    private final float mSpacing;

    private TextureRegion mDotReg;

    private float mTimer;

    /**
     * mAlpha starts at 0, so the line stays invisible until fadeIn and logic have run.
     */
    public AimLine(float shotRadScale, float maxLen, float spacing, int maxBounces) {
        mShotRadScale = shotRadScale;
        mMaxLen = maxLen;
        mMaxBounces = maxBounces;
        mSpacing = spacing;
        mArr = new Vector2[MAX_POINTS];
        for (int i = 0; i < MAX_POINTS; ++i) {
            mArr[i] = new Vector2(0, 0);
        }
        mDotReg = SpriteSheetManager.findRegion("misc/aimline_particle");
    }

    public void setMaxBounces(int maxBounces) {
        mMaxBounces = maxBounces;
    }

    public void setMaxLen(float len) {
        mMaxLen = len;
    }

    boolean testCollision(Grid grid, Particle p) {
        return grid.collisionTest(p.posX, p.posY, mShotRadScale);
    }

    // ignore aim line points before this
    public void setStart(int start) {
        mStart = start;
    }


    /**
     * The direction is normalized and then scaled by shotSpeed, so the simulated particle moves at
     * shot speed whatever length the aim vector has.
     */
    public void update(Grid grid, float origX, float origY, float dirX, float dirY, float shotSpeed, float dt) {

        Vector2 d = new Vector2(dirX, dirY);
        Particle p = new Particle(origX, origY);
        d.nor();
        d.scl(shotSpeed);
        p.velX = d.x;
        p.velY = d.y;

        mCounter = 0;

        int bounceCounter = 0;

        float len = 0.0f;

        // skip certain # of steps between aim line points.
        // for the first point, always add
        int n = (int) Math.floor(mSpacing / (shotSpeed * dt));
        // Spacing shorter than one step would give n = 0; clamping to 1 keeps i % n valid and
        // saves every step.
        if (n < 1) {
            n = 1;
        }

        // All four conditions are checked before a point is saved, so a position that already hits
        // the grid or the bottom margin is never drawn.
        for (int i = 0; p.posY > grid.getCellSize() * 0.5f
                && !testCollision(grid, p)
                && mCounter < MAX_POINTS && len < mMaxLen; i++) {

            // i starts at 0, so the launch position is always the first point.
            if (i % n == 0) {
                mArr[mCounter].set(p.posX, p.posY);
                mCounter++;
            }

            p.logic(dt);
            // Length grows by the nominal step distance, not by the particle's actual
            // displacement.
            len += shotSpeed * dt;

            // The lower y limit of -10000 sits far below the loop's own posY check, so that check
            // ends the line at the bottom; a true result counts as one bounce.
            final boolean wasOutside = p.keepInBounds(1.0f, -10000.0f,
                    grid.getWidth()-1.0f, grid.getHeight()-1.0f,
                    grid.getCellSize() * 0.5f);
            if (wasOutside) {
                bounceCounter++;
                // Returning keeps the points saved so far; with mMaxBounces 2 the line ends at the
                // third bounce.
                if (bounceCounter > mMaxBounces) return;
            }
        }
    }

    public void fadeIn(float time) {
        // Example: time 0.25 gives rate 4 per second, taking alpha from 0 to 1 in 0.25 s of logic
        // calls.
        mFadeRate = 1.0f / time;
    }

    public void fadeOut(float time) {
        mFadeRate = -1.0f / time;
    }

    public void logic(float dt) {
        // Alpha is clamped to the 0 to 1 bounds passed here, so a repeated fadeIn leaves it at 1
        // rather than growing.
        mAlpha = Util.clampf(mAlpha + mFadeRate * dt,
                0,
                1.0f);
        mTimer += dt;
    }

    public boolean isVisible() {
        // Game checks this to decide whether to recompute the path each frame.
        return mAlpha > 0;
    }

    public void draw(SpriteBatch batch, float r, Color color) {
        if (mAlpha < 0) return;

        // Each saved point is drawn as a 2r by 2r square centred on it; the batch colour is set
        // back to opaque white after the loop so later draws are not tinted.
        batch.setColor(color.r, color.g, color.b, mAlpha);
        for (int i = 0; i < mCounter; ++i) {
            Vector2 v = mArr[i];
            batch.draw(mDotReg,
                    v.x - r,
                    v.y - r,
                    2 * r,
                    2 * r);
        }
        batch.setColor(1, 1, 1, 1);
    }

    public void draw(SpriteBatch batch, float baseRadius, TextureRegion reg) {
        if (mAlpha < 0) return;

        batch.setColor(1, 1, 1, mAlpha);
        for (int i = mStart; i < mCounter; ++i) {
            Vector2 v = mArr[i];
            // The i % 3 term offsets neighbouring dots' phases by 0, 0.3 and 0.6, so the pulse
            // ripples along the line; the radius is baseRadius scaled by 0.5 + 0.5 * q.
            float q = Util.periodic(mTimer * 0.5f + (i % 3) * 0.3f);
            float k = 0.5f + 0.5f * q;
            float r = baseRadius * k;
            batch.draw(reg,
                    v.x - r,
                    v.y - r,
                    2 * r,
                    2 * r);
        }
        batch.setColor(1, 1, 1, 1);
    }

    // for testing
    public void debugDraw(ShapeRenderer rend){
        // The renderer is begun and ended here, so the caller must not already have it begun.
        rend.begin(ShapeRenderer.ShapeType.Line);
        rend.setColor(1, 1, 1, 1);
        for (int i = 0; i < mCounter; ++i) {
            Vector2 v = mArr[i];
            rend.circle(v.x, v.y, 3);
        }
        rend.end();
    }
}
