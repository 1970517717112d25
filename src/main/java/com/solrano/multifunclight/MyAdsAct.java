/*
 * Ad list screen restyled after the parent's setup: the title bar's center is replaced by a
 * hot/top toggle bar and a button to the download manager, the left button is hidden, and the
 * right button becomes a back button.
 */
package com.solrano.multifunclight;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.solrano.ads.AdsAct;

import solrano.coustom.view.LinearBar;
import solrano.coustom.view.Params;

public class MyAdsAct extends AdsAct
{

    @Override
    protected void initView()
    {
        super.initView();
        mHotOrTopBar=new LinearBar(mSelfAct);
        mHotOrTopBar.setDefaultDisable(0);
        int color=Color.WHITE;
        mHotOrTopBar.setTextColors(color,color);
        mHotOrTopBar.addView(R.drawable.bg_button_k,0,R.string.hot_load);
        mHotOrTopBar.addView(R.drawable.bg_button_j,0,R.string.top_load);
        mTitleBarC.setText(Color.WHITE,"",R.drawable.in_btn_back);
        // Clears whatever the parent put in the title center before the toggle bar and download
        // button are added.
        mTitleBarC.mCenterLl.removeAllViews();
        mTitleBarC.mCenterLl.addView(mHotOrTopBar);
        mGoDownLoadManage=new Button(this);
        mGoDownLoadManage.setBackgroundResource(R.drawable.bg_button_l);
        mGoDownLoadManage.setTextColor(Params.getColorStateList(color, color, color, color, color));
        mGoDownLoadManage.setText(R.string.go_download_manage);
        mGoDownLoadManage.setSingleLine();
        mTitleBarC.mCenterLl.addView(mGoDownLoadManage);
        mTitleBarC.mButtonLeft.setVisibility(View.GONE);
        mTitleBarC.mButtonRight.setText("");
        mTitleBarC.mButtonRight.setBackgroundResource(R.drawable.bg_button_back_return);
        mTitleBarC.setBackgroundResource(R.drawable.title_back);
    }
    @Override
    protected void execDetail()
    {
        // After the parent has set up the detail view, the right button's text and both
        // backgrounds are cleared.
        super.execDetail();
        mAdBar.mButtonRight.setText("");
        mAdBar.mButtonRight.setBackgroundResource(0);
        mAdBar.mRightFl.setBackgroundResource(0);
    }
}
