package solrano.coustom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose icon can be moved to its right side.
 */
public class TextViewRicon extends TextView {
	public TextViewRicon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Moves the left icon to the right of the text.
	 */
	public void requestIconRight() {
		Drawable[] d = getCompoundDrawables();
		if (d[0] != null)
			setCompoundDrawables(null, d[1], d[0], d[3]);
	}
}
