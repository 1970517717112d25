/*
 * Main menu listing six light modes and pages under an ad header, plus an optional jump straight
 * into a saved start-up mode. Taps map list positions to activities by index, so titleArray,
 * iconsArray and the switch in listItemClickListener must keep the same order. Back asks for
 * confirmation before exiting.
 */
package com.solrano.multifunclight;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.ads.view.AdsBar;
import com.solrano.multifunclight.adapter.FuncTitleAdapter;
import com.solrano.multifunclight.bill.GeTAdsDifferentFrom;
import com.solrano.multifunclight.config.VariableGlobal;

import solrano.base.act.BaseActivity;
import solrano.base.utils.Util;
import solrano.coustom.view.CustomDialog;

public class MainListAct extends BaseActivity {
	private ListView mListViewLM;

	private FuncTitleAdapter mFuncTitleAdapter;

	private TextView titleView;

	private LinearLayout adsLayout;

	/**
	 * Must match iconsArray in length and order; both go to the adapter, and the click switch
	 * assumes this order.
	 */
	private String[] titleArray = new String[] { "屏幕手电", "LED手电", "求救信号",
			"屏幕变色", "更多        ", "设置        " };
	private int[] iconsArray = new int[] { R.drawable.icon_close_01,
			R.drawable.icon_light_01, R.drawable.icon_sos_01,
			R.drawable.icon_screen_01, R.drawable.icon_more_01,
			R.drawable.icon_set_01 };

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// 列表首项是广告头部
			int realPosition = position - 1;
			// Position counts the header, so tapping the second row, position 2, gives
			// realPosition 1 and opens the LED torch; a tap on the header gives -1 and is ignored.
			if (realPosition >= 0)
				switch (realPosition) {
				case 0:
					startActivity(new Intent(MainListAct.this,
							ScreenLightAct.class));
					break;
				case 1:
					startActivity(new Intent(MainListAct.this, LEDLightAct.class));
					break;
				case 2:
					startActivity(new Intent(MainListAct.this, SOSLightAct.class));
					break;
				case 3:
					startActivity(new Intent(MainListAct.this, TurnColorsAct.class));
					break;
				case 4:
					startActivity(new Intent(MainListAct.this, MoreAct.class));
					break;
				case 5:
					startActivity(new Intent(MainListAct.this, SettingAct.class));
					break;
				default:
					break;
				}
		}
	};

	@Override
	protected boolean getPreDataComeWith() {
		// Reads the saved start mode, default 0 for none. Values 1 to 4 open the screen light,
		// LED, SOS or color mode on top of this list, and any other value does nothing. The method
		// always returns true.
		int openFun = Util.getIntFromDefaultPreferences(this,
				VariableGlobal.KEY_PREFERENCE_OPEN_FUN, 0);

		if (openFun == 0) {
		} else {
			switch (openFun) {
			case 1:
				startActivity(new Intent(this, ScreenLightAct.class));
				break;
			case 2:
				startActivity(new Intent(this, LEDLightAct.class));
				break;
			case 3:
				startActivity(new Intent(this, SOSLightAct.class));
				break;
			case 4:
				startActivity(new Intent(this, TurnColorsAct.class));
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.main_list);
		titleView = (TextView) this.findViewById(R.id.title_text);
		titleView.setText(R.string.app_name);
		mListViewLM = (ListView) findViewById(R.id.list);
		Drawable divider = getResources().getDrawable(R.drawable.line);
		mListViewLM.setDivider(divider);
		mFuncTitleAdapter = new FuncTitleAdapter(this, iconsArray, titleArray);
		// The ad bar is wrapped in its own layout so that this layout can serve as the list header
		// and be passed to GeTAdsDifferentFrom in initData.
		adsLayout = new LinearLayout(mSelfAct);
		 //亮点的位置广告
	    AdsBar ads=new AdsBar(mSelfAct);
	    ads.loadAds(true);
	    adsLayout.addView(ads);
	    // The header is added before setAdapter, which older ListView versions require.
	    mListViewLM.addHeaderView(adsLayout);
	    //广告
		mListViewLM.setAdapter(mFuncTitleAdapter);
		mListViewLM.setOnItemClickListener(listItemClickListener);
	}

	@Override
	protected void initData() {

		// Depends on adsLayout having been set by initView.
		new GeTAdsDifferentFrom(mSelfAct, adsLayout).execute();
	}

	@Override
	protected void initAction() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the activity stays open; only the dialog's OK button calls
		// exitSystem, and the cancel callback does nothing further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new CustomDialog(mSelfAct)
					.setCustomTitle("提示")
					.setCustomMsg("确定退出?")
					.setOnOKClickListener(
							new CustomDialog.CustomDialogCallback() {
								@Override
								public void call(String[] textInputed) {
									exitSystem();
								}
							})
					.setOnCancelClickListener(
							new CustomDialog.CustomDialogCallback() {
								@Override
								public void call(String[] textInputed) {
								}
							}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
