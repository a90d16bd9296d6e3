/*
 * Fits the ideal layout size into the current screen and returns, in ideal-layout units, the empty
 * height above or below it. This is half the leftover pixels divided by the fit scale.
 */
package com.galtara.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.me.piggy.Consts;

public class ScreenUtils {
    public static float calculateHeightOff() {
        float realScrW = Gdx.graphics.getWidth();
        float realScrH = Gdx.graphics.getHeight();
        Rectangle rect1 = new Rectangle(0,0, Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
        Rectangle rect2 = new Rectangle(0,0, realScrW, realScrH);

        Util.fit(rect1, rect2);
        float proportion = rect1.height / Consts.IDEAL_HEIGHT;

        // If the fit is bound by height, the leftover is 0. For example, with a 1000 px screen, a
        // fitted height of 800 and a proportion of 2, the result is 200/4 = 50.
        return (realScrH - rect1.height) / (2 * proportion);
    }


}
