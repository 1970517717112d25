/*
 * Stand-in for the ad service's settings: keeps the soft id and the flags it is given.
 */
package com.solrano.ads.config;

import android.content.Context;

import solrano.base.utils.Util;

public class AdGlobal {
	private static final String KEY_CHECK_SCORE = "ad_check_score";
	private static final String KEY_DISPLAY = "ad_display";
	private static String sSoftId;

	public static String getSoftId() {
		return sSoftId;
	}

	public static void setSoftId(String softId) {
		sSoftId = softId;
	}

	/** The ad service registers the soft id with its server; there is none here. */
	public static void initSoftId(Context context) {
	}

	public static void setToCheckScore(Context context, boolean check) {
		Util.putIntToDefaultPreferences(context, KEY_CHECK_SCORE, check ? 1 : 0);
	}

	public static void setDisplay(Context context, boolean display) {
		Util.putIntToDefaultPreferences(context, KEY_DISPLAY, display ? 1 : 0);
	}

	public static boolean isDisplay(Context context) {
		return Util.getIntFromDefaultPreferences(context, KEY_DISPLAY, 0) == 1;
	}
}
