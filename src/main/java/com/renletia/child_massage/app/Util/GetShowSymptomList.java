/*
 * Brings every row of the per-user symptom table up to date for the current day and builds the
 * list of symptoms to show. A first pass reads all rows and clears completeToday,
 * completeNumberToday and alreadyDoArray on any row whose lastDoTime is not today. It counts rows
 * not complete today into needDoToday and writes each row back. A second query reads the updated
 * rows into showSymptomList, keeping one entry per symptom id within the bounds of
 * symptomAlreadyAdd and setting the matching symptomDone flag. Both the counter and the list are
 * rebuilt from scratch on every call.
 */
package com.renletia.child_massage.app.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GetShowSymptomList {
	static ChildApplication m_App;
	static MySymptomDatabaseHelper mySymptomDatabaseHelper;
	
	public static void getShowSymptomList(Context m_Context) {
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		m_App.needDoToday = 0;
		
		mySymptomDatabaseHelper = new MySymptomDatabaseHelper(m_Context, "mySymptomTable.db3", m_App.MySymptomDatabaseVersion);
		
        ContentValues values = null;
        Cursor cursor = mySymptomDatabaseHelper.getReadableDatabase().query("mySymptomTable",
                        new String[] { "symptomId", "completeToday", "completeNumberToday",
                						"acupointTotal", "whetherPushEveryDay", "lastDoTime",
                						"alreadyDoArray", "symptomAcupoints"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
       		 values = new ContentValues();
       		 // lastDoTime is compared with today's date written as year, month and day joined by
       		 // colons, with month and day padded to two digits. Any other value, including null,
       		 // counts as a new day and resets the progress columns.
       		 if (notToday(cursor.getString(5))) {
     			values.put("completeToday", "false");
     			values.put("completeNumberToday", 0);
     			values.put("alreadyDoArray", "");
       		 } else {
       			values.put("completeToday", cursor.getString(1));
       			values.put("completeNumberToday", cursor.getInt(2));
       			values.put("alreadyDoArray", cursor.getString(6));
       		 }
       		 values.put("symptomId", cursor.getInt(0));
       		 values.put("acupointTotal", cursor.getInt(3));
       		 values.put("whetherPushEveryDay", cursor.getString(4));
       		 // lastDoTime is written back unchanged, so repeated calls on a stale row keep
       		 // resetting it to the same values.
       		 values.put("lastDoTime", cursor.getString(5));
       		 values.put("symptomAcupoints", cursor.getString(7));
       		 
       		// parseBoolean is true only for "true", ignoring case. Any other stored text, or null,
       		// counts as not done and increments needDoToday.
       		if (!Boolean.parseBoolean(values.getAsString("completeToday")))
   		 		m_App.needDoToday++;
        	// Every column is rewritten, including the unchanged ones copied above, and the row is
        	// keyed by its symptomId text.
        	mySymptomDatabaseHelper.getReadableDatabase().update("mySymptomTable", values, "symptomId like ?", new String[]{cursor.getInt(0)+""});
        }
        cursor.close();
    	// Queried again so the second pass reads the values the first pass just wrote.
    	cursor = mySymptomDatabaseHelper.getReadableDatabase().query("mySymptomTable",
                 new String[] { "symptomId", "completeToday", "completeNumberToday",
   						"acupointTotal", "whetherPushEveryDay", "lastDoTime",
   						"alreadyDoArray", "symptomAcupoints"}, null, null, null, null, null);
    	
    	m_App.showSymptomList = new ArrayList<HashMap<String, Object>>();
	    // Clears the seen flags so that ids added on an earlier call do not block them now.
	    for (int i=0; i<m_App.symptomAlreadyAdd.length; i++)
	    	m_App.symptomAlreadyAdd[i] = false;
	    while (cursor.moveToNext()) {
	    	// Only ids from 0 to symptomAlreadyAdd.length-1 are kept, and a later row with an id
	    	// already seen is skipped. symptomDone is indexed by the same id, so it must be long
	    	// enough for these ids.
	    	if (cursor.getInt(0)<=m_App.symptomAlreadyAdd.length-1 && cursor.getInt(0)>=0 && !m_App.symptomAlreadyAdd[cursor.getInt(0)]) {
	    		m_App.symptomAlreadyAdd[cursor.getInt(0)] = true;
    			HashMap<String, Object> showSymptomItem = new HashMap<String, Object>();
    			showSymptomItem.put("symptomId", cursor.getInt(0));
    			showSymptomItem.put("completeToday", Boolean.parseBoolean(cursor.getString(1)));
    			showSymptomItem.put("completeNumberToday", cursor.getInt(2));
    			showSymptomItem.put("acupointTotal", cursor.getInt(3));
    			showSymptomItem.put("whetherPushEveryDay", Boolean.parseBoolean(cursor.getString(4)));
    			showSymptomItem.put("lastDoTime", cursor.getString(5));
    			showSymptomItem.put("alreadyDoArray", cursor.getString(6));
    			showSymptomItem.put("symptomAcupoints", cursor.getString(7));
    			
    			if ((Boolean)showSymptomItem.get("completeToday"))
    				m_App.symptomDone[(Integer)showSymptomItem.get("symptomId")] = true;
    			else
    				m_App.symptomDone[(Integer)showSymptomItem.get("symptomId")] = false;
    			
    			// Inserting at the front reverses table order, e.g. rows with ids 1, 4, 2 give a
    			// list ordered 2, 4, 1.
    			m_App.showSymptomList.add(0, showSymptomItem);
	    	}
        }
	    cursor.close();
	    
	    mySymptomDatabaseHelper.close();
	}

	/**
	 * Returns false only when date exactly equals the string built for today.
	 */
	private static boolean notToday(String date) {
		String dayNow = "";
		Calendar calendar = Calendar.getInstance();
		dayNow = dayNow + calendar.get(Calendar.YEAR) + ":";
		dayNow = dayNow + changeNum(calendar.get(Calendar.MONTH)+1) + ":";
		dayNow = dayNow + changeNum(calendar.get(Calendar.DAY_OF_MONTH));
		
		if (dayNow.equals(date))
			return false;
		else
			return true;
	}
	
	/**
	 * Pads values under ten with a leading zero, e.g. 7 gives "07" while 12 stays "12".
	 */
	private static String changeNum(int num) {
		if (num >= 10)
			return num + "";
		else
			return "0" + num;
	}
}
