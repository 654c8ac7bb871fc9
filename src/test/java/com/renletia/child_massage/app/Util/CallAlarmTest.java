package com.renletia.child_massage.app.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.renletia.child_massage.app.Activity.Activity_Welcome;
import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CallAlarmTest {
	private ChildApplication m_App = (ChildApplication) RuntimeEnvironment.getApplication();
	private ShadowNotificationManager notifications = Shadows.shadowOf(
			(NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE));

	/** The broadcast of the alarm that Activity_Welcome sets for that hour. */
	private void fireAlarm(int hour) {
		m_App.sendBroadcast(new Intent(m_App, CallAlarm.class).setAction("android.intent.action.START_ALARM")
				.addCategory(Intent.CATEGORY_HOME).putExtra("com.renletia.child_attention.id", hour));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void alarmWithASymptomToDoRemindsAndOpensIt() {
		App_Sharedpreferences.saveSharedpreferences(m_App, "whetherPush", "true");
		AddShowSymptomDatabase.addShowSymptomDatabase(m_App, 6, 5, "3,10,33,34,35");

		fireAlarm(22);

		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(m_App.getResources().getStringArray(R.array.pushText)[1], notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今天还有1项推拿任务没有完成哦", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(notification.sound.toString().endsWith("/" + R.raw.alarm));
		assertEquals(Activity_Welcome.class.getName(),
				Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(6, m_App.goToWhere);
		assertEquals("6", App_Sharedpreferences.getSharedpreferences(m_App, "goToWhere"));
	}

	@Test
	public void newDaysFirstAlarmCountsTheTasksFinishedYesterday() {
		App_Sharedpreferences.saveSharedpreferences(m_App, "whetherPush", "true");
		AddShowSymptomDatabase.addShowSymptomDatabase(m_App, 6, 5, "3,10,33,34,35");
		AddShowSymptomDatabase.addShowSymptomDatabase(m_App, 7, 5, "36,37,38,39,40");
		// symptom 6 was finished on a past day, and the app has not been opened since
		ContentValues values = new ContentValues();
		values.put("completeToday", "true");
		values.put("lastDoTime", "2026:01:01");
		MySymptomDatabaseHelper helper = new MySymptomDatabaseHelper(m_App, "mySymptomTable.db3", m_App.MySymptomDatabaseVersion);
		helper.getWritableDatabase().update("mySymptomTable", values, "symptomId = ?", new String[] { "6" });
		helper.close();

		fireAlarm(20);

		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(m_App.getResources().getStringArray(R.array.pushText)[0], notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今天还有2项推拿任务没有完成哦", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void alarmPostsNothingWithPushOffOrNothingToDo() {
		App_Sharedpreferences.saveSharedpreferences(m_App, "whetherPush", "true");
		fireAlarm(20);
		assertEquals(0, notifications.size());

		AddShowSymptomDatabase.addShowSymptomDatabase(m_App, 6, 5, "3,10,33,34,35");
		App_Sharedpreferences.saveSharedpreferences(m_App, "whetherPush", "false");
		fireAlarm(20);
		assertEquals(0, notifications.size());
		assertEquals("", App_Sharedpreferences.getSharedpreferences(m_App, "goToWhere"));
	}
}
