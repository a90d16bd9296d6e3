/*
 * Callbacks Game uses to hand scoring and board rules to other code: onShot when firing, onBounce
 * per wall bounce, onCollision deciding whether the shot parks (with a null hit at the bottom),
 * pop, fall and park counts from the grid processor, onLogic each frame, and activeArea and
 * showAimLine for visibility and aim-line display.
 */
package com.me.bubengine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.galtara.util.TouchInput;

public interface GameRules {

    public boolean onBorderCollision();

    public boolean onCollision(BubbleBase shotBub, BubbleBase hitBubb, int parkI, int parkJ);

    public void onPop(int thisTimePopNum, Array<BubbleBase> bubbsPopped);

    public void onFall(int thisTimeFallNum);

    public void onPark(int thisTimeParkNum);

    public void onLogic(TouchInput input, float dt);

    public void onShot(BubbleBase shotBub);

    public void onBounce(BubbleBase shotBub);

    public Rectangle activeArea();

    public boolean showAimLine();

}
