package solrano.base.act;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import solrano.base.config.BaseGlobal;

/**
 * Base of the app's screens: applies the global orientation, then builds the screen through
 * initView, initData and initAction when getPreDataComeWith allows it.
 */
public abstract class BaseActivity extends Activity {
	/** Every open screen of the app, so that exitSystem can close them all. */
	private static final List<Activity> sOpenActs = new ArrayList<Activity>();

	protected Activity mSelfAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelfAct = this;
		sOpenActs.add(this);
		setRequestedOrientation(BaseGlobal.getCustomOrientation());
		if (getPreDataComeWith()) {
			initView();
			initData();
			initAction();
		}
	}

	@Override
	protected void onDestroy() {
		sOpenActs.remove(this);
		super.onDestroy();
	}

	/**
	 * Runs before the screen is built; false skips initView, initData and initAction.
	 */
	protected boolean getPreDataComeWith() {
		return true;
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initAction();

	/**
	 * 退出程序：关闭所有打开的界面
	 */
	public void exitSystem() {
		for (Activity act : new ArrayList<Activity>(sOpenActs)) {
			act.finish();
		}
	}
}
