package com.solrano.multifunclight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.WebServiceStub;

/** Starts the web service replacement and points the app's HTTP at it through the proxy setting. */
class WebTestSupport {
	static WebServiceStub start(int latestVcode, int updateType) throws IOException {
		File apk = File.createTempFile("update", ".apk");
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		WebServiceStub stub = new WebServiceStub(0, latestVcode, apk, updateType);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
		// the tasks' background work runs at once, their results reach the main looper
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
		return stub;
	}

	/** Runs the main looper until the condition holds, for up to 5 seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call())
			throw new AssertionError("condition not reached");
	}
}
