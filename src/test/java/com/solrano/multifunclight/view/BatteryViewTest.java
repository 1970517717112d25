/*
 * Checks BatteryView with Robolectric. It draws the view into a bitmap frame by frame and reads
 * pixels. It then watches the main looper to see that a refresh is queued 100 ms ahead only while
 * the view is visible and attached, and that the refresh is dropped when the view is hidden or
 * removed from its parent.
 */
package com.solrano.multifunclight.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryViewTest {

	@Test
	public void drawsAndRefreshesOnlyWhileVisible() {
		BatteryView view = new BatteryView(RuntimeEnvironment.getApplication());
		Bitmap out = Bitmap.createBitmap(60, 130, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		assertEquals(Color.rgb(0x42, 0x42, 0x42), out.getPixel(30, 100));
		// each frame fills the level image one step further up from the bottom
		for (int frame = 0; frame < 25; frame++)
			view.draw(new Canvas(out));
		assertEquals(Color.rgb(0x43, 0xA0, 0x47), out.getPixel(30, 1));

		view.setVisibility(View.VISIBLE);
		// The main looper is paused, so the delayed post stays queued; its due time minus the
		// current uptime gives the delay.
		assertEquals(Duration.ofMillis(100), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
				.minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
		view.setVisibility(View.GONE);
		assertEquals(true, shadowOf(Looper.getMainLooper()).isIdle());

		// a view taken off the screen while refreshing stops its loop
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		act.setContentView(view);
		view.setVisibility(View.VISIBLE);
		// These private fields are read by reflection, so renaming them in BatteryView breaks this
		// test.
		Handler handler = ReflectionHelpers.getField(view, "mRefreshHandler");
		Runnable refresh = ReflectionHelpers.getField(view, "mRefreshRunnable");
		assertTrue(handler.hasCallbacks(refresh));
		((ViewGroup) view.getParent()).removeView(view);
		assertFalse(handler.hasCallbacks(refresh));
	}
}
