package com.solrano.download.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads that have been started, in the order they were started.
 */
public class RecodeInfo {
	final List<FileSeed> mSeeds = new ArrayList<FileSeed>();

	/**
	 * @return the download of this url, or null when there is none
	 */
	public FileSeed isExisted(String url) {
		for (FileSeed seed : mSeeds) {
			if (seed.mUrl.equals(url))
				return seed;
		}
		return null;
	}

	public List<FileSeed> getSeeds() {
		return mSeeds;
	}
}
