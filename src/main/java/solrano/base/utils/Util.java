/*
 * Each call fetches the default SharedPreferences again, and the class holds no state of its own.
 */
package solrano.base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default SharedPreferences.
 */
public class Util {
	public static void putIntToDefaultPreferences(Context context, String key, int value) {
		// commit writes to storage before it returns, so a later read sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(key, value).commit();
	}

	/**
	 * defValue comes back when nothing has been stored under the key.
	 */
	public static int getIntFromDefaultPreferences(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void putStringToDefaultPreferences(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	public static String getStringFromDefaultPreferences(Context context, String key,
			String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}
}
