/*
 * Stand-in for the ad service's ad list screen. There is no ad server here, so it lists no ads:
 * it shows the title bar that subclasses fill, and the detail bar when opened for an ad.
 */
package com.solrano.ads;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrano.ads.object.OnReadAdClick;
import com.solrano.download.object.DownloadManager;

import solrano.base.act.BaseActivity;
import solrano.coustom.view.LinearBar;
import solrano.coustom.view.TitleBarC;

public class AdsAct extends BaseActivity {
	protected TitleBarC mTitleBarC;
	protected LinearBar mHotOrTopBar;
	protected Button mGoDownLoadManage;
	protected TitleBarC mAdBar;
	private LinearLayout mMain;

	@Override
	protected void initView() {
		mMain = new LinearLayout(this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		mTitleBarC = new TitleBarC(this);
		mMain.addView(mTitleBarC);
		setContentView(mMain);
	}

	@Override
	protected void initData() {
		if (getIntent().hasExtra(OnReadAdClick.EXTRA_AD_ID))
			execDetail();
	}

	@Override
	protected void initAction() {
		mTitleBarC.mButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (mGoDownLoadManage != null)
			mGoDownLoadManage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadManager.getInstance().openManager(mSelfAct);
				}
			});
	}

	/**
	 * Shows the bar of the ad named in the intent.
	 */
	protected void execDetail() {
		mAdBar = new TitleBarC(this);
		mAdBar.setText("", getIntent().getStringExtra(OnReadAdClick.EXTRA_AD_ID), "");
		mMain.addView(mAdBar);
	}
}
