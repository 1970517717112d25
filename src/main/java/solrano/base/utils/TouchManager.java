package solrano.base.utils;

/**
 * Holds the listener for page flips.
 */
public class TouchManager {
	private OnFilpListener mOnFilpListener;

	public void setOnFilpListener(OnFilpListener l) {
		mOnFilpListener = l;
	}

	public interface OnFilpListener {
		void flipRight();

		void flipLeft();
	}
}
