/*
 * Drives the more-apps screen under Robolectric. Each test builds Activity_MoreApp, then waits
 * through TestSupport.waitFor until its list has an adapter, because the list is filled from work
 * the app does off the main thread. It then checks the rows, the intent a click starts, or the
 * empty list when the server can't be reached. Both text and the click assertions rely on the
 * adapter that open waited for.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

	private ListView open() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity_MoreApp.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Polling here keeps the later getAdapter calls from meeting null; waitFor gives up with
		// an AssertionError after about 15 s.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private String text(ListView list, int position, int id) {
		// Passing null as convertView inflates a fresh row, so only this position's data is bound;
		// the row is then read by TextView id.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheServersAppsAndOpensALink() throws Exception {
		ListView list = open();

		assertEquals(3, list.getAdapter().getCount());
		assertEquals("宝宝识字", text(list, 0, R.id.title));
		assertEquals("看图识字，轻松学汉字", text(list, 0, R.id.info));
		assertEquals("宝宝食谱", text(list, 2, R.id.title));
		// Only checks that the third row's image got some drawable, not which one.
		assertNotNull(((ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.img)).getDrawable());
		list.performItemClick(null, 1, 1);
		// The activity's shadow records started activities instead of launching them, so the
		// ACTION_VIEW intent can be read back here.
		Intent intent = Shadows.shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://service.example/moreapp/app/2", intent.getDataString());
	}

	@Test
	public void serverDownSaysSoAndListsNothing() throws Exception {
		// The old port is kept so the finally block can put it back even if open times out, since
		// the property is JVM-wide.
		String oldPort = TestSupport.serverDown();
		try {
			ListView list = open();
			// Even when the fetch fails, the adapter still gets set, only empty; that is what lets
			// open return at all.
			assertEquals(0, list.getAdapter().getCount());
		} finally {
			System.setProperty("http.proxyPort", oldPort);
		}
		// ShadowToast keeps the latest toast's text, so it can be checked after the port has been
		// restored.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.checkInternet), ShadowToast.getTextOfLatestToast());
	}
}
