/*
 * Reads and writes every setting in one private preferences file, so keys must be unique across
 * the app. Booleans are stored as the text "true" or "false".
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setting of the app is kept here as a string; a missing one reads as "".
 */
public class App_Sharedpreferences {
	private static final String NAME = "childMassage";

	public static void saveSharedpreferences(Context context, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a value saved here is readable as soon as this returns.
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static String getSharedpreferences(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A missing key gives "", which callers compare against "true" or "false" to choose
		// defaults.
		return sharedPreferences.getString(key, "");
	}
}
