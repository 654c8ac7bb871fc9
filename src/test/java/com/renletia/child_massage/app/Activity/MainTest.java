/*
 * Robolectric tests of the main screen: the health test result shown after the three test pages,
 * the task list of added symptoms and the new-medal alert. doTest walks the test pages by clicking
 * their buttons, building each next page from the intent the previous one started, and ends on the
 * main screen. Some tests set ChildApplication fields directly before building a screen so it
 * starts in the wanted state. Others write mySymptomTable with the helpers before the screen reads
 * it.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.AddShowSymptomDatabase;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Context context = RuntimeEnvironment.getApplication();
	private ChildApplication m_App = (ChildApplication) context;

	private Intent next(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	private String text(Activity activity, int id) {
		// Searches from the decor view so any view in the window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Answers the three test pages on their screens and opens the screen the last one starts. */
	private Activity_Main doTest(int[] symptoms, int two, int three) {
		// symptoms indexes the six symptom buttons. two picks higher, normal or lower, and three
		// picks very good, just ok or worse, each by index 0 to 2.
		int[] symptomButtons = {R.id.button_cough, R.id.button_fever, R.id.button_diarrhea, R.id.button_inappetence, R.id.button_attention, R.id.button_drystool};
		Activity one = Robolectric.buildActivity(Activity_HealthyTestOne.class).setup().get();
		for (int symptom : symptoms)
			one.findViewById(symptomButtons[symptom]).performClick();
		one.findViewById(R.id.button_sure).performClick();
		Activity pageTwo = Robolectric.buildActivity(Activity_HealthyTestTwo.class, next(one)).setup().get();
		pageTwo.findViewById(new int[]{R.id.button_higher, R.id.button_normal, R.id.button_lower}[two]).performClick();
		pageTwo.findViewById(R.id.button_sure).performClick();
		Activity pageThree = Robolectric.buildActivity(Activity_HealthyTestThree.class, next(pageTwo)).setup().get();
		pageThree.findViewById(new int[]{R.id.button_verygood, R.id.button_justok, R.id.button_worse}[three]).performClick();
		pageThree.findViewById(R.id.button_sure).performClick();
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next(pageThree)).setup().get();
		// Each test page must close itself once it hands on.
		assertTrue(one.isFinishing() && pageTwo.isFinishing() && pageThree.isFinishing());
		return main;
	}

	@Test
	public void firstRunShowsTheTestResultSavesItAndListsTheBuiltInSymptoms() {
		// Both flags are set on the app, so the main screen shows the test result and fills the
		// task list for the first time.
		m_App.dontDoTest = true;
		m_App.firstGetMySymptomDatabase = true;
		// cough and fever, lower, just ok: 100 - 20 - 10 - 10
		Activity_Main main = doTest(new int[]{0, 1}, 2, 1);

		assertEquals(View.VISIBLE, main.findViewById(R.id.testResult).getVisibility());
		assertEquals("60分", text(main, R.id.testResultNum));
		assertEquals(main.getString(R.string.healthyTestResult2), text(main, R.id.testResultText));
		main.findViewById(R.id.whatIsChildHealth).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.healthExplain).getVisibility());
		main.findViewById(R.id.explainOk).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.healthExplain).getVisibility());
		main.findViewById(R.id.shareWithFriend).performClick();
		// The share from the result panel counts once, starting from no count.
		assertEquals("1", App_Sharedpreferences.getSharedpreferences(context, "shareTotal"));
		assertEquals(main.getString(R.string.shareSucceed), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.ok).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.testResult).getVisibility());
		// Pressing ok saves the score as the health total and clears both first-run flags in
		// preferences.
		assertEquals("60", App_Sharedpreferences.getSharedpreferences(context, "healthTotal"));
		assertEquals("false", App_Sharedpreferences.getSharedpreferences(context, "dontDoTest"));
		assertEquals("false", App_Sharedpreferences.getSharedpreferences(context, "firstGetMySymptomDatabase"));
		ListView list = (ListView) main.findViewById(R.id.taskList_Added);
		assertEquals(2, list.getAdapter().getCount());
		// The built-in symptoms are listed 7 first, then 6.
		assertEquals(7, m_App.showSymptomList.get(0).get("symptomId"));
		assertEquals(6, m_App.showSymptomList.get(1).get("symptomId"));
	}

	@Test
	public void theScoreDecidesTheResultText() {
		// Across the three cases, each symptom costs 10, higher or lower costs 10, just ok costs
		// 10 and worse costs 20, while normal and very good cost nothing.
		m_App.dontDoTest = true;
		// one symptom, normal, very good: 90
		Activity_Main main = doTest(new int[]{3}, 1, 0);
		assertEquals("90分", text(main, R.id.testResultNum));
		assertEquals(main.getString(R.string.healthyTestResult1), text(main, R.id.testResultText));
		// all six, higher, worse: 100 - 60 - 10 - 20
		main = doTest(new int[]{0, 1, 2, 3, 4, 5}, 0, 2);
		assertEquals("10分", text(main, R.id.testResultNum));
		assertEquals(main.getString(R.string.healthyTestResult3), text(main, R.id.testResultText));
	}

	@Test
	public void listOpensASymptomAndALongPressDeletesIt() {
		AddShowSymptomDatabase.addShowSymptomDatabase(context, 6, 5, "3,10,33,34,35");
		AddShowSymptomDatabase.addShowSymptomDatabase(context, 7, 5, "36,37,38,39,40");
		SQLiteDatabase db = new MySymptomDatabaseHelper(context, "mySymptomTable.db3", m_App.MySymptomDatabaseVersion).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("completeNumberToday", 2);
		// lastDoTime is today's date in the yyyy:MM:dd form, so the 2 counts as done today.
		values.put("lastDoTime", new SimpleDateFormat("yyyy:MM:dd").format(new Date()));
		db.update("mySymptomTable", values, "symptomId = ?", new String[]{"6"});

		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.taskList_Added);
		// Running the looper lets the list lay out its rows, so getChildCount sees them.
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getChildCount());
		assertEquals(main.getString(R.string.alreadyDo) + "0%", text(list.getChildAt(0), R.id.alreadyDoText));
		// Symptom 6 has 2 of 5 steps done today, giving 40%; symptom 7 has none.
		assertEquals(main.getString(R.string.alreadyDo) + "40%", text(list.getChildAt(1), R.id.alreadyDoText));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = next(main);
		assertEquals(Activity_DoMassage.class.getName(), intent.getComponent().getClassName());
		assertEquals(6, intent.getIntExtra("symptomId", -1));

		main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		list = (ListView) main.findViewById(R.id.taskList_Added);
		// Long-pressing position 1, symptom 6, and agreeing must remove it both from the list and
		// from mySymptomTable.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		Cursor cursor = db.query("mySymptomTable", null, "symptomId = ?", new String[]{"6"}, null, null, null);
		assertEquals(0, cursor.getCount());
		main.findViewById(R.id.addMoreButton).performClick();
		assertEquals(Activity_AddChildTask.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void aNewChildMedalIsShownOnce() {
		// An index into the newChildMedal text array.
		m_App.getNewChildMedal = 3;
		ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class).setup();
		Activity_Main main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.alert_getNewChildMedal).getVisibility());
		assertEquals(main.getResources().getStringArray(R.array.newChildMedal)[3], text(main, R.id.getNewChildMedalText));
		main.findViewById(R.id.getNewChildMedalClick).performClick();
		assertEquals(Activity_ChildMedal.class.getName(), next(main).getComponent().getClassName());
		// After pause and resume the alert stays hidden, so it shows only once.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.alert_getNewChildMedal).getVisibility());
	}
}
