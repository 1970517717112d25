package solrano.base.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Global settings that the app sets at start.
 */
public class BaseGlobal {
	private static String sKeyWord;
	private static String sChannelKey;
	private static int sCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private static boolean sAutoLoadMore;
	private static boolean sDebug;
	private static String sDownloadFileSavePath;

	public static void setKeyWord(String keyWord) {
		sKeyWord = keyWord;
	}

	/**
	 * Reads the channel from the manifest's meta-data "CHANNEL"; none leaves it empty.
	 */
	public static void initChannelKey(Context context) {
		sChannelKey = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("CHANNEL") != null)
				sChannelKey = String.valueOf(info.metaData.get("CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * @param orientation an ActivityInfo.SCREEN_ORIENTATION_* value, applied to every BaseActivity
	 */
	public static void setCustomOrientation(int orientation) {
		sCustomOrientation = orientation;
	}

	public static int getCustomOrientation() {
		return sCustomOrientation;
	}

	public static void setAutoLoadMore(boolean autoLoadMore) {
		sAutoLoadMore = autoLoadMore;
	}

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	/**
	 * The folder that DownloadManager writes its files into.
	 */
	public static void setDownloadFileSavePath(String path) {
		sDownloadFileSavePath = path;
	}

	public static String getDownloadFileSavePath() {
		return sDownloadFileSavePath;
	}
}
