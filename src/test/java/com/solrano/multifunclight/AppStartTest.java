/*
 * Robolectric tests of what the application sets up when it starts: the download folder, the ad
 * settings, the screen that DownloadManager opens, and preference defaults written on first launch
 * only; plus a round trip through MFLUtil's float preferences.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.object.OnReadAdClick;
import com.solrano.download.object.DownloadManager;
import com.solrano.multifunclight.app.MultiFuncLightApp;
import com.solrano.multifunclight.config.VariableGlobal;
import com.solrano.multifunclight.util.MFLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import solrano.base.config.BaseGlobal;
import solrano.base.utils.Util;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startSetsPathsAdsDownloadsAndFirstLaunchDefaultsOnly() {
		MultiFuncLightApp app = (MultiFuncLightApp) RuntimeEnvironment.getApplication();
		String save = BaseGlobal.getDownloadFileSavePath();
		assertTrue(save, save.endsWith(File.separator + "MultiFuncLight" + File.separator + "download" + File.separator));
		// File drops the trailing separator, so this checks that the MultiFuncLight folder above
		// download exists.
		assertTrue(new File(save).getParentFile().isDirectory());
		assertEquals("1001", AdGlobal.getSoftId());
		assertEquals(MyAdsAct.class, OnReadAdClick.ADCLS);
		// An activity that is built but not started is enough to start the manager screen from.
		Activity act = Robolectric.buildActivity(Activity.class).get();
		DownloadManager.getInstance().openManager(act);
		assertEquals(MFLDownloadManaAct.class.getName(), shadowOf(act).getNextStartedActivity()
				.getComponent().getClassName());

		assertEquals("add", Util.getStringFromDefaultPreferences(app, "multifunctionlight", null));
		assertEquals(3, Util.getIntFromDefaultPreferences(app, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, -1));
		// After a default is changed and onCreate runs again, the test expects the new value to
		// stay, since defaults are written only when absent.
		Util.putIntToDefaultPreferences(app, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, 1);
		app.onCreate();
		assertEquals(1, Util.getIntFromDefaultPreferences(app, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, -1));
	}

	@Test
	public void floatPreferenceReadsBackOrGivesTheDefault() {
		MultiFuncLightApp app = (MultiFuncLightApp) RuntimeEnvironment.getApplication();
		// Nothing is stored under f yet, so the default comes back; 0.5 and 0.25 are exact in
		// float, hence the zero tolerance.
		assertEquals(0.5f, MFLUtil.getFloatFromDefaultPreferences(app, "f", 0.5f), 0);
		MFLUtil.putFloatToDefaultPreferences(app, "f", 0.25f);
		assertEquals(0.25f, MFLUtil.getFloatFromDefaultPreferences(app, "f", 0.5f), 0);
	}
}
