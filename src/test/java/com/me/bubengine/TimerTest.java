/*
 * Tests for Timer scheduling driven by logic steps. One task records the repsRem it receives on
 * each run. JUnit makes a new instance per test, so the timer and the log start empty each time.
 */
package com.me.bubengine;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.utils.IntArray;

public class TimerTest {
	private final Timer timer = new Timer();
	private final IntArray runs = new IntArray();
	private final Timer.Task task = new Timer.Task() {
		@Override
		public void run(int repsRem) {
			runs.add(repsRem);
		}
	};

	@Test
	public void aCountedTaskRunsCountTimesWithTheRunsStillToCome() {
		// Delay 1, interval 0.1 and 3 runs. Nothing runs by 0.9, then the runs at 1.0, 1.1 and 1.2
		// report 2, 1 and 0 left, and the final step of 1 adds nothing.
		timer.schedule(task, 1, 0.1f, 3);
		timer.logic(0.9f);
		assertEquals(0, runs.size);
		timer.logic(0.1f);
		timer.logic(0.1f);
		timer.logic(0.1f);
		timer.logic(1);
		assertArrayEquals(new int[] {2, 1, 0}, runs.toArray());
	}

	@Test
	public void aDelayedTaskRunsOnce() {
		timer.schedule(task, 0.5f);
		timer.logic(1);
		timer.logic(1);
		assertArrayEquals(new int[] {0}, runs.toArray());
	}

	@Test
	public void aRepeatingTaskRunsEveryIntervalUntilCancelled() {
		timer.schedule(task, 0, 1);
		timer.logic(0);
		// After the first run at 0, a single step of 2.5 covers the runs due at 1 and 2. So one
		// step can fire a task more than once.
		timer.logic(2.5f);
		assertEquals(3, runs.size);
		task.cancel();
		timer.logic(5);
		assertEquals(3, runs.size);
	}

	@Test
	public void clearDropsEveryTask() {
		timer.schedule(task, 0.5f);
		timer.clear();
		timer.logic(1);
		assertEquals(0, runs.size);
	}
}
