package com.solrano.download.object;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import solrano.base.config.BaseGlobal;

/**
 * Downloads files over HTTP into BaseGlobal's download folder, keeps the record of them and opens
 * the finished ones.
 */
public class DownloadManager {
	private static DownloadManager sInstance;

	public final RecodeInfo mRecodeInfo = new RecodeInfo();
	private Class<?> mManagerAct;
	private Runnable mOnChange;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadManager getInstance() {
		if (sInstance == null)
			sInstance = new DownloadManager();
		return sInstance;
	}

	/**
	 * @param cls the screen that lists the downloads
	 */
	public void setManagerAct(Class<?> cls) {
		mManagerAct = cls;
	}

	public void openManager(Activity act) {
		act.startActivity(new Intent(act, mManagerAct));
	}

	/**
	 * @param l run on the main thread whenever a download starts, ends or is deleted
	 */
	public void setOnChangeListener(Runnable l) {
		mOnChange = l;
	}

	private void changed() {
		if (mOnChange != null)
			mOnChange.run();
	}

	/**
	 * Asks the system to open (install) a downloaded file.
	 */
	public void openFile(Activity act, FileSeed seed) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(seed.mPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(intent);
	}

	/**
	 * Starts downloading in the background; when it is done, a seed set to open is opened.
	 * 
	 * @param showManager whether the download list is shown at once
	 */
	public void downLoad(final Activity act, final FileSeed seed, boolean showManager) {
		if (!mRecodeInfo.mSeeds.contains(seed))
			mRecodeInfo.mSeeds.add(seed);
		seed.mPath = BaseGlobal.getDownloadFileSavePath() + seed.mName;
		seed.mState = FileSeed.STATE_RUNNING;
		changed();
		if (showManager)
			openManager(act);
		new Thread() {
			@Override
			public void run() {
				final boolean ok = fetch(seed);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Deleted while it ran: its file goes too.
						if (!mRecodeInfo.mSeeds.contains(seed)) {
							new File(seed.mPath).delete();
							return;
						}
						seed.mState = ok ? FileSeed.STATE_SUCCESSFUL : FileSeed.STATE_FAILED;
						changed();
						if (ok && seed.mOpen)
							openFile(act, seed);
					}
				});
			}
		}.start();
	}

	private boolean fetch(FileSeed seed) {
		HttpURLConnection conn = null;
		try {
			File file = new File(seed.mPath);
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(seed.mUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Removes a download from the record, with its file.
	 */
	public void delete(FileSeed seed) {
		mRecodeInfo.mSeeds.remove(seed);
		if (seed.mPath != null)
			new File(seed.mPath).delete();
		changed();
	}
}
