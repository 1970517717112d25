/*
 * Stand-in for the ad service's start-up request. There is no ad server here, so it reports no
 * ads: no score check and no display.
 */
package com.solrano.ads.bll;

import android.content.Context;

public class BllInit {
	private boolean mShowMessage;

	public void setShowMessage(boolean show) {
		mShowMessage = show;
	}

	public void getInitInfo(Context context, String softId) {
	}

	public boolean isToCheckScore() {
		return false;
	}

	public boolean isDisplay() {
		return false;
	}
}
