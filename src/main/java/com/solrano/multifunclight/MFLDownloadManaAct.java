/*
 * Download manager screen restyled for this app: the title bar's left button loses its background,
 * the right button becomes a back button that finishes the screen, and list items get a long-press
 * listener.
 */
package com.solrano.multifunclight;

import android.view.View;

import com.solrano.download.DownloadManagerAct;

public class MFLDownloadManaAct extends DownloadManagerAct {
	
	@Override 
	 protected void initView() 
    {
        super.initView();
        mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
        mTitleBarC.mButtonRight.setBackgroundResource(R.drawable.bg_button_back_return);
		mTitleBarC.setText("",getString(R.string.download_manager),"");
    }
    
	@Override
	 protected void initAction() 
    {
        mTitleBarC.mButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) 
            {
            	finish();
            }
        });
         //列表项长按监听器
        mExListView.setOnItemLongClickListener(mChildClickListener);
    }
}
