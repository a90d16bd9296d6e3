/*
 * Unit checks, run on a started libGDX test app, for four pieces: ActorWrapper placement,
 * CoordSysTree mapping, TouchInput press and release tracking, and SequencePlayer timing. Each
 * check is worked through with fixed numbers.
 */
package com.galtara.util;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.animation.Animation;
import com.me.bubengine.animation.SequencePlayer;
import com.me.piggy.GdxTestApp;

/** The layout and input rules the screens rest on. */
public class LayoutRulesTest {
	@BeforeClass
	public static void start() {
		// The textures and stages below need a running app, which is started once for the whole
		// class.
		GdxTestApp.start();
	}

	private static Actor actor(float x, float y, float w, float h) {
		Actor a = new Actor();
		a.setBounds(x, y, w, h);
		return a;
	}

	@Test
	public void actorWrapperPlacesAgainstItsReference() {
		Actor ref = actor(100, 200, 200, 100);
		Actor a = actor(0, 0, 20, 10);
		// The 20x10 actor's centre lands 50 right of ref's left edge and 30 below ref's top edge
		// (300). That gives x = 100+50-10 = 140 and y = 300-30-5 = 265.
		ActorWrapper w = ActorWrapper.make(a).centerRelTL(ref, 50, 30);
		assertEquals(140, a.getX(), 0);
		assertEquals(265, a.getY(), 0);
		// The actor's right edge sits 10 inside ref's right edge, 300-10-20 = 270. Its top sits 5
		// under ref's bottom, 200-5-10 = 185.
		w.alignRight(ref, 10).under(ref, 5);
		assertEquals(270, a.getX(), 0);
		assertEquals(185, a.getY(), 0);
		// Left with offset 3 gives x = 103. Top puts the actor's top edge on ref's top, so y =
		// 300-10 = 290.
		w.align(ref, Alignment.AlignX.Left, Alignment.AlignY.Top, 3, 0);
		assertEquals(103, a.getX(), 0);
		assertEquals(290, a.getY(), 0);
		KakaStage stage = new KakaStage();
		w.addTo(stage);
		assertSame(stage.fakeRoot, a.getParent());
	}

	@Test
	public void coordSysTreeMapsBetweenAnyTwoNodesThroughTheRoot() {
		final Matrix4 shift = new Matrix4().setToTranslation(10, 20, 0);
		CoordSysTree tree = new CoordSysTree(null);
		int a = tree.add(0, () -> shift);
		int b = tree.add(a, () -> new Matrix4().setToScaling(2, 2, 1));
		// The expected (-9, -19) equals (2/2 - 10, 2/2 - 20). So mapping from b to the root undoes
		// b's scaling first, then a's shift.
		Vector3 p = new Vector3(2, 2, 0).mul(tree.map(b, 0));
		assertEquals(-9, p.x, 1e-4);
		assertEquals(-19, p.y, 1e-4);
		// Mapping back from the root to b restores x = 2.
		p.mul(tree.map(0, b));
		assertEquals(2, p.x, 1e-4);
		// The shift matrix is changed in place after the first maps. The test expects the next map
		// to use the new value (2/2 = 1), so each map must read matrices through their suppliers.
		shift.setToTranslation(0, 0, 0);
		assertEquals(1, new Vector3(2, 2, 0).mul(tree.map(b, 0)).x, 1e-4);
	}

	@Test
	public void touchInputReportsPressAndReleaseOnceAndIgnoresTouchesStartedOnTheUi() {
		TouchInput in = new TouchInput();
		Matrix4 half = new Matrix4().setToScaling(0.5f, 0.5f, 1);
		// Coordinates pass through the given matrix, so 40 at half scale gives 20.
		in.update(40, 60, half, true, true, 1);
		assertTrue(in.touching() && in.justTouched());
		assertEquals(20, in.lastX(), 0);
		// The touch duration is the time since the press, 1.5 - 1 = 0.5.
		in.update(80, 100, half, true, true, 1.5f);
		assertFalse(in.justTouched());
		assertEquals(0.5f, in.lastTouchDuration(), 1e-5);
		// The release keeps the last pressed position, 80 * 0.5 = 40. It is reported on this
		// update only.
		in.update(0, 0, half, false, true, 2);
		assertTrue(in.justReleased());
		assertEquals(40, in.lastX(), 0);
		in.update(0, 0, half, false, true, 2);
		assertFalse(in.justReleased());
		// Here the press's first update passes false as the fifth argument. The test expects that
		// press to be ignored while it lasts, even after the argument turns true, and its release
		// not to be reported.
		in.update(10, 10, half, true, false, 3);
		in.update(10, 10, half, true, true, 3.1f);
		assertFalse(in.touching());
		in.update(10, 10, half, false, true, 3.2f);
		assertFalse(in.justReleased());
	}

	@Test
	public void sequencePlayerPlaysItsItemsInOrderEachForItsLengthAndHold() {
		Texture tex = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
		TextureAtlas.AtlasRegion first = new TextureAtlas.AtlasRegion(tex, 0, 0, 1, 1);
		TextureAtlas.AtlasRegion second = new TextureAtlas.AtlasRegion(tex, 1, 0, 1, 1);
		SequencePlayer seq = new SequencePlayer();
		// The asserts fit each item lasting its 0.1 s frame plus its hold. The first item ends at
		// 0.3, so at 0.25 it still shows, and at 0.35 the second item shows.
		seq.add(new Animation(0.1f, new Array<>(new TextureAtlas.AtlasRegion[] {first}), 0), 0.2f);
		seq.add(new SequencePlayer.Item(new Animation(0.1f, new Array<>(new TextureAtlas.AtlasRegion[] {second}), 2), 0.5f));
		seq.logic(0.25f);
		assertSame(first, seq.getKeyframe());
		seq.logic(0.1f);
		assertSame(second, seq.getKeyframe());
		assertFalse(seq.finishedPlaying());
		// At 0.95 the second item's 0.1 + 0.5 has run out. Once finished, the player keeps showing
		// the last frame.
		seq.logic(0.6f);
		assertTrue(seq.finishedPlaying());
		assertSame(second, seq.getKeyframe());
	}
}
