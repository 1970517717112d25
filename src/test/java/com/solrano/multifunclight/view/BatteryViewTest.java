package com.solrano.multifunclight.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryViewTest {

	/** J17 */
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
		assertEquals(Duration.ofMillis(100), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
				.minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
		view.setVisibility(View.GONE);
		assertEquals(true, shadowOf(Looper.getMainLooper()).isIdle());
	}
}
