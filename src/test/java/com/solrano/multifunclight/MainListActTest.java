/*
 * Checks the launcher list: its rows and the screens they open, the stored default screen opened
 * at start, and the exit confirmation on back. start() builds the activity and drains the main
 * looper, so work posted during setup, such as opening the default screen, has run. The preference
 * value for the default screen uses the same numbering as the list rows.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.view.AdsBar;
import com.solrano.multifunclight.config.VariableGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import solrano.base.utils.Util;

@RunWith(RobolectricTestRunner.class)
public class MainListActTest {

	/**
	 * Each call builds a new activity. The idle runs what setup posted to the main looper before
	 * the caller checks started activities.
	 */
	private MainListAct start() {
		MainListAct act = Robolectric.buildActivity(MainListAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	/** The launcher screen; also what the README's start command prints. */
	@Test
	public void listShowsAdHeaderAndSixRowsThatOpenTheirScreens() throws Exception {
		// Ad display on puts an ad header at adapter position 0, so the six function rows are at
		// positions 1 to 6.
		AdGlobal.setDisplay(org.robolectric.RuntimeEnvironment.getApplication(), true);
		MainListAct act = start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
		ListView list = (ListView) act.findViewById(R.id.list);
		// The list is measured and laid out with a fixed size before its rows are built and
		// clicked.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		System.out.println("Launcher screen: " + ((TextView) act.findViewById(R.id.title_text)).getText());
		// Seven items: the ad header plus six rows.
		assertEquals(7, list.getAdapter().getCount());
		assertTrue(((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0) instanceof AdsBar);
		String[] titles = { "屏幕手电", "LED手电", "求救信号", "屏幕变色", "更多", "设置" };
		Class<?>[] screens = { ScreenLightAct.class, LEDLightAct.class, SOSLightAct.class,
				TurnColorsAct.class, MoreAct.class, SettingAct.class };
		// Rows start at 1 because of the header, so titles and screens are indexed with row - 1.
		for (int row = 1; row <= 6; row++) {
			ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
			String title = ((TextView) view.findViewById(R.id.title_text)).getText().toString();
			System.out.println("  row " + row + ": " + title.trim());
			assertEquals(titles[row - 1], title.trim());
			assertTrue(((ImageView) view.findViewById(R.id.image)).getBackground() != null);
			list.performItemClick(view, row, row);
			assertEquals(screens[row - 1].getName(), shadowOf(act).getNextStartedActivity()
					.getComponent().getClassName());
		}
		// the ad init task stores the stand-in's flags
		final MainListAct shown = act;
		// Polls through WebTestSupport.waitFor until ad display has been turned off, failing after
		// about 5 s.
		WebTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !AdGlobal.isDisplay(shown);
			}
		});
	}

	@Test
	public void storedDefaultModeOpensOnStart() {
		MainListAct act = start();
		// With nothing stored (value 0), no screen opens by itself.
		assertNull(shadowOf(act).getNextStartedActivity());
		// 4 matches list row 4, TurnColorsAct, which the next launcher opens at start.
		Util.putIntToDefaultPreferences(act, VariableGlobal.KEY_PREFERENCE_OPEN_FUN, 4);
		act = start();
		assertEquals(TurnColorsAct.class.getName(), shadowOf(act).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeExitAndOkClosesTheApp() {
		// A second launcher instance, checked at the end to show that OK finishes it too.
		ActivityController<MainListAct> other = Robolectric.buildActivity(MainListAct.class).setup();
		MainListAct act = start();
		// true means the back key was consumed and the dialog shown instead of leaving.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出?", ((TextView) dialog.findViewById(com.solrano.base.R.id.custom_dialog_msg)).getText());
		// Cancel dismisses the dialog and keeps the launcher open.
		dialog.findViewById(com.solrano.base.R.id.custom_dialog_cancel).performClick();
		assertFalse(act.isFinishing());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(com.solrano.base.R.id.custom_dialog_ok).performClick();
		assertTrue(act.isFinishing());
		assertTrue(other.get().isFinishing());
	}
}
