package com.me.bubengine;

import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Frame-driven scheduler: tasks run only from logic(dt), on the caller's thread, so they pause
 * with it.
 */
public class Timer {
	public static abstract class Task {
		private Timer mTimer;
		private float mNextTime, mInterval;
		/**
		 * Runs still to come, or -1 for a task that repeats forever.
		 */
		private int mRemaining;

		/**
		 * repsRem is the number of runs still to come after this one; -1 for a task without end.
		 */
		public abstract void run(int repsRem);

		public void cancel() {
			if (mTimer != null) {
				mTimer.mTasks.removeValue(this, true);
				mTimer = null;
			}
		}
	}

	private final SnapshotArray<Task> mTasks = new SnapshotArray<Task>(Task.class);
	private float mTime;

	/**
	 * Runs once after delay seconds.
	 */
	public void schedule(Task task, float delay) {
		schedule(task, delay, 0, 1);
	}

	/**
	 * Runs after delay seconds, then every interval seconds until cancelled.
	 */
	public void schedule(Task task, float delay, float interval) {
		schedule(task, delay, interval, -1);
	}

	/**
	 * Runs count times in all: after delay seconds, then every interval seconds.
	 */
	public void schedule(Task task, float delay, float interval, int count) {
		task.cancel();
		if (count == 0) {
			return;
		}
		task.mTimer = this;
		task.mNextTime = mTime + delay;
		task.mInterval = interval;
		task.mRemaining = count;
		mTasks.add(task);
	}

	public void logic(float dt) {
		mTime += dt;
		Task[] tasks = mTasks.begin();
		for (int k = 0, n = mTasks.size; k < n; ++k) {
			Task task = tasks[k];
			while (task.mTimer == this && task.mNextTime <= mTime) {
				if (task.mRemaining > 0 && --task.mRemaining == 0) {
					task.cancel();
				}
				task.mNextTime += task.mInterval;
				task.run(task.mRemaining);
				if (task.mInterval <= 0) {
					break;
				}
			}
		}
		mTasks.end();
	}

	public void clear() {
		for (Task task : mTasks.toArray()) {
			task.cancel();
		}
	}
}
