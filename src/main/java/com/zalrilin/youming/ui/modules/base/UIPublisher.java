/*
 * Process-wide registry of UIObserver instances that base activities and fragments subscribe on
 * create and cancel on destroy. It can finish one matching activity, all of them, or all of them
 * and then end the process.
 */
package com.zalrilin.youming.ui.modules.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UIPublisher {
	public static UIPublisher publisher;
	public List<UIObserver> list = new ArrayList<UIObserver>();

	private UIPublisher() {

	}

	public static UIPublisher getInstance() {
		if (publisher == null) {
			synchronized (UIPublisher.class) {
				publisher = new UIPublisher();
			}
		}
		return publisher;
	}

	public void subscribe(UIObserver observer) {
		list.add(observer);
	}

	public void cancel(UIObserver observer) {
		list.remove(observer);
	}

	public void exit() {
		finish();
		System.exit(0);
	}

	public void finish(Activity context) {
		if (list != null)
			for (UIObserver observer : list) {
				observer.finish(context);
			}
	}

	public void finish() {
		if (list != null)
			for (UIObserver observer : list) {
				observer.finish();
			}
				// Clearing after finishing every observer leaves nothing for later cancel calls to
				// remove.
				list.clear();
	}
}
