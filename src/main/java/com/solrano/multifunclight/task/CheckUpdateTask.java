/*
 * Asks a server whether a newer build of the app exists and offers the upgrade. doInBackground
 * sends the installed version code, the soft id and a check flag, and the nested BllUpdate fills
 * its fields from the reply's tags. onPostExecute relies on the mBll created in doInBackground. It
 * either shows an upgrade dialog that opens a finished download or starts a new one, or reports
 * that the app is current, and it always notifies the listener last with a null argument.
 */
package com.solrano.multifunclight.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.FileSeed;
import com.solrano.multifunclight.R;

import solrano.base.act.BaseActivity;
import solrano.base.bll.BllObject;
import solrano.base.task.TaskB;
import solrano.base.utils.CMessage;
import solrano.base.utils.OnFinishedListener;
import solrano.coustom.view.CustomDialog;

public class CheckUpdateTask extends TaskB {
	private BllUpdate mBll;
	final String mCheckUrl = "http://client.example/cpic/update.aspx";

	private String mSoftId;

	private OnFinishedListener mListener;

	/**
	 * 
	 * @param act
	 * @param softId
	 *            软件id
	 * @param showMessage
	 *            是否弹出提示消息
	 * @param l
	 */
	public CheckUpdateTask(Activity act, String softId, boolean showMessage,
			OnFinishedListener l) {
		super(act);
		mSoftId = softId;
		mListener = l;
		setDialogShow(showMessage);
		setCustomMessage("正在检测升级..");
	}

	public CheckUpdateTask(Activity act, String softId) {
		this(act, softId, false, null);
	}

	public CheckUpdateTask(Activity act, String softId, OnFinishedListener l) {
		this(act, softId, false, l);
	}

	@Override
	protected String doInBackground(String... params) {
		mBll = new BllUpdate();
		// Example: version code 12, soft id "7" and a shown check give vcode=12&softid=7&check=1.
		String param = "vcode=" + getVersionCode(mAct) + "&softid=" + mSoftId
				+ "&check=" + (isDialogShow() ? 1 : 0);

		mBll.getUpdateInfo(mAct, mCheckUrl, param);
		return null;
	}

	/**
	 * Falls back to 1 when the package lookup throws NameNotFoundException. The lookup uses mAct's
	 * package name, not the package of the context passed in.
	 */
	int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					mAct.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionCode;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!mAct.isFinishing())
			if (!TextUtils.isEmpty(mBll.mDownload)
					&& (mBll.updateType > 1 || mIsDialogShow)) {
				DownloadManager dm = DownloadManager.getInstance();
				final FileSeed fileSeed = dm.mRecodeInfo.isExisted(mBll.mDownload);
				// updateType为3时强制升级，取消即退出
				boolean force = false;
				if (mBll.updateType == 3)
					force = true;
				// A package that was already downloaded successfully is reused. Otherwise a new
				// seed is created, named from the app name, the new version and ".apk".
				if (fileSeed != null && fileSeed.isState(FileSeed.STATE_SUCCESSFUL)) {
					upgradeDialog(fileSeed, true, force);
				} else {
					final FileSeed softSeed = new FileSeed(mBll.mDownload, mAct.getString(R.string.app_name)
							+ mBll.mNewVersion + ".apk");
					upgradeDialog(softSeed, false, force);
				}
			} else {
				if (!mBll.Result.IsError && mIsDialogShow)
					CMessage.Show(mAct, "己是最新版本");
			}
		// Runs even when the activity is finishing or no dialog appeared.
		if (mListener != null)
			mListener.finish(null);
	}

	void installDialog(final FileSeed fileSeed) {
		new CustomDialog(mAct)
				.setCustomTitle("安装提示")
				.setCustomMsg(mAct.getString(R.string.app_name) + "己下载完成，是否安装")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {

					@Override
					public void call(String[] textInputed) {

						DownloadManager.getInstance().openFile(mAct, fileSeed);
					}
				}).setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {

					@Override
					public void call(String[] textInputed) {

					}
				}).show();
	}

	private void upgradeDialog(final FileSeed softSeed, final boolean isExit,
			final boolean force) {
		new CustomDialog(mAct)
				.setCustomTitle("升级提示")
				.setCustomMsg("新版本信息:\n" + mBll.mMsg + "\n你是否要升级?")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {

					@Override
					public void call(String[] textInputed) {
						// isExit is true only for a download that has already finished, so OK
						// opens it. Otherwise OK starts downloading the seed with setOpen(true).
						if (isExit) {
							DownloadManager.getInstance().openFile(mAct,
									softSeed);
						} else {
							softSeed.setOpen(true);
							DownloadManager.getInstance().downLoad(mAct,
									softSeed, true);
						}
					}
				}).setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {

					@Override
					public void call(String[] textInputed) {
						// For a forced upgrade (updateType 3), cancelling leaves the app:
						// exitSystem on a BaseActivity, otherwise finishing this activity.
						// Cancelling a non-forced upgrade does nothing.
						if (force) {
							if (mAct instanceof BaseActivity) {
								((BaseActivity) mAct).exitSystem();
							} else
								mAct.finish();
						}
					}
				}).show();
	}

	class BllUpdate extends BllObject {
		private String mNewVersion, mMsg, mDownload;
		private int updateType = 2;// 升级类型 1 最后一个版本 2 提示消息 3 运行消息并且强制升级

		public void getUpdateInfo(Context context, String url, final String params) {
			get(context, url, params, null);
		}

		@Override
		public void startTag() throws Exception {
			// Tags not listed here fall through to BllObject's handling.
			if (isName("newvs"))
				mNewVersion = getText();
			else if (isName("remark"))
				mMsg = getText();
			else if (isName("downurl"))
				mDownload = getText();
			else if(isName("updatetype"))
				updateType = getTextInt();
			else
				super.startTag();
		}

		@Override
		public int getSize() {
			return 0;
		}
	}
}
