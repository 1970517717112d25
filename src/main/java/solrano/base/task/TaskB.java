/*
 * Wraps an AsyncTask so it can show an indeterminate progress dialog from onPreExecute until
 * onPostExecute; setDialogShow and setCustomMessage take effect only when called before execute.
 */
package solrano.base.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Background work that, when asked, shows a progress dialog with its message while it runs.
 */
public abstract class TaskB extends AsyncTask<String, Integer, String> {
	protected Activity mAct;
	protected boolean mIsDialogShow;
	private String mCustomMessage;
	private ProgressDialog mDialog;

	public TaskB(Activity act) {
		mAct = act;
	}

	public void setDialogShow(boolean show) {
		mIsDialogShow = show;
	}

	public boolean isDialogShow() {
		return mIsDialogShow;
	}

	public void setCustomMessage(String message) {
		mCustomMessage = message;
	}

	@Override
	protected void onPreExecute() {
		if (mIsDialogShow) {
			mDialog = ProgressDialog.show(mAct, null, mCustomMessage, true);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// mDialog stays null when no dialog was asked for, so this check also covers that case.
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}
}
