package com.solrano.download.object;

/**
 * One file to download: where from, its file name, and how far it has got.
 */
public class FileSeed {
	/** States, as Android's DownloadManager numbers them. */
	public static final int STATE_RUNNING = 2;
	public static final int STATE_SUCCESSFUL = 8;
	public static final int STATE_FAILED = 16;

	String mUrl;
	String mName;
	String mPath;
	int mState;
	boolean mOpen;

	public FileSeed(String url, String name) {
		mUrl = url;
		mName = name;
	}

	public boolean isState(int state) {
		return mState == state;
	}

	/**
	 * @param open whether the file is opened once it is downloaded
	 */
	public void setOpen(boolean open) {
		mOpen = open;
	}

	public String getName() {
		return mName;
	}
}
