/*
 * The single test gets the launcher activity from the package manager and plays it with
 * TestSupport.playUntilFinished until it finishes. It then builds whatever activity that launcher
 * started and prints the visible text of its view tree. Media playback is given a fixed duration
 * first. At the end the test polls the application's noChildSymptemData flag so that loading on
 * the app's thread has time to finish.
 */
package com.renletia.child_massage.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.Util.ChildApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as a user would, with Robolectric as the device: the manifest's launcher screen,
 * its fade-in, then the screen it opens, printed with its texts. Run only by the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// the device plays every sound for a second
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The launch intent names the launcher's class, which is loaded by name and checked to be
		// an Activity before Robolectric builds it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The launcher has to finish within playUntilFinished's 500 frames for next to name a
		// screen.
		Intent next = TestSupport.playUntilFinished(Robolectric.buildActivity(launcher, launch).setup().get());
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Opened: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		// the symptom catalogue arrives on the app's own thread
		ChildApplication m_App = (ChildApplication) context;
		// Polls at most 100 times with 100 ms sleeps, about 10 s, and stops early once
		// noChildSymptemData turns false; the test passes either way.
		for (int i = 0; i < 100 && m_App.noChildSymptemData; i++)
			Thread.sleep(100);
	}

	private void print(View view) {
		// Hidden views and everything under them are skipped. A visible view prints its non-empty
		// text indented by two spaces, then its children in order, depth first.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
