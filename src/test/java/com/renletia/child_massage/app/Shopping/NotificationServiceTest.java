/*
 * Tests NotificationService, which polls on a thread of its own. A test seeds the pushtime config
 * through DBHelper_XiaoNiMei, creates the service and waits for a sign that one polling round ran.
 * It then destroys the service and joins that thread before reading the database, the preferences
 * and the shadow notification manager. Joining first keeps a round still in progress from writing
 * after the assertions. A last test checks that a boot broadcast starts the service.
 */
package com.renletia.child_massage.app.Shopping;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renletia.child_massage.app.TestSupport;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	private ChildApplication m_App = (ChildApplication) RuntimeEnvironment.getApplication();
	/**
	 * The shadow records every notify call, so size and getAllNotifications show what the service
	 * posted.
	 */
	private ShadowNotificationManager notifications = Shadows.shadowOf(
			(NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Destroys the service and waits until its polling thread has finished the round it is in. */
	private void destroy(ServiceController<NotificationService> service) throws Exception {
		// The thread is found by a stack frame whose class name ends in $ServiceRunner. It must
		// still be running at this point, before destroy, or poller stays null.
		Thread poller = null;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			for (StackTraceElement frame : thread.getStackTrace())
				if (frame.getClassName().endsWith("$ServiceRunner"))
					poller = thread;
		service.destroy();
		// join returns after 20 s even if the thread has not ended by then.
		poller.join(20000);
	}

	@Test
	public void pollingRoundKeepsTheNewPushTimeAndPostsTheMessage() throws Exception {
		// Stored lower than 1765200000, the value expected afterwards, so the server's push counts
		// as newer.
		new DBHelper_XiaoNiMei(m_App).setConfig("pushtime", "1765100000");
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		try {
			// The polling thread sets ChildApplication's shoppingDataUpdate field, which is why
			// the test waits on it instead of asserting at once.
			TestSupport.waitFor(() -> m_App.shoppingDataUpdate);
		} finally {
			destroy(service);
		}
		assertEquals("1765200000", new DBHelper_XiaoNiMei(m_App).getConfig("pushtime"));
		assertEquals("true", App_Sharedpreferences.getSharedpreferences(m_App, "shoppingDataUpdate"));
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("商城上新了，来看看宝宝用品吧", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void nothingNewerPostsNothing() throws Exception {
		// Seeding the same value the first test ends with leaves nothing newer to post.
		new DBHelper_XiaoNiMei(m_App).setConfig("pushtime", "1765200000");
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// In this case no notification is posted and no flag changes, so the test waits on a log
		// entry under the Notification tag instead of on shoppingDataUpdate.
		try {
			// 等到这一轮的请求发出
			TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("Notification").isEmpty());
		} finally {
			destroy(service);
		}
		assertEquals(0, notifications.size());
		assertEquals("1765200000", new DBHelper_XiaoNiMei(m_App).getConfig("pushtime"));
	}

	@Test
	public void bootStartsTheService() {
		// Idling the main looper delivers the broadcast to the receivers registered for
		// ACTION_BOOT_COMPLETED. The shadow application then records the started service instead
		// of running it.
		m_App.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(NotificationService.class.getName(),
				Shadows.shadowOf(m_App).getNextStartedService().getComponent().getClassName());
	}
}
