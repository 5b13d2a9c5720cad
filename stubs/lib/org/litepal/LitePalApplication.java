package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for LitePal's LitePalApplication (the LitePal ORM is not served by any registry): it
 * only holds the Context the database is opened with. BaseApplication.setLitpalContext writes
 * its instance into every declared field here by reflection, so the only field is a non-final
 * static Context.
 */
public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	/**
	 * Gives null until an instance has been constructed, unlike LitePal, whose getContext throws
	 * when no context is set.
	 */
	public static Context getContext() {
		return sContext;
	}
}
