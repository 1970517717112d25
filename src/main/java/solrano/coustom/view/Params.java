package solrano.coustom.view;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Params {
	/**
	 * @return text colours for a view's states, in the order normal, pressed, focused, selected,
	 *         disabled
	 */
	public static ColorStateList getColorStateList(int normal, int pressed, int focused,
			int selected, int disabled) {
		int[][] states = new int[][] { { android.R.attr.state_pressed },
				{ android.R.attr.state_focused }, { android.R.attr.state_selected },
				{ -android.R.attr.state_enabled }, {} };
		return new ColorStateList(states, new int[] { pressed, focused, selected, disabled,
				normal });
	}

	/**
	 * @param wh two letters for width and height: f fills the parent, w wraps the content
	 */
	public static FrameLayout.LayoutParams getFrameParams(String wh) {
		return new FrameLayout.LayoutParams(size(wh.charAt(0)), size(wh.charAt(1)));
	}

	private static int size(char c) {
		return c == 'f' ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
	}
}
