package solrano.coustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.base.R;

/**
 * A title bar: a left button, a centre area with the title, and a right button in its frame.
 */
public class TitleBarC extends LinearLayout {
	public Button mButtonLeft;
	public Button mButtonRight;
	public LinearLayout mCenterLl;
	public FrameLayout mRightFl;
	private TextView mInfo;

	public TitleBarC(Context context) {
		this(context, null);
	}

	public TitleBarC(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.titlebar_c, this);
		mButtonLeft = (Button) findViewById(R.id.titlebar_c_a);
		mButtonRight = (Button) findViewById(R.id.titlebar_c_b);
		mCenterLl = (LinearLayout) findViewById(R.id.titlebar_c_center_ll);
		mRightFl = (FrameLayout) findViewById(R.id.titlebar_c_r_fl);
		mInfo = (TextView) findViewById(R.id.titlebar_c_info);
	}

	/**
	 * Sets the texts of the left button, the title and the right button.
	 */
	public void setText(String left, String center, String right) {
		mButtonLeft.setText(left);
		mInfo.setText(center);
		mButtonRight.setText(right);
	}

	/**
	 * Sets the title and its colour, and the left button's background.
	 */
	public void setText(int color, String center, int leftRes) {
		mInfo.setTextColor(color);
		mInfo.setText(center);
		mButtonLeft.setText("");
		mButtonLeft.setBackgroundResource(leftRes);
	}
}
