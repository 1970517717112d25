/*
 * Runs a background task that fetches ad initialization info for the stored soft id and saves into
 * AdGlobal whether to check the score and whether to display ads; nothing runs after it finishes.
 */
package com.solrano.multifunclight.bill;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solrano.ads.bll.BllInit;
import com.solrano.ads.config.AdGlobal;

import solrano.base.task.BaseTask;

public class GeTAdsDifferentFrom extends BaseTask {
	private ViewGroup adsView;
	private View.OnClickListener onCloseAdsListener;

	public GeTAdsDifferentFrom(Activity act, ViewGroup adsView) {
		// Leaves the close listener null.
		this(act, adsView, null);
	}

	public GeTAdsDifferentFrom(Activity act, ViewGroup adsView, View.OnClickListener onCloseAdsListener) {
		super(act);
		this.adsView = adsView;
		this.onCloseAdsListener = onCloseAdsListener;
	}

	@Override
	protected String doInBackground(String... arg0) {
		BllInit bll = new BllInit();
		bll.setShowMessage(false);
		bll.getInitInfo(this.mContext,AdGlobal.getSoftId());// 获取AD 初始化信息
		AdGlobal.setToCheckScore(mContext, bll.isToCheckScore());
		AdGlobal.setDisplay(mAct, bll.isDisplay());
		return null;
	}

	@Override
	protected void onPostExecute(String arg0) {
	
	}

}
