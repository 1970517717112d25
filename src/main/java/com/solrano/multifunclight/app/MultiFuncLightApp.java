/*
 * Configures the app at startup: base paths and global flags, the ad soft id read from an asset,
 * the download folder and the activities used for downloads and ad clicks, then default settings
 * on first launch.
 */
package com.solrano.multifunclight.app;

import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.object.OnReadAdClick;
import com.solrano.download.object.DownloadManager;
import com.solrano.multifunclight.MFLDownloadManaAct;
import com.solrano.multifunclight.MyAdsAct;
import com.solrano.multifunclight.config.VariableGlobal;

import java.io.File;
import java.io.IOException;

import solrano.base.application.BaseApplication;
import solrano.base.config.BaseGlobal;
import solrano.base.config.BasePath;
import solrano.base.utils.FileUtil;
import solrano.base.utils.Util;

public class MultiFuncLightApp extends BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();

		BasePath.init("MultiFuncLight" + File.separator
				+ this.getPackageName() + File.separator);
		// 全局设置
		BaseGlobal.setKeyWord("YOUR_KEY_WORD");
		BaseGlobal.initChannelKey(this);
		BaseGlobal.setCustomOrientation(1);
		BaseGlobal.setAutoLoadMore(true);
		BaseGlobal.setDebug(false);

		// If softid.txt cannot be read, the trace is printed and startup goes on without setting a
		// soft id.
		try {
			AdGlobal.setSoftId(FileUtil.ToString(this.getResources()
					.getAssets().open("softid.txt")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The download folder sits beside the base path: the parent of the returned path plus
		// download and a separator.
		String fileSavePath = new File(BasePath.getExistPath(null)).getParent()
				+ File.separator + "download" + File.separator;
		BaseGlobal.setDownloadFileSavePath(fileSavePath);
		DownloadManager dm = DownloadManager.getInstance();
		dm.setManagerAct(MFLDownloadManaAct.class);
		// 设置点击广告时打开的界面
		OnReadAdClick.ADCLS = MyAdsAct.class;
		// 初始化AD
		AdGlobal.initSoftId(this);

		// 如果是第一次进入该软件，写入各项设置的默认值
		String oldKey = Util.getStringFromDefaultPreferences(this,
				"multifunctionlight", null);
		if (oldKey == null) {
			VariableGlobal.init(this);
			Util.putStringToDefaultPreferences(this, "multifunctionlight",
					"add");
		}
	}
}
