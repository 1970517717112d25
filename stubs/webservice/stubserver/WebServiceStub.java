/*
 * Replacement for the maker's web service, which can't be had here. It answers the app's
 * update check (update.aspx), records its feedback (useradvise.aspx) and serves the apk that
 * the update names. The app reaches it through the JVM's proxy setting, with its own URLs:
 *   java stubs/webservice/stubserver/WebServiceStub.java PORT LATEST_VERSION_CODE APK_FILE [UPDATE_TYPE]
 *   then run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStub {
	private final HttpServer mServer;
	private final int mLatestVcode;
	private final File mApk;
	private final int mUpdateType;
	/** The feedback received, each as {content, appid}. */
	public final List<String[]> mAdvices = Collections.synchronizedList(new ArrayList<String[]>());

	public WebServiceStub(int port, int latestVcode, File apk, int updateType) throws IOException {
		mLatestVcode = latestVcode;
		mApk = apk;
		mUpdateType = updateType;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/cpic/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (path.endsWith("/update.aspx")) {
			int vcode = Integer.parseInt(q.getOrDefault("vcode", "0"));
			StringBuilder xml = new StringBuilder("<root><result>1</result>");
			if (vcode < mLatestVcode) {
				xml.append("<newvs>").append(mLatestVcode).append("</newvs>")
						.append("<remark>版本 ").append(mLatestVcode).append("</remark>")
						.append("<downurl>http://client.example/cpic/").append(mApk.getName())
						.append("</downurl><updatetype>").append(mUpdateType).append("</updatetype>");
			}
			send(ex, 200, xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/useradvise.aspx")) {
			String content = q.getOrDefault("content", "");
			if (!content.isEmpty()) {
				mAdvices.add(new String[] { content, q.get("appid") });
				System.out.println("feedback from " + q.get("appid") + ": " + content);
			}
			send(ex, 200, ("<root><result>" + (content.isEmpty() ? 0 : 1) + "</result></root>")
					.getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/" + mApk.getName()) && mApk.isFile()) {
			send(ex, 200, Files.readAllBytes(mApk.toPath()));
		} else {
			send(ex, 404, new byte[0]);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		WebServiceStub stub = new WebServiceStub(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				new File(args[2]), args.length > 3 ? Integer.parseInt(args[3]) : 2);
		System.out.println("web service replacement on 127.0.0.1:" + stub.getPort());
	}
}
