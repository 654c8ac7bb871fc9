/*
 * Robolectric tests of doing symptom 6's massage. The list screen, Activity_DoMassage, starts one
 * Activity_Acupoint screen per step, and each step leads back to the list. Tests move between
 * screens by reading the intent the current screen started and building the next screen from it.
 * Time is driven by advancing the main looper's clock. Results are read from shared preferences,
 * symptom 6's mySymptomTable row and ChildApplication fields.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.TestSupport;
import com.renletia.child_massage.app.Util.AddShowSymptomDatabase;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.CompleteAcupoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DoMassageTest {
	private Context context = RuntimeEnvironment.getApplication();
	private ChildApplication m_App = (ChildApplication) context;
	private Intent symptom6;

	@Before
	public void setUp() {
		// Every source reports a 600000 ms duration with no preparation delay, so sounds outlast
		// every step run here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// the splash opens symptom 6 as a reminded one; Activity_Main puts it in the task list on its first fill
		App_Sharedpreferences.saveSharedpreferences(context, "dontDoTest", "false");
		App_Sharedpreferences.saveSharedpreferences(context, "goToWhere", "6");
		// The intent the splash starts is kept and reused by each test to open the list.
		symptom6 = TestSupport.playUntilFinished(Robolectric.buildActivity(Activity_Welcome.class).setup().get());
		AddShowSymptomDatabase.addShowSymptomDatabase(context, 6, 5, context.getString(R.string.symptom6Acupoints));
	}

	private Activity open(Intent intent) {
		// Only these two screens appear here, told apart by the target's class name.
		Class<? extends Activity> screen = intent.getComponent().getClassName().endsWith("DoMassage")
				? Activity_DoMassage.class : Activity_Acupoint.class;
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private Intent next(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	private View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.myAcupointList);
		// Builds a fresh row from MyAcupointAdapter with no recycled view, so it reflects the
		// current done flags.
		return list.getAdapter().getView(position, null, list);
	}

	private Intent tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.myAcupointList);
		list.performItemClick(row(screen, position), position, position);
		return next(screen);
	}

	private void seconds(int n) {
		ShadowLooper.idleMainLooper(n, TimeUnit.SECONDS);
	}

	private String pref(String key) {
		return App_Sharedpreferences.getSharedpreferences(context, key);
	}

	/** symptom 6's row in the task list: completeToday, completeNumberToday, alreadyDoArray */
	private String[] row6() {
		MySymptomDatabaseHelper helper = new MySymptomDatabaseHelper(context, "mySymptomTable.db3", 1);
		Cursor cursor = helper.getReadableDatabase().query("mySymptomTable", new String[]{"completeToday", "completeNumberToday", "alreadyDoArray"},
				"symptomId = ?", new String[]{"6"}, null, null, null);
		cursor.moveToNext();
		String[] row = {cursor.getString(0), cursor.getString(1), cursor.getString(2)};
		cursor.close();
		helper.close();
		return row;
	}

	@Test
	public void listsTheSymptomsAcupoints() {
		Activity screen = open(symptom6);

		assertEquals(context.getString(R.string.symptom6Name), ((TextView) screen.findViewById(R.id.title_title)).getText());
		String[] names = context.getResources().getStringArray(R.array.defaultAcupointName);
		assertEquals(5, ((ListView) screen.findViewById(R.id.myAcupointList)).getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((TextView) row(screen, i).findViewById(R.id.acupointName)).getText());
			assertEquals(View.INVISIBLE, row(screen, i).findViewById(R.id.acupointDone).getVisibility());
		}
		Intent step = tapRow(screen, 2);
		assertEquals(Activity_Acupoint.class.getName(), step.getComponent().getClassName());
		assertEquals(2, step.getIntExtra("acupointPosition", -1));
		// Position 2 maps to acupoint id 33, the third id in symptom 6's list.
		assertEquals(33, step.getIntExtra("acupointId", -1));
		assertFalse(step.getBooleanExtra("whetherDoAll", true));
	}

	@Test
	public void aStepCannotBeLeftUnfinished() {
		Activity step = open(tapRow(open(symptom6), 2));
		// 38 seconds stays short of the 40 that finish this step in the next test.
		seconds(38);

		step.findViewById(R.id.nextExercise).performClick();
		assertEquals(context.getString(R.string.cannotMove), ShadowToast.getTextOfLatestToast());
		assertFalse(step.isFinishing());
		assertNull(next(step));

		step.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("别偷懒哦，这一步要做满100次才有效果", ShadowToast.getTextOfLatestToast());
		assertTrue(step.isFinishing());
		assertEquals(Activity_DoMassage.class.getName(), next(step).getComponent().getClassName());
		// Leaving early counts nothing: the health total stays unset and no step is counted today.
		assertEquals("", pref("healthTotal"));
		assertEquals("0", row6()[1]);
	}

	@Test
	public void aFinishedStepIsDoneAndAddsHealth() {
		Activity step = open(tapRow(open(symptom6), 2));
		// Forty seconds complete step 33.
		seconds(40);

		assertEquals("4", pref("healthTotal"));
		assertEquals("4", pref("healthUpToday"));
		assertEquals("1", pref("doMassageTotal"));
		assertEquals("您已累计推拿1次，获得勋章：初学妈妈", ShadowToast.getTextOfLatestToast());
		// Not complete today, one step done, and position 2 recorded as done.
		assertArrayEquals(new String[]{"false", "1", "2"}, row6());

		step.findViewById(R.id.title_btn_left).performClick();
		Activity screen = open(next(step));
		assertEquals(View.VISIBLE, row(screen, 2).findViewById(R.id.acupointDone).getVisibility());
		assertEquals(View.INVISIBLE, row(screen, 3).findViewById(R.id.acupointDone).getVisibility());
		// One of five steps done does not mark the symptom done.
		assertFalse(m_App.symptomDone[6]);
	}

	@Test
	public void pausingAndPlayingAgainWithinASecondKeepsOneCountdown() {
		Activity step = open(tapRow(open(symptom6), 2));
		// Opening the step already starts its sound.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(step, "m_Player")).isPlaying());
		seconds(2);
		// Pause and play again within the same second. Seven seconds of clock in all must leave
		// the display at 00:32, as one running countdown would.
		step.findViewById(R.id.exercisePlay).performClick();
		step.findViewById(R.id.exercisePlay).performClick();
		seconds(5);
		assertEquals("00:32", ((TextView) step.findViewById(R.id.exerciseTime)).getText().toString());
	}

	@Test
	public void aStepWhoseSoundIsMissingRunsOnItsTimer() {
		Activity screen = open(symptom6);
		// no sound for the step, and a player that refuses every call made before it is prepared
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		Activity step = open(tapRow(screen, 2));
		step.findViewById(R.id.exercisePlay).performClick();
		step.findViewById(R.id.exercisePlay).performClick();
		// The step still completes on its own timer after 40 seconds.
		seconds(40);

		assertEquals("4", pref("healthTotal"));
		// Once the step is done, next moves on to the following step.
		step.findViewById(R.id.nextExercise).performClick();
		assertEquals(Activity_Acupoint.class.getName(), next(step).getComponent().getClassName());
	}

	@Test
	public void doingAllSkipsTheDoneStepsAndCompletesTheSymptom() {
		// step 3 was done earlier today, and the symptom once before (its child medal comes with the 2nd time)
		CompleteAcupoint.completeAcupoint(open(symptom6), 6, 2);
		App_Sharedpreferences.saveSharedpreferences(context, "doSymptom6", "1");
		Activity screen = open(symptom6);

		screen.findViewById(R.id.title_btn_right).performClick();
		// The dialog asks whether to skip steps already done; agreeing starts the run through all
		// steps.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(context.getString(R.string.whetherIgnore_Text), Shadows.shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		List<Integer> played = new ArrayList<Integer>();
		Intent intent = next(screen);
		// Follows the chain of step screens until a screen starts something other than a step.
		while (intent.getComponent().getClassName().endsWith("Acupoint")) {
			assertTrue(intent.getBooleanExtra("whetherDoAll", false));
			Activity step = open(intent);
			// A step already done closes at once and passes the next intent on without playing.
			if (!step.isFinishing()) {
				played.add(intent.getIntExtra("acupointPosition", -1));
				// Each step is run for its own sound length, looked up by acupoint id.
				seconds(m_App.musicLength[intent.getIntExtra("acupointId", 0) - 1]);
				step.findViewById(R.id.nextExercise).performClick();
			}
			intent = next(step);
		}

		assertEquals("[0, 1, 3, 4]", played.toString());
		assertEquals(context.getString(R.string.lastPage), ShadowToast.getTextOfLatestToast());
		// Done today, all five steps counted, and the done order lists the earlier step 2 first.
		assertArrayEquals(new String[]{"true", "5", "2,0,1,3,4"}, row6());
		// Four steps at 4 each, plus 10 for finishing the symptom.
		assertEquals(4 * 4 + 10 + "", pref("healthTotal"));
		assertEquals("2", pref("doSymptom6"));
		// The second completion of symptom 6 earns its child medal, stored as 6.
		assertEquals(6, m_App.getNewChildMedal);

		screen = open(intent);
		screen.findViewById(R.id.title_btn_right).performClick();
		// A symptom finished today cannot be run again, so no screen starts.
		assertEquals(context.getString(R.string.doAnotherTime), ShadowToast.getTextOfLatestToast());
		assertNull(next(screen));
	}
}
