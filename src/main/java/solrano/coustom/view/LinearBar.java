package solrano.coustom.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of tabs. The current tab is the disabled one; tapping another tab makes it current.
 */
public class LinearBar extends LinearLayout {
	private int mDisabled;
	private int mEnabledColor;
	private int mDisabledColor;

	public LinearBar(Context context) {
		super(context);
	}

	/**
	 * @param index the tab that starts as current
	 */
	public void setDefaultDisable(int index) {
		mDisabled = index;
	}

	public void setTextColors(int enabledColor, int disabledColor) {
		mEnabledColor = enabledColor;
		mDisabledColor = disabledColor;
	}

	/**
	 * Adds a tab.
	 * 
	 * @param bgRes background, 0 for none
	 * @param iconRes icon left of the text, 0 for none
	 * @param textRes the tab's text
	 */
	public void addView(int bgRes, int iconRes, int textRes) {
		Button tab = new Button(getContext());
		tab.setBackgroundResource(bgRes);
		tab.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		tab.setText(textRes);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select(indexOfChild(v));
			}
		});
		addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		select(mDisabled);
	}

	private void select(int index) {
		mDisabled = index;
		for (int i = 0; i < getChildCount(); i++) {
			Button tab = (Button) getChildAt(i);
			tab.setEnabled(i != index);
			tab.setTextColor(i != index ? mEnabledColor : mDisabledColor);
		}
	}
}
