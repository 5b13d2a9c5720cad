/*
 * Wraps one activity so UIPublisher can finish it unconditionally, or only when it equals a given
 * activity.
 */
package com.zalrilin.youming.ui.modules.base;

import android.app.Activity;

public class UIObserver {
	private Activity activity;

	public UIObserver(Activity context) {
		this.activity = context;
	}

	public void finish() {
		if (activity != null) {
			activity.finish();
		}
	}

	public void finish(Activity context) {
		if (context.equals(this.activity)) {
			context.finish();
		}
	}

	/**
	 * Finishes the wrapped activity, then ends the whole process.
	 */
	public void finishWithExit() {
		finish();
		System.exit(0);
	}
}
