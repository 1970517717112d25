package solrano.base.utils;

/**
 * Called when a piece of work is done.
 */
public interface OnFinishedListener {
	void finish(Object result);
}
