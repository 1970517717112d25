/*
 * Stand-in for the ad service's banner. There is no ad server here, so there is no ad to load
 * and the banner stays hidden.
 */
package com.solrano.ads.view;

import android.content.Context;
import android.widget.LinearLayout;

public class AdsBar extends LinearLayout {
	public AdsBar(Context context) {
		super(context);
	}

	public void loadAds(boolean show) {
		setVisibility(GONE);
	}
}
