/*
 * Keeps one process-wide handle on the preferences file named after the package, private to the
 * app.
 */
package com.xf.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. init is called once, from XFGame.Init, before getInstance.
 */
public class SpUtil {
	private static SpUtil sSpUtil = null;
	private SharedPreferences mPreferences;

	private SpUtil(Context ctx) {
		mPreferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context ctx) {
		// The application context outlives the activity, so holding it keeps no activity alive; a
		// second init replaces the instance.
		sSpUtil = new SpUtil(ctx.getApplicationContext());
	}

	public static SpUtil getInstance() {
		return sSpUtil;
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}
}
