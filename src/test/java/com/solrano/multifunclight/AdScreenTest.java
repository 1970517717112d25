/*
 * Robolectric tests that build the ad screen and the LED screen and reach their views by position:
 * the title bar is the first child of the content root, and its centre area holds a LinearBar of
 * tabs followed by a download-manager button. They check that the tabs swap on a click, that the
 * button starts MFLDownloadManaAct, that the right button finishes the screen, and that an ad
 * click opens a detail screen.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrano.ads.object.OnReadAdClick;
import com.solrano.ads.view.AdsBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solrano.coustom.view.LinearBar;
import solrano.coustom.view.TitleBarC;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {

	@Test
	public void adScreenHasTabsDownloadButtonBackAndDetail() {
		MyAdsAct act = Robolectric.buildActivity(MyAdsAct.class).setup().get();
		// The content frame's first child is the root of the screen's own layout.
		ViewGroup content = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		TitleBarC title = (TitleBarC) content.getChildAt(0);
		LinearBar tabs = (LinearBar) title.mCenterLl.getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		// The current tab is the disabled one, so the first tab starts as current.
		assertFalse(tabs.getChildAt(0).isEnabled());
		tabs.getChildAt(1).performClick();
		assertTrue(tabs.getChildAt(0).isEnabled());
		assertFalse(tabs.getChildAt(1).isEnabled());
		Button manage = (Button) title.mCenterLl.getChildAt(1);
		assertEquals("下载管理", manage.getText());
		manage.performClick();
		assertEquals(MFLDownloadManaAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, title.mButtonLeft.getVisibility());
		title.mButtonRight.performClick();
		assertTrue(act.isFinishing());

		// Clicking an ad starts MyAdsAct again; that intent is then used to build the detail
		// screen, whose second child is its own title bar.
		new OnReadAdClick("ad-7").onClick(title);
		Intent opened = shadowOf(act).getNextStartedActivity();
		assertEquals(MyAdsAct.class.getName(), opened.getComponent().getClassName());
		MyAdsAct detail = Robolectric.buildActivity(MyAdsAct.class, opened).setup().get();
		content = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		TitleBarC adBar = (TitleBarC) content.getChildAt(1);
		assertEquals("", adBar.mButtonRight.getText().toString());
	}

	/** The banner stand-in sits in the LED screen (the main list's is checked in MainListActTest) */
	@Test
	public void ledScreenCarriesTheBanner() {
		LEDLightAct act = Robolectric.buildActivity(LEDLightAct.class).setup().get();
		// The banner is expected as the first child of the ads layout.
		LinearLayout ads = (LinearLayout) act.findViewById(R.id.ads_layout);
		assertTrue(ads.getChildAt(0) instanceof AdsBar);
		act.finish();
	}
}
