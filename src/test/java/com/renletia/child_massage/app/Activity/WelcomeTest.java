/*
 * Exercises the launcher screen Activity_Welcome through launch, which runs the screen's timed
 * frames until it finishes and returns the activity it started. Its state lives in shared
 * preferences and SQLite tables that persist between launches in a test. So each test seeds
 * preferences, launches once or more, and reads preferences, scheduled alarms or table rows
 * afterwards. The cases cover the daily counter reset with its two daily alarms, the choice of the
 * next screen, and the rebuild of the symptom tables, which finishes on another thread.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;
import com.renletia.child_massage.app.TestSupport;
import com.renletia.child_massage.app.Util.AddShowSymptomDatabase;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	private Context context = RuntimeEnvironment.getApplication();

	private Intent launch() {
		// Each call builds a new activity, so two calls in one test act as two app starts sharing
		// the same stored state.
		return TestSupport.playUntilFinished(Robolectric.buildActivity(Activity_Welcome.class).setup().get());
	}

	@Test
	public void firstRunResetsCountersSchedulesAlarmsAndOpensHealthTest() {
		// A saved date in the past makes this launch count as a new day, so the seeded counters
		// are expected back at 0.
		App_Sharedpreferences.saveSharedpreferences(context, "savedDate", "2000:01:01");
		App_Sharedpreferences.saveSharedpreferences(context, "doMassageToday", "7");
		App_Sharedpreferences.saveSharedpreferences(context, "healthUpToday", "28");

		Intent next = launch();

		// With dontDoTest never saved, the welcome screen goes on to the first health test.
		assertEquals(Activity_HealthyTestOne.class.getName(), next.getComponent().getClassName());
		assertEquals("0", App_Sharedpreferences.getSharedpreferences(context, "doMassageToday"));
		assertEquals("0", App_Sharedpreferences.getSharedpreferences(context, "healthUpToday"));
		assertEquals("true", App_Sharedpreferences.getSharedpreferences(context, "whetherPush"));
		// These are only the alarms the shadow AlarmManager recorded; nothing fires during the
		// test.
		List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf(
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		int hours = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			// Every trigger must be later than now, whatever hour the test happens to run at.
			assertTrue(calendar.getTimeInMillis() > System.currentTimeMillis());
			hours += calendar.get(Calendar.HOUR_OF_DAY);
		}
		// Summing the hours checks both alarms without depending on their order, e.g. 20 + 22 =
		// 42.
		assertEquals(20 + 22, hours);
	}

	@Test
	public void sameDayKeepsCounters() {
		// The first launch stores today's date, so the second sees the same day and must leave the
		// counter written in between untouched.
		launch();
		App_Sharedpreferences.saveSharedpreferences(context, "doMassageToday", "3");
		launch();
		assertEquals("3", App_Sharedpreferences.getSharedpreferences(context, "doMassageToday"));
	}

	@Test
	public void afterTheTestOpensMainOrTheRemindedSymptomOnce() {
		// dontDoTest set to false sends the launch to Activity_Main instead of the health test.
		App_Sharedpreferences.saveSharedpreferences(context, "dontDoTest", "false");
		assertEquals(Activity_Main.class.getName(), launch().getComponent().getClassName());

		// goToWhere holds a symptom id. The next launch opens Activity_DoMassage with it as
		// symptomId, and the one after goes to Activity_Main again, so the value is used only
		// once.
		App_Sharedpreferences.saveSharedpreferences(context, "goToWhere", "3");
		Intent next = launch();
		assertEquals(Activity_DoMassage.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("symptomId", -1));
		assertEquals(Activity_Main.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void rebuildEmptiesTheTaskListAndResetsSymptoms() throws Exception {
		launch();
		final ChildApplication m_App = (ChildApplication) context;
		// Seeds a symptom row and sets both flags to the values that the next launch is expected
		// to flip back.
		AddShowSymptomDatabase.addShowSymptomDatabase(context, 6, 5, "3,10,33,34,35");
		App_Sharedpreferences.saveSharedpreferences(context, "useOldDatabase", "true");
		App_Sharedpreferences.saveSharedpreferences(context, "firstGetMySymptomDatabase", "false");

		launch();
		// The rebuild finishes on another thread, so the test polls until symptom 7's symptomBuy
		// reads -1 before checking the rest.
		TestSupport.waitFor(() -> symptomBuy(7) == -1);

		// Opened with the app's own MySymptomDatabaseVersion; an empty result shows that the task
		// list was cleared.
		Cursor cursor = new MySymptomDatabaseHelper(context, "mySymptomTable.db3", m_App.MySymptomDatabaseVersion)
				.getReadableDatabase().query("mySymptomTable", null, null, null, null, null, null);
		assertEquals(0, cursor.getCount());
		assertEquals(-1, symptomBuy(6));
		assertEquals("false", App_Sharedpreferences.getSharedpreferences(context, "useOldDatabase"));
		assertEquals("true", App_Sharedpreferences.getSharedpreferences(context, "firstGetMySymptomDatabase"));
	}

	private int symptomBuy(int symptomId) {
		// The id must have a row; with none, the cursor stays before the first row and getInt
		// throws.
		Cursor cursor = new SymptomDatabaseHelper(context, "symptomTable.db3", 1).getReadableDatabase().query("symptomTable",
				new String[]{"symptomBuy"}, "symptomId = ?", new String[]{symptomId + ""}, null, null, null);
		cursor.moveToNext();
		return cursor.getInt(0);
	}
}
