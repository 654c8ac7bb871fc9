/*
 * Robolectric tests for adding symptoms on the add-task screen. Tapping a row downloads that
 * symptom's files, fills musicLength for its acupoints and writes its mySymptomTable row. Outcomes
 * are read from three places: the symptomBuy state in m_App.symptomList, the two SQLite tables,
 * and the files under childDownload on external storage. Downloads finish off the main thread, so
 * tests poll with TestSupport.waitFor and advance the main looper where the screen posts delayed
 * work. The network type is faked through the shadow ConnectivityManager, and server failures by
 * sending requests to a port nobody listens on.
 */
package com.renletia.child_massage.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.TestSupport;
import com.renletia.child_massage.app.Util.ChangeSymptomDatabase;
import com.renletia.child_massage.app.Util.ChildApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddChildTaskTest {
	private ChildApplication m_App = (ChildApplication) RuntimeEnvironment.getApplication();
	private ActivityController<Activity_AddChildTask> controller;
	private ListView list;

	@Before
	public void loadCatalogue() throws Exception {
		// Downloads are cleared first so every file check reflects only the current test. The base
		// data is then fetched, and the image named after SYMPTOMName[7] is awaited as the sign
		// that the catalogue is in place.
		TestSupport.clearDownloads();
		m_App.getBaseData();
		TestSupport.waitFor(() -> downloaded(m_App.SYMPTOMName[7] + ".png"));
		// Wi-Fi by default, so only the network tests meet a dialog.
		network(ConnectivityManager.TYPE_WIFI);
	}

	private void network(int type) {
		ConnectivityManager connectivityManager = (ConnectivityManager) m_App.getSystemService(ChildApplication.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network at all.
		Shadows.shadowOf(connectivityManager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void open() {
		controller = Robolectric.buildActivity(Activity_AddChildTask.class).setup();
		list = (ListView) controller.get().findViewById(R.id.addNewChildTaskList);
	}

	private void tap(int position) {
		// Goes through the list's click listener with the row's view, as a user tap would.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private int state(int position) {
		// States seen in these tests: -1 not downloaded, 0 downloading, 2 queued behind another
		// download, 1 added.
		return (Integer) m_App.symptomList.get(position).get("symptomBuy");
	}

	private static boolean downloaded(String name) {
		return new File(Environment.getExternalStorageDirectory(), "childDownload/" + name).exists();
	}

	/** Waits until the symptom whose last acupoint this is has been added (musicLength is filled last), letting the main looper's clock run (download all waits 1 s between symptoms). */
	private void waitForAdded(final int lastAcupointId) throws Exception {
		TestSupport.waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return m_App.musicLength.length >= lastAcupointId && m_App.musicLength[lastAcupointId - 1] > 0;
		});
	}

	/** The symptom's mySymptomTable row (acupointTotal, symptomAcupoints), or null. */
	private String task(int symptomId) {
		Cursor cursor = new MySymptomDatabaseHelper(m_App, "mySymptomTable.db3", 1).getReadableDatabase().query("mySymptomTable",
				new String[]{"acupointTotal", "symptomAcupoints"}, "symptomId = ?", new String[]{symptomId + ""}, null, null, null);
		// Joined as the total, a space, then the ids, for example "3 6,7,8".
		String row = cursor.moveToNext() ? cursor.getInt(0) + " " + cursor.getString(1) : null;
		cursor.close();
		return row;
	}

	private String symptomRow(int symptomId) {
		Cursor cursor = new SymptomDatabaseHelper(m_App, "symptomTable.db3", 1).getReadableDatabase().query("symptomTable",
				new String[]{"symptomPush", "symptomShow", "symptomBuy"}, "symptomId = ?", new String[]{symptomId + ""}, null, null, null);
		cursor.moveToNext();
		// For example "true true 1" for an added symptom.
		String row = cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2);
		cursor.close();
		return row;
	}

	@Test
	public void tapDownloadsTheSymptomAndAddsItToTheTaskList() throws Exception {
		open();
		tap(1);
		// The state changes on the tap itself, before any file arrives.
		assertEquals(0, state(1));
		// Acupoint 8 is the last of symptom 1's acupoints 6, 7 and 8.
		waitForAdded(8);

		assertEquals(1, state(1));
		assertEquals("3 6,7,8", task(1));
		for (String name : new String[]{"6.txt", "6.jpg", "6.mp3", "7.mp3", "8.mp3"})
			assertTrue(name, downloaded(name));
		// musicLength is indexed by acupoint id minus one.
		assertEquals(90, m_App.musicLength[6 - 1]);
		assertEquals(40, m_App.musicLength[8 - 1]);
		// The symptomTable rows are checked only after the screen has been paused.
		controller.pause();
		assertEquals("true true 1", symptomRow(1));
		assertEquals("false false -1", symptomRow(0));
	}

	@Test
	public void aSecondSymptomTappedDuringADownloadWaitsForIt() throws Exception {
		open();
		tap(1);
		// This tap comes while symptom 1 is still downloading, so symptom 2 waits in state 2
		// instead of starting.
		tap(2);
		assertEquals(0, state(1));
		assertEquals(2, state(2));
		// Acupoint 13 is symptom 2's last, so once it is filled both downloads are done.
		waitForAdded(13);

		assertEquals("3 6,7,8", task(1));
		assertEquals("4 9,11,12,13", task(2));
		for (String name : new String[]{"6.mp3", "8.txt", "9.jpg", "13.mp3"})
			assertTrue(name, downloaded(name));
	}

	@Test
	public void downloadAllTakesEverySymptomStillToDownload() throws Exception {
		// Marks symptom 3 as already bought, so download all must pass it over. It gets no task
		// row, and its file 14.txt is never fetched.
		ChangeSymptomDatabase.changeSymptomDatabase(m_App, 3, "false", "false", 1);
		open();
		controller.get().findViewById(R.id.title_btn_right).performClick();
		// Acupoint 30 ends symptom 5's list, the last one checked below.
		waitForAdded(30);

		for (int i = 0; i < 8; i++)
			assertEquals(1, state(i));
		assertEquals("4 1,2,4,5", task(0));
		assertEquals("4 20,21,22,30", task(5));
		assertNull(task(3));
		assertNull(task(6));
		assertFalse(downloaded("14.txt"));
		assertTrue(downloaded("30.mp3"));
	}

	@Test
	public void aFileTheServerCannotGiveLeavesTheSymptomToDownload() throws Exception {
		final ProxySelector old = ProxySelector.getDefault();
		// Binding port 0 takes a free port, and closing it leaves a port nobody listens on.
		ServerSocket socket = new ServerSocket(0);
		final int deadPort = socket.getLocalPort();
		socket.close();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Only sound files go through the dead proxy, so images and text still arrive and
				// the failure lands partway through the symptom.
				if (uri.getPath().endsWith(".mp3"))
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", deadPort)));
				return old.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			open();
			tap(0);
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			// Restored in finally so later tests see the normal network even if this one fails.
			ProxySelector.setDefault(old);
		}
		assertEquals(m_App.getString(R.string.wrongNet), ShadowToast.getTextOfLatestToast());
		// A partly fetched symptom goes back to state -1 with no task row, while its image stays
		// on disk.
		assertEquals(-1, state(0));
		assertTrue(downloaded("1.jpg"));
		assertFalse(downloaded("1.mp3"));
		assertNull(task(0));
	}

	@Test
	public void serverDownLeavesTheSymptomToDownload() throws Exception {
		// serverDown returns the previous http.proxyPort value, which is put back afterwards.
		String oldPort = TestSupport.serverDown();
		try {
			open();
			tap(2);
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			System.setProperty("http.proxyPort", oldPort);
		}
		assertEquals(m_App.getString(R.string.wrongNet), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, state(2));
		assertNull(task(2));
	}

	@Test
	public void noNetworkShowsTheDialogAndFetchesNothing() throws Exception {
		network(-1);
		open();
		tap(0);
		// Gives background work time to post, then runs what was posted, so the checks below also
		// cover anything the tap queued.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(m_App.getString(R.string.noNetDialogTitle), Shadows.shadowOf(dialog).getTitle());
		assertEquals(-1, state(0));
		assertFalse(downloaded("1.txt"));
	}

	@Test
	public void mobileNetworkAsksOnce() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		open();
		tap(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m_App.getString(R.string.mobileNetTitle), Shadows.shadowOf(dialog).getTitle());
		// Nothing starts before the user agrees.
		assertEquals(-1, state(3));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForAdded(16);

		tap(4);
		// Still the same dialog object: after one yes, a tap on mobile data downloads without
		// asking again.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		waitForAdded(19);
	}

	@Test
	public void opensTheSymptomMoreAppsAndMain() {
		open();
		tap(6);
		// Tapping row 6 opens the massage screen for symptom 6 rather than downloading it.
		Intent next = TestSupport.playUntilFinished(controller.get());
		assertEquals(Activity_DoMassage.class.getName(), next.getComponent().getClassName());
		assertEquals(6, next.getIntExtra("symptomId", -1));

		open();
		controller.get().findViewById(R.id.bottomBar_Right).performClick();
		assertEquals(Activity_MoreApp.class.getName(), TestSupport.playUntilFinished(controller.get()).getComponent().getClassName());

		open();
		controller.get().findViewById(R.id.title_btn_left).performClick();
		assertEquals(Activity_Main.class.getName(), TestSupport.playUntilFinished(controller.get()).getComponent().getClassName());
	}
}
