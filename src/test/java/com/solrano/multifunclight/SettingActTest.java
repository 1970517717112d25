/*
 * Checks the settings list: each row shows its stored choice, or the default when nothing is
 * stored, a choice dialog marks the current option, and back stores all six values. Only the help
 * mode is stored before the screen opens, so the other rows show their defaults.
 */
package com.solrano.multifunclight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.multifunclight.config.VariableGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import solrano.base.utils.Util;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

	@Test
	public void rowsShowStoredChoicesAndBackStoresTheNewOnes() {
		// Help mode 1 shows as LED mode in row 4. The other rows show their defaults.
		Util.putIntToDefaultPreferences(RuntimeEnvironment.getApplication(), VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 1);
		SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.listview);
		// Row order is open screen, brightness, wave, sound, help mode and colour mode, the same
		// order as the keys checked below.
		String[] shown = { "无", "高亮度", "低灵敏度", "低灵敏度", "LED模式", "变色模式" };
		for (int row = 0; row < 6; row++) {
			View view = list.getAdapter().getView(row, null, list);
			assertEquals(shown[row], ((TextView) view.findViewById(R.id.item_content)).getText());
		}
		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.item_choice).performClick();
		ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The open-screen dialog offers five options, and option 0 is checked because nothing was
		// stored.
		assertEquals(5, options.getAdapter().getCount());
		assertTrue(((CheckedTextView) options.getAdapter().getView(0, null, options)).isChecked());
		assertFalse(((CheckedTextView) options.getAdapter().getView(2, null, options)).isChecked());
		// Option 2 updates the row label to the LED torch at once. Nothing is stored until back is
		// pressed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("LED手电", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.item_content)).getText());

		// Back is consumed and finishes the screen, storing every row, including the untouched
		// ones.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(act.isFinishing());
		String[] keys = { VariableGlobal.KEY_PREFERENCE_OPEN_FUN, VariableGlobal.KEY_PREFERENCE_BRIGHTNESS,
				VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY,
				VariableGlobal.KEY_PREFERENCE_HELP_MODEL, VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL };
		// 2 is the choice made above. The rest are the defaults shown, with brightness 0 and both
		// sensitivities 3, plus the stored help mode 1.
		int[] stored = { 2, 0, 3, 3, 1, 0 };
		for (int i = 0; i < 6; i++)
			assertEquals(keys[i], stored[i], Util.getIntFromDefaultPreferences(act, keys[i], -1));
	}
}
