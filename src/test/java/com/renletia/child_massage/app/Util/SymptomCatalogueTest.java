package com.renletia.child_massage.app.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;
import com.renletia.child_massage.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SymptomCatalogueTest {
	private ChildApplication m_App = (ChildApplication) RuntimeEnvironment.getApplication();

	private Cursor symptom(int symptomId) {
		Cursor cursor = new SymptomDatabaseHelper(m_App, "symptomTable.db3", 1).getReadableDatabase().query("symptomTable",
				new String[]{"symptomName", "symptomAcupoints", "symptomBuy"}, "symptomId = ?", new String[]{symptomId + ""}, null, null, null);
		cursor.moveToNext();
		return cursor;
	}

	@Test
	public void serverDownKeepsTheBuiltInDataThenTheCatalogueFillsTheTableKeepingStates() throws Exception {
		TestSupport.clearDownloads();
		String oldPort = TestSupport.serverDown();
		try {
			m_App.getBaseData();
			Thread.sleep(1000);
		} finally {
			System.setProperty("http.proxyPort", oldPort);
		}
		assertTrue(m_App.noChildSymptemData);
		assertEquals("", symptom(0).getString(1));
		assertEquals(-1, symptom(0).getInt(2));
		assertEquals(1, symptom(7).getInt(2));
		assertEquals(120, m_App.musicLength[3 - 1]);
		assertEquals(40, m_App.musicLength[40 - 1]);
		ChangeSymptomDatabase.changeSymptomDatabase(m_App, 1, "true", "true", 1);

		m_App.getBaseData();
		final File icon = new File(Environment.getExternalStorageDirectory(), "childDownload/" + m_App.SYMPTOMName[7] + ".png");
		TestSupport.waitFor(() -> icon.length() > 0);

		assertFalse(m_App.noChildSymptemData);
		assertEquals("咳嗽", symptom(0).getString(0));
		assertEquals("1,2,4,5", symptom(0).getString(1));
		assertEquals(-1, symptom(0).getInt(2));
		assertEquals(1, symptom(1).getInt(2));
		assertEquals("3,10,33,34,35", symptom(6).getString(1));
		for (int i = 0; i < m_App.symptomNumber; i++)
			assertTrue(new File(Environment.getExternalStorageDirectory(), "childDownload/" + m_App.SYMPTOMName[i] + ".png").length() > 0);
	}
}
