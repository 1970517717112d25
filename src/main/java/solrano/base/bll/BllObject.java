package solrano.base.bll;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import solrano.base.utils.OnFinishedListener;

/**
 * Fetches url?params over HTTP GET and walks the XML reply tag by tag: startTag runs for every
 * start tag, and subclasses read their own tags there. The base reads the "result" tag.
 */
public abstract class BllObject {
	public CResult Result = new CResult();
	private XmlPullParser mParser;

	/**
	 * @param l told when the reply has been read, may be null
	 */
	public void get(Context context, String url, String params, OnFinishedListener l) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url + "?" + params).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			try {
				mParser = Xml.newPullParser();
				mParser.setInput(in, "UTF-8");
				for (int type = mParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = mParser.next()) {
					if (type == XmlPullParser.START_TAG)
						startTag();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Result.IsError = true;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		if (l != null)
			l.finish(this);
	}

	/**
	 * Called at each start tag of the reply.
	 */
	public void startTag() throws Exception {
		if (isName("result"))
			Result.Result = getTextInt();
	}

	/**
	 * @return whether the current tag has this name
	 */
	public boolean isName(String name) {
		return name.equalsIgnoreCase(mParser.getName());
	}

	/**
	 * @return the text of the current tag
	 */
	public String getText() throws Exception {
		return mParser.nextText().trim();
	}

	public int getTextInt() throws Exception {
		return Integer.parseInt(getText());
	}

	/**
	 * @return how many items the reply held
	 */
	public abstract int getSize();
}
