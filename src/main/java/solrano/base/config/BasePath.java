package solrano.base.config;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder under external storage.
 */
public class BasePath {
	private static String sBasePath;

	/**
	 * @param relativePath the app's folder, relative to external storage
	 */
	public static void init(String relativePath) {
		sBasePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + relativePath;
	}

	/**
	 * @param sub a folder inside the base path, or null for the base path itself
	 * @return the folder's path, created when missing
	 */
	public static String getExistPath(String sub) {
		String path = sub == null ? sBasePath : sBasePath + sub;
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		return path;
	}
}
