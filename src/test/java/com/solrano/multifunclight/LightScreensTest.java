/*
 * Drives the three light screens, the LED torch, the SOS signal and the colour modes, with the
 * main looper's clock advanced by hand to check their timing. Static helpers are shared with
 * ScreenLightActTest. They read the private camera field to tell whether the torch is lit, fire a
 * fling to see which screen it starts, store a mode in the default preferences before a screen is
 * built, and broadcast a battery level. A shadow whose Camera.open throws covers the case where
 * the camera cannot be opened.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solrano.multifunclight.config.VariableGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import solrano.base.utils.Util;

/** The LED torch, SOS and colour-mode screens. */
@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

	/**
	 * Advances the paused main looper's clock by millis, running every message due in that span.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Calls onFling directly with a down event at fromX and an up event at toX, both at y 10, and
	 * zero velocities. It returns the class name of the activity that was started. Each call
	 * consumes that started intent, so consecutive calls see only their own result.
	 */
	static <A extends Activity & GestureDetector.OnGestureListener> String flingTo(A act, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		act.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0),
				MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0), 0, 0);
		return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	static Camera torch(Activity act) {
		// The private field is read by reflection. When it is non-null, the flash mode must be
		// torch, so a null return means the torch is off.
		Camera camera = ReflectionHelpers.getField(act, "camera");
		if (camera != null)
			assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		return camera;
	}

	static int backgroundRes(View v) {
		// Works only for backgrounds inflated from a resource. Color backgrounds go through
		// ScreenLightActTest.background instead.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void setMode(String key, int mode) {
		// Must be called before the activity is built, because the tests read the stored mode on
		// setup.
		Util.putIntToDefaultPreferences(RuntimeEnvironment.getApplication(), key, mode);
	}

	static void battery(int level) {
		// With scale 100, the level is a percentage. The tests expect one drawable layer per
		// percent, so 50 gives 50 layers.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", 100));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ledTorchIsOnWhileShownAndShowsTheBattery() {
		ActivityController<LEDLightAct> controller = Robolectric.buildActivity(LEDLightAct.class).setup();
		LEDLightAct act = controller.get();
		Camera camera = torch(act);
		ImageView battery = (ImageView) act.findViewById(R.id.battery_image);
		battery(50);
		// A level of 50 yields a 50-layer battery drawable.
		assertEquals(50, ((LayerDrawable) battery.getDrawable()).getNumberOfLayers());
		// Right-to-left (300 to 100) leads to the SOS screen, and left-to-right leads to the
		// screen light.
		assertEquals(SOSLightAct.class.getName(), flingTo(act, 300, 100));
		assertEquals(ScreenLightAct.class.getName(), flingTo(act, 100, 300));
		// Pausing releases the camera and clears the field, so torch() returns null.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(torch(act));
		// back on the screen, the torch is lit again
		controller.resume();
		camera = torch(act);
		assertNotNull(camera);
		act.findViewById(R.id.close_button).performClick();
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(act.isFinishing());
	}

	/** Screen blink on the SOS timing, then LED mode from the menu */
	@Test
	public void sosBlinksOnItsTimingAndMenuSwitchesToLed() {
		setMode(VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 0);
		SOSLightAct act = Robolectric.buildActivity(SOSLightAct.class).setup().get();
		View main = act.findViewById(R.id.main_layout);
		// Timeline of the screen signal: white at start, black after 1500 ms, still black at 2100
		// ms, and white again at 2400 ms.
		assertEquals(Color.WHITE, ScreenLightActTest.background(main));
		idle(300 * 5);
		assertEquals(Color.BLACK, ScreenLightActTest.background(main));
		idle(600);
		assertEquals(Color.BLACK, ScreenLightActTest.background(main));
		idle(300);
		assertEquals(Color.WHITE, ScreenLightActTest.background(main));
		assertEquals(View.GONE, act.findViewById(R.id.battery_image).getVisibility());

		// A null menu is passed because the screen shows its own choice dialog. Item 1 stores LED
		// mode (1) and shows the battery image.
		act.onPrepareOptionsMenu(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, Util.getIntFromDefaultPreferences(act, VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 0));
		assertEquals(View.VISIBLE, act.findViewById(R.id.battery_image).getVisibility());
		// the torch and the background go on and off together
		for (int step = 0; step < 2; step++) {
			// Whichever phase the loop starts in, the torch state and the
			// flashlight_02/flashlight_01 background must agree, and each 300 ms step flips both.
			boolean on = torch(act) != null;
			assertEquals(on ? R.drawable.flashlight_02 : R.drawable.flashlight_01, backgroundRes(main));
			idle(300);
			assertEquals(!on, torch(act) != null);
		}
		// back to the screen blink while the torch is lit: the torch goes out
		if (torch(act) == null)
			idle(300);
		Camera lit = torch(act);
		act.onPrepareOptionsMenu(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(shadowOf(lit).isReleased());
		assertNull(torch(act));

		// From SOS, right-to-left leads to the colour screen and left-to-right leads to the LED
		// torch.
		assertEquals(TurnColorsAct.class.getName(), flingTo(act, 300, 100));
		assertEquals(LEDLightAct.class.getName(), flingTo(act, 100, 300));
		act.findViewById(R.id.open_button).performClick();
		assertTrue(act.isFinishing());
	}

	/** LED mode stored, the torch and the battery from the start */
	@Test
	public void sosStartsInStoredLedMode() {
		setMode(VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 1);
		ActivityController<SOSLightAct> controller = Robolectric.buildActivity(SOSLightAct.class).setup();
		Camera camera = torch(controller.get());
		// A level of 8 gives an 8-layer drawable.
		battery(8);
		assertEquals(8, ((LayerDrawable) ((ImageView) controller.get().findViewById(R.id.battery_image))
				.getDrawable()).getNumberOfLayers());
		// LED mode chosen again runs one loop, which the pause stops
		controller.get().onPrepareOptionsMenu(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		// After the pause, 600 ms of clock time passes and no queued step relights the torch.
		idle(600);
		assertNull(torch(controller.get()));
		// back on the screen, the signal starts lit and the battery is read again
		controller.resume();
		// On resume the torch is lit at once and goes out after one 300 ms step.
		assertNotNull(torch(controller.get()));
		idle(300);
		assertNull(torch(controller.get()));
		battery(30);
		assertEquals(30, ((LayerDrawable) ((ImageView) controller.get().findViewById(R.id.battery_image))
				.getDrawable()).getNumberOfLayers());
	}

	/** Another app holds the camera */
	@Test
	@Config(shadows = CameraInUse.class)
	public void cameraInUseLeavesTheLightScreensWithoutTheTorch() {
		// When open() throws, the LED screen keeps no camera. SOS in LED mode still alternates its
		// background every 300 ms without a torch.
		LEDLightAct led = Robolectric.buildActivity(LEDLightAct.class).setup().get();
		assertNull(torch(led));
		setMode(VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 1);
		View main = Robolectric.buildActivity(SOSLightAct.class).setup().get().findViewById(R.id.main_layout);
		assertEquals(R.drawable.flashlight_02, backgroundRes(main));
		idle(300);
		assertEquals(R.drawable.flashlight_01, backgroundRes(main));
	}

	@Implements(Camera.class)
	public static class CameraInUse extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	public void colourModesFromTheSettingAndTheMenu() {
		// Per stored mode, the first two background colours and the time in ms of the first
		// change. For example, mode 0 stays red until 900 ms and then turns white.
		int[][] firstTwo = { { Color.RED, Color.WHITE }, { Color.RED, Color.WHITE }, { Color.BLUE, Color.RED } };
		int[] delays = { 900, 300, 300 };
		for (int mode = 0; mode < 3; mode++) {
			setMode(VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, mode);
			TurnColorsAct act = Robolectric.buildActivity(TurnColorsAct.class).setup().get();
			View main = act.findViewById(R.id.main_layout);
			assertEquals(firstTwo[mode][0], ScreenLightActTest.background(main));
			// start-up moves the clock on by a few milliseconds
			idle(delays[mode] - 100);
			assertEquals(firstTwo[mode][0], ScreenLightActTest.background(main));
			idle(100);
			// The 100 ms from the earlier check brings the clock to the full delay, when the
			// second colour shows.
			assertEquals(firstTwo[mode][1], ScreenLightActTest.background(main));
		}

		ActivityController<TurnColorsAct> controller = Robolectric.buildActivity(TurnColorsAct.class).setup();
		TurnColorsAct act = controller.get();
		act.onPrepareOptionsMenu(null);
		// Item 3 stores mode 3. That mode hides the image and shows the strip views, with
		// one_color at magenta and two_color turning red within 400 ms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(3, Util.getIntFromDefaultPreferences(act, VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, 0));
		assertEquals(View.GONE, act.findViewById(R.id.image).getVisibility());
		View second = act.findViewById(R.id.two_color);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(Color.MAGENTA, ScreenLightActTest.background(act.findViewById(R.id.one_color)));
		idle(400);
		assertEquals(Color.RED, ScreenLightActTest.background(second));
		// the mode chosen again runs one loop: paused, the strips stand still; resumed, they change again
		act.onPrepareOptionsMenu(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		controller.pause();
		View third = act.findViewById(R.id.three_color);
		idle(800);
		assertEquals(Color.YELLOW, ScreenLightActTest.background(third));
		controller.resume();
		idle(800);
		assertEquals(Color.CYAN, ScreenLightActTest.background(third));

		// Right-to-left goes to the screen light and leaves this screen open. Left-to-right goes
		// to SOS and finishes it.
		assertEquals(ScreenLightAct.class.getName(), flingTo(act, 300, 100));
		assertFalse(act.isFinishing());
		assertEquals(SOSLightAct.class.getName(), flingTo(act, 100, 300));
		assertTrue(act.isFinishing());
	}
}
