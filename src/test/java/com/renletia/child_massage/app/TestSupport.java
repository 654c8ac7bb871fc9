/*
 * Static helpers shared by the Robolectric tests. They hold no state of their own, but serverDown
 * changes a JVM-wide system property that callers must put back. playUntilFinished advances only
 * the looper's clock, while waitFor also sleeps real time so that the app's threads can make
 * progress.
 */
package com.renletia.child_massage.app;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.os.Environment;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the host does for the tests: it runs the main looper frame by frame, waits for the app's
 * own threads, and can take the stub server away.
 */
public class TestSupport {

	/** Runs 20 ms frames until the activity finishes (at most 10 s of app time); returns what it started. */
	public static Intent playUntilFinished(Activity activity) {
		// 500 frames of 20 ms give the 10 s bound; each idle moves the clock on, so delayed
		// messages run as they come due.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		// Null if the activity started nothing.
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** Waits up to 15 s of real time for a condition set by the app's own threads, running the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			// The looper runs before each check so results posted back by app threads get handled;
			// 300 tries with 50 ms sleeps make up the 15 s.
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Points the app at a port where nothing answers, as if the server were down; returns the old port. */
	public static String serverDown() throws Exception {
		// Port 0 makes the system choose a free port; closing the socket leaves nothing listening
		// on it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// setProperty returns the previous value, which is null if none was set.
		return System.setProperty("http.proxyPort", port + "");
	}

	/** The device's storage outlives a test: starts one with no downloaded files. */
	public static void clearDownloads() {
		// listFiles gives null when the folder doesn't exist, so the loop is skipped then; only
		// files directly inside the folder are deleted.
		File[] files = new File(Environment.getExternalStorageDirectory(), "childDownload").listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}
}
