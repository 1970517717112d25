package solrano.base.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Background work started from a screen; the result text comes back to onPostExecute.
 */
public abstract class BaseTask extends AsyncTask<String, Integer, String> {
	protected Activity mAct;
	protected Context mContext;

	public BaseTask(Activity act) {
		mAct = act;
		mContext = act.getApplicationContext();
	}

	@Override
	protected void onPostExecute(String result) {
	}
}
