/*
 * Robolectric tests for the achievements page and the two medal pages, each driven by counts
 * written into shared preferences before the screen is built. Each test saves only the keys it
 * needs. It relies on Robolectric giving every test a fresh application, so any unsaved count
 * reads as none. Screens are built with setup(), so their fill code has run before any view is
 * read.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AcheivementTest {
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Takes keys and values in alternation; an odd number of arguments would index past the end on
	 * the last key.
	 */
	private void save(String... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2)
			App_Sharedpreferences.saveSharedpreferences(context, keysAndValues[i], keysAndValues[i + 1]);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSavedCountsAndTheMedalsTheyEarn() {
		// cough done 5 times earns its medal, fever 19 of 20 does not; 20 massages earn three mom medals
		save("healthTotal", "64", "healthUpToday", "8", "healthUpTotal", "24", "doMassageTotal", "20",
				"doMassageToday", "2", "shareTotal", "3", "doSymptom0", "5", "doSymptom1", "19");
		// Built only after saving, so the page reads the counts as it is created.
		Activity_Acheivement acheivement = Robolectric.buildActivity(Activity_Acheivement.class).setup().get();

		assertEquals("健康值：64分", text(acheivement, R.id.childHealthPoint));
		// The health bar is expected to show the health total itself, 64.
		assertEquals(64, ((ProgressBar) acheivement.findViewById(R.id.childHealthProgress)).getProgress());
		assertEquals("今天健康值提升了8分", text(acheivement, R.id.childHealthToday));
		assertEquals("累计健康值提升了24分", text(acheivement, R.id.childHealthTotal));
		assertEquals("累计推拿20次，今天推拿2次", text(acheivement, R.id.momDoMassage));
		assertEquals("已和好友分享3次", text(acheivement, R.id.momShare));
		assertEquals("1枚", text(acheivement, R.id.getMedal_child));
		assertEquals("3枚", text(acheivement, R.id.getMedal_mom));

		acheivement.findViewById(R.id.childMedal).performClick();
		// getNextStartedActivity takes the started intents one at a time in order, so each click
		// is checked right after it is made.
		assertEquals(Activity_ChildMedal.class.getName(), Shadows.shadowOf(acheivement).getNextStartedActivity().getComponent().getClassName());
		acheivement.findViewById(R.id.momMedal).performClick();
		assertEquals(Activity_MomMedal.class.getName(), Shadows.shadowOf(acheivement).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyAnUnearnedMedalShowsItsHint() {
		save("doSymptom0", "5", "doMassageTotal", "1");
		Activity[] pages = {Robolectric.buildActivity(Activity_ChildMedal.class).setup().get(),
				Robolectric.buildActivity(Activity_MomMedal.class).setup().get()};
		// Hint arrays listed in the same order as the pages.
		int[] hints = {R.array.childMedalToast, R.array.momMedalToast};
		for (int i = 0; i < pages.length; i++) {
			View firstRow = pages[i].findViewById(R.id.medalRow1);
			// Reset per page so a toast left over from the previous page cannot pass the null
			// check.
			ShadowToast.reset();
			// medalImage1 belongs to a medal the saved counts earn: doSymptom0 at 5 on the child
			// page and doMassageTotal at 1 on the mom page. It must show nothing. medalText2 is
			// unearned and must show entry 1 of that page's hint array.
			firstRow.findViewById(R.id.medalImage1).performClick();
			assertNull(ShadowToast.getLatestToast());
			firstRow.findViewById(R.id.medalText2).performClick();
			assertEquals(context.getResources().getStringArray(hints[i])[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void eachShareThatGoesOutAddsOne() {
		Activity_Acheivement acheivement = Robolectric.buildActivity(Activity_Acheivement.class).setup().get();
		// Two shares starting from no count must store 2, and the label must update without
		// reopening the page.
		acheivement.findViewById(R.id.showAcheivement).performClick();
		acheivement.findViewById(R.id.showAcheivement).performClick();
		assertEquals("2", App_Sharedpreferences.getSharedpreferences(context, "shareTotal"));
		assertEquals("已和好友分享2次", text(acheivement, R.id.momShare));
		assertEquals(context.getString(R.string.shareSucceed), ShadowToast.getTextOfLatestToast());
	}
}
