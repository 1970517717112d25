/*
 * Stand-in for the ad service's click on an ad: opens ADCLS for that ad.
 */
package com.solrano.ads.object;

import android.content.Intent;
import android.view.View;

import com.solrano.ads.AdsAct;

public class OnReadAdClick implements View.OnClickListener {
	public static final String EXTRA_AD_ID = "ad_id";
	/** The screen opened for a clicked ad. */
	public static Class<?> ADCLS = AdsAct.class;
	private String mAdId;

	public OnReadAdClick(String adId) {
		mAdId = adId;
	}

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(
				new Intent(v.getContext(), ADCLS).putExtra(EXTRA_AD_ID, mAdId));
	}
}
