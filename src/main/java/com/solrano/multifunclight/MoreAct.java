/*
 * About page that shows the app name and version and lets the user open the ad list, check for
 * updates or send feedback. initView adds a title text above the views from the layout, and
 * initData shows the ad entry only when ads are enabled.
 */
package com.solrano.multifunclight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.ads.config.AdGlobal;
import com.solrano.multifunclight.task.CheckUpdateTask;

import solrano.base.act.BaseActivity;

public class MoreAct extends BaseActivity{
    

	@Override
	public void initView()
    {
		setContentView(R.layout.act_more);
        LinearLayout mainLayout=(LinearLayout)findViewById(R.id.main);
        TextView tv=new TextView(mSelfAct);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundResource(R.drawable.bg_titlebar);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(21);
        tv.setText("更多 ");
        // Index 0 puts the title above every view from the layout.
        mainLayout.addView(tv,0);
    }


    /**
     * Dispatches by view id; ids other than the three listed do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more:
            startActivity(new Intent(mSelfAct,MyAdsAct.class));
            break;
        case R.id.checkupdate:
            new CheckUpdateTask(this, AdGlobal.getSoftId(),true,null).execute();
            break;
        case R.id.feedback:

			Intent intent = new Intent(this, ProposeAct.class);
			startActivity(intent);
            break;
        }
    }

    @Override
    protected void initData() {
        // The ad entry and its divider are made visible only here, when AdGlobal.isDisplay allows
        // it.
        if(AdGlobal.isDisplay(mSelfAct))
        {
            findViewById(R.id.more).setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        String str=getString(R.string.app_name);
        try {
            // If the package info isn't found, only the app name is shown.
            str=str+"\n版本:"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView)findViewById(R.id.text_info)).setText(str);
    }


    @Override
    protected void initAction() {

    }
}
