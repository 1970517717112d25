/*
 * Tests the screen light: brightness from the stored setting, colour changes on a shake or a loud
 * sound, its settings menu, and closing and flinging. Shakes are fed by calling onSensorChanged
 * directly, and the microphone is replaced by a ShadowAudioRecord source that blocks like a real
 * recording. Each test then drains the main looper so the colour changes posted from other threads
 * are applied before they are read. background() is also used by LightScreensTest.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrano.multifunclight.config.VariableGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import solrano.base.utils.Util;

@RunWith(RobolectricTestRunner.class)
public class ScreenLightActTest {

	/**
	 * Throws ClassCastException if the background is not a ColorDrawable, such as one inflated
	 * from a drawable resource.
	 */
	static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void brightnessShakeMenuCloseAndFling() throws Exception {
		// Brightness setting 2 gives a window screenBrightness of 0.2.
		Util.putIntToDefaultPreferences(RuntimeEnvironment.getApplication(), VariableGlobal.KEY_PREFERENCE_BRIGHTNESS, 2);
		Util.putIntToDefaultPreferences(RuntimeEnvironment.getApplication(), VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY, 0);
		Util.putIntToDefaultPreferences(RuntimeEnvironment.getApplication(), VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, 1);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer, the screen would have no sensor to listen to. The listener
		// check below relies on this one.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<ScreenLightAct> controller = Robolectric.buildActivity(ScreenLightAct.class).setup();
		ScreenLightAct act = controller.get();
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		assertEquals(0.2f, act.getWindow().getAttributes().screenBrightness, 0.001f);
		View main = act.findViewById(R.id.main_layout);

		// sensitivity 1 (high) changes colour above a speed of 1200: a change of 400 is above it for
		// any wait under 3 s between readings, a change of 1 after 120 ms or more stays below it
		int before = background(main);
		act.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { 0, 0, 0 });
		Thread.sleep(120);
		act.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { 200, 200, 0 });
		// The assignment inside the assertion updates before to the new colour for the next
		// comparison.
		assertNotEquals(before, before = background(main));
		Thread.sleep(120);
		act.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { 200, 200, 1 });
		assertEquals(before, background(main));

		// chose1 opens a choice list, where item 1 sets wave sensitivity to high and updates the
		// row's label. chose2 opens one for sound, where item 2 is picked. The positive button
		// stores both.
		act.onPrepareOptionsMenu(null);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		menu.findViewById(R.id.item_chose1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("高灵敏度", ((TextView) menu.findViewById(R.id.item_content)).getText());
		menu.findViewById(R.id.item_chose2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Util.getIntFromDefaultPreferences(act, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, -1));
		assertEquals(2, Util.getIntFromDefaultPreferences(act, VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY, -1));

		// Tapping the image finishes the screen. The flings still start their screens,
		// right-to-left to LED and left-to-right to the colour screen.
		act.findViewById(R.id.image).performClick();
		assertTrue(act.isFinishing());
		assertEquals(LEDLightAct.class.getName(), LightScreensTest.flingTo(act, 300, 100));
		assertEquals(TurnColorsAct.class.getName(), LightScreensTest.flingTo(act, 100, 300));
		// once closed, the shake sensor and the unused microphone are given back
		controller.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, ((AudioRecord) ReflectionHelpers.getField(act, "audioRecord")).getState());
	}

	/** The mic thread changes the colour on a loud sound, and starts again on restart */
	@Test
	public void loudSoundChangesColourAndRestartRestartsTheMic() throws Exception {
		// An array so the anonymous source can hand the reading thread back to the test for the
		// join below.
		final Thread[] reader = new Thread[1];
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
				// like a microphone: the read blocks while its buffer records (8000 Hz, 16-bit mono)
				reader[0] = Thread.currentThread();
				try {
					// Sleeps for the time size bytes take at 16,000 bytes per second. For example,
					// 1600 bytes block for 100 ms.
					Thread.sleep(size * 1000L / (8000 * 2));
				} catch (InterruptedException e) {
					// An interrupted read returns 0 bytes, with the buffer left unfilled.
					return 0;
				}
				// Every byte is 100, so each 16-bit sample is 25700, well away from silence.
				Arrays.fill(buf, offset, offset + size, (byte) 100);
				return size;
			}
		});
		ActivityController<ScreenLightAct> controller = Robolectric.buildActivity(ScreenLightAct.class).setup();
		View main = controller.get().findViewById(R.id.main_layout);
		int first = background(main);
		waitForColourChange(main, first);
		controller.pause().stop();
		// the paused thread ends after its last read; its last colour changes are shown before the restart
		reader[0].join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		controller.restart().start().resume();
		int restarted = background(main);
		waitForColourChange(main, restarted);
		controller.pause();
	}

	/**
	 * Polls up to 100 times at 20 ms, about 2 s, draining the main looper each time, then fails if
	 * the colour is still from.
	 */
	private static void waitForColourChange(View main, int from) throws InterruptedException {
		for (int i = 0; i < 100 && background(main) == from; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(from, background(main));
	}
}
