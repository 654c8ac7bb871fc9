/*
 * Checks the night-mode check box on the settings screen. A click repaints the setting_back view's
 * colour from day to night. The choice is also stored, so ChildApplication.getBaseData reloads it
 * into whetherNight, and a freshly built activity starts checked and dark.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private ChildApplication m_App = (ChildApplication) RuntimeEnvironment.getApplication();

	private int background(Activity_Setting activity) {
		// Assumes the background is a plain ColorDrawable; any other drawable makes this cast
		// throw ClassCastException.
		return ((ColorDrawable) activity.findViewById(R.id.setting_back).getBackground()).getColor();
	}

	@Test
	public void nightSwitchRecoloursAndIsReadBackOnTheNextStart() {
		Activity_Setting activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		assertEquals(m_App.getResources().getColor(R.color.background_day), background(activity));

		activity.findViewById(R.id.whetherNight).performClick();
		assertEquals(m_App.getResources().getColor(R.color.background_night), background(activity));

		// Clearing the in-memory flag first proves that getBaseData reads the stored value rather
		// than keeping what the click set.
		m_App.whetherNight = false;
		m_App.getBaseData();
		assertTrue(m_App.whetherNight);
		activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		assertTrue(((CheckBox) activity.findViewById(R.id.whetherNight)).isChecked());
		assertEquals(m_App.getResources().getColor(R.color.background_night), background(activity));
	}
}
