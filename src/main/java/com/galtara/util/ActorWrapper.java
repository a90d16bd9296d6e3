/*
 * Wraps a scene2d actor so chained calls can create it from a skin image or label, place it
 * against another actor's x, y, width and height, set its origin, alpha and name, and add it to a
 * group or stage. Each placement call reads the current sizes and overwrites only the axis it
 * sets, so set the actor's size before placing it, and later calls win over earlier ones on the
 * same axis.
 */
package com.galtara.util;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Fluent layout of an actor against a reference actor in the same parent. Every method returns
 * this wrapper; sizes are read through the actors' getters on each call.
 */
public class ActorWrapper {
    /**
     * Public so callers can reach the wrapped actor after a chain of calls.
     */
    public final Actor actor;

    private ActorWrapper(Actor actor) {
        this.actor = actor;
    }

    public static ActorWrapper make(Actor a) {
        return new ActorWrapper(a);
    }

    public static ActorWrapper makeImage(Skin skin, String drawableName) {
        return make(new Image(skin, drawableName));
    }

    public static ActorWrapper makeLabel(Skin skin, String labelStyle, String text) {
        return make(new Label(text, skin, labelStyle));
    }

    public static ActorWrapper makeLabel(Skin skin, String labelStyle, int value) {
        return makeLabel(skin, labelStyle, Integer.toString(value));
    }

    /**
     * A fresh snapshot of the actor's bounds, so layout helpers can work on it without touching
     * the actor.
     */
    private static Rectangle rect(Actor a) {
        return new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight());
    }

    /**
     * Aligns the actor inside ref, then moves it by (offX, offY).
     */
    public ActorWrapper align(Actor ref, Alignment.AlignX ax, Alignment.AlignY ay, float offX, float offY) {
        // Only the aligned corner is written back; the actor's size stays as it was.
        Rectangle r = Util.alignRectInside(rect(actor), rect(ref), ax, ay);
        actor.setPosition(r.x + offX, r.y + offY);
        return this;
    }

    public ActorWrapper center(float cx, float cy) {
        // Works on a copy of the bounds so that only the new corner, not the size, reaches the
        // actor.
        Rectangle r = rect(actor);
        Util.setRectCenter(r, cx, cy);
        actor.setPosition(r.x, r.y);
        return this;
    }

    public ActorWrapper centerX(float cx) {
        actor.setX(cx - actor.getWidth() / 2);
        return this;
    }

    public ActorWrapper position(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public ActorWrapper posX(float x) {
        actor.setX(x);
        return this;
    }

    public ActorWrapper moveBy(float dx, float dy) {
        actor.moveBy(dx, dy);
        return this;
    }

    /**
     * Puts the actor's top pad units below ref's bottom.
     */
    public ActorWrapper under(Actor ref, float pad) {
        // Parent y grows upward: with ref y 100, pad 10 and height 20 the actor gets y 70, so its
        // top at 90 sits 10 below ref's bottom.
        actor.setY(ref.getY() - pad - actor.getHeight());
        return this;
    }

    /**
     * Puts the actor pad units right of ref.
     */
    public ActorWrapper after(Actor ref, float pad) {
        // ref x 30 and width 100 with pad 5 give x 135.
        actor.setX(ref.getX() + ref.getWidth() + pad);
        return this;
    }

    public ActorWrapper alignCenter(Actor ref) {
        return alignCenter(ref, 0, 0);
    }

    public ActorWrapper alignCenter(Actor ref, float dx, float dy) {
        // The target is ref's centre shifted by (dx, dy), then centred there by center.
        return center(ref.getX() + ref.getWidth() / 2 + dx, ref.getY() + ref.getHeight() / 2 + dy);
    }

    public ActorWrapper alignCenterX(Actor ref) {
        return centerX(ref.getX() + ref.getWidth() / 2);
    }

    public ActorWrapper alignCenterY(Actor ref) {
        actor.setY(ref.getY() + ref.getHeight() / 2 - actor.getHeight() / 2);
        return this;
    }

    public ActorWrapper alignTop(Actor ref, float inset) {
        // ref y 0, height 300, actor height 40 and inset 10 give y 250, so the actor's top sits 10
        // below ref's top.
        actor.setY(ref.getY() + ref.getHeight() - actor.getHeight() - inset);
        return this;
    }

    public ActorWrapper alignBottom(Actor ref, float off) {
        actor.setY(ref.getY() + off);
        return this;
    }

    public ActorWrapper alignLeft(Actor ref, float off) {
        actor.setX(ref.getX() + off);
        return this;
    }

    public ActorWrapper alignRight(Actor ref, float inset) {
        // ref x 0 and width 200 with actor width 50 and inset 10 give x 140, so the right edge is
        // at 190.
        actor.setX(ref.getX() + ref.getWidth() - actor.getWidth() - inset);
        return this;
    }

    /**
     * Centres the actor at (left, top) measured from ref's top-left corner, top going down.
     */
    public ActorWrapper centerRelTL(Actor ref, float left, float top) {
        // ref at (0, 0) with height 300, left 40 and top 50 give the centre (40, 250).
        return center(ref.getX() + left, ref.getY() + ref.getHeight() - top);
    }

    public ActorWrapper originIsCenter() {
        // Uses the size at call time; after a resize the origin stays where it was until this is
        // called again.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        return this;
    }

    public ActorWrapper setAlpha(float a) {
        // getColor returns the actor's own Color, so changing its alpha here changes how the actor
        // is tinted when drawn.
        actor.getColor().a = a;
        return this;
    }

    public ActorWrapper setName(String name) {
        actor.setName(name);
        return this;
    }

    public ActorWrapper addTo(Group g) {
        g.addActor(actor);
        return this;
    }

    /**
     * Goes through stage.addActor, so a stage that routes its actors elsewhere still does.
     */
    public ActorWrapper addTo(Stage s) {
        s.addActor(actor);
        return this;
    }
}
