/*
 * Turns comma-separated number lists into int arrays on the shared ChildApplication object. It
 * then looks up each listed acupoint's name and length in the acupoint table and builds a done
 * flag for each position. getNowAcupointList must run before getAcupointInfo and getWhetherDone,
 * which size their arrays from nowAcupointList, and getNowAlreadyDoList should run before
 * getWhetherDone. putDefaultAcupoint seeds the acupoint table with ten fixed rows.
 * checkShowSymptom rebuilds the shown symptom list, passes each entry to ChangeSymptomDatabase and
 * reloads the full symptom list.
 */
package com.renletia.child_massage.app.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renletia.child_massage.app.Database.AcupointDatabaseHelper;
import com.renletia.child_massage.app.R;

import java.util.HashMap;

public class GetDataUtil {
	/**
	 * Cached application reference; every method except putDefaultAcupoint fetches it again from
	 * the given context before using it.
	 */
	static ChildApplication m_App;

	/**
	 * Replaces nowAcupointList with the parsed values in order, e.g. "3,10,33" gives {3, 10, 33}.
	 * The text must be non-null and every piece a plain integer. An empty string splits into one
	 * empty piece, so Integer.parseInt throws NumberFormatException.
	 */
	public static void getNowAcupointList(Context m_Context, String data) {
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		String list[] = data.split(",");
		m_App.nowAcupointList = new int[list.length];
		for (int i=0; i<list.length; i++)
			m_App.nowAcupointList[i] = Integer.parseInt(list[i]);
	}
	
	/**
	 * Unlike getNowAcupointList, null or empty text is accepted and stores null, meaning nothing
	 * is done yet. Any other text is parsed the same way, e.g. "0,2" gives {0, 2}.
	 */
	public static void getNowAlreadyDoList(Context m_Context, String data) {
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		if (data==null || data.equals(""))
			m_App.nowAlreadyDoList = null;
		else {
			String list[] = data.split(",");
			m_App.nowAlreadyDoList = new int[list.length];
			for (int i=0; i<list.length; i++)
				m_App.nowAlreadyDoList[i] = Integer.parseInt(list[i]);
		}
	}
	
	public static void getAcupointInfo(Context m_Context) {
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		// Both result arrays line up with nowAcupointList by position, so index i holds the length
		// and name of the i-th listed id.
		m_App.nowAcupointLength = new int[m_App.nowAcupointList.length];
		m_App.nowAcupointNameList = new String[m_App.nowAcupointList.length];
		Cursor cursor = null;
		AcupointDatabaseHelper acupointDatabaseHelper = new AcupointDatabaseHelper(m_Context, "acupointTable.db3", 1);

		for (int i=0; i<m_App.nowAcupointList.length; i++) {
			// Matches by the id's decimal text. With no wildcard characters in the pattern, LIKE
			// matches only rows whose id text equals it, so 3 does not match 33.
			cursor = acupointDatabaseHelper.getReadableDatabase().query("acupointTable", new String[]{"acupointName", "acupointLength"},
					"acupointId like ?", new String[]{m_App.nowAcupointList[i]+""}, null, null, null);
			// If several rows match, the last one wins. If none match, the slot keeps its default:
			// length 0 and name null.
			while (cursor.moveToNext()) {
				m_App.nowAcupointLength[i] = cursor.getInt(1);
				m_App.nowAcupointNameList[i] = cursor.getString(0);
			}
			// Each per-id cursor is closed before the next query, so only one is open at a time.
			cursor.close();
		}
		acupointDatabaseHelper.close();
	}
	
	public static void getWhetherDone(Context m_Context) {
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		// Flags are indexed by position in nowAcupointList, not by acupoint id.
		m_App.whetherDone = new boolean[m_App.nowAcupointList.length];
		for (int i=0; i<m_App.whetherDone.length; i++) {
			m_App.whetherDone[i] = false;
		}
		
		if (m_App.nowAlreadyDoList!=null)
			for (int i=0; i<m_App.nowAlreadyDoList.length; i++) {
				// Each value in nowAlreadyDoList is used as a position, so it must lie between 0
				// and nowAcupointList.length-1 or an ArrayIndexOutOfBoundsException follows. For
				// example, list {3,10,33} with done {0,2} gives {true,false,true}.
				m_App.whetherDone[m_App.nowAlreadyDoList[i]] = true;
			}
	}
	
	/**
	 * Inserts ten rows with fixed ids 3, 10 and 33 to 40, taking names in order from the
	 * defaultAcupointName string array, which therefore needs at least ten entries. Lengths are
	 * 120 for id 3, 60 for ids 10 and 34 to 36, and 40 for the rest.
	 */
	public static void putDefaultAcupoint(Context m_Context) {
		ContentValues values = null;
		AcupointDatabaseHelper acupointDatabaseHelper = new AcupointDatabaseHelper(m_Context, "acupointTable.db3", 1);
		
		String[] defaultAcupointName = m_Context.getResources().getStringArray(R.array.defaultAcupointName);
		
		// A fresh ContentValues for each row keeps one row's columns from carrying into the next
		// insert.
		values = new ContentValues();
		values.put("acupointId", 3);
		values.put("acupointName", defaultAcupointName[0]);
		values.put("acupointLength", 120);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 10);
		values.put("acupointName", defaultAcupointName[1]);
		values.put("acupointLength", 60);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 33);
		values.put("acupointName", defaultAcupointName[2]);
		values.put("acupointLength", 40);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 34);
		values.put("acupointName", defaultAcupointName[3]);
		values.put("acupointLength", 60);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 35);
		values.put("acupointName", defaultAcupointName[4]);
		values.put("acupointLength", 60);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 36);
		values.put("acupointName", defaultAcupointName[5]);
		values.put("acupointLength", 60);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 37);
		values.put("acupointName", defaultAcupointName[6]);
		values.put("acupointLength", 40);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 38);
		values.put("acupointName", defaultAcupointName[7]);
		values.put("acupointLength", 40);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 39);
		values.put("acupointName", defaultAcupointName[8]);
		values.put("acupointLength", 40);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		values = new ContentValues();
		values.put("acupointId", 40);
		values.put("acupointName", defaultAcupointName[9]);
		values.put("acupointLength", 40);
		acupointDatabaseHelper.getReadableDatabase().insert("acupointTable", null, values);
		
		acupointDatabaseHelper.close();
	}
	
	/**
	 * Runs three steps in order. getShowSymptomList resets stale daily progress and rebuilds
	 * showSymptomList. Each shown entry is then passed to ChangeSymptomDatabase. Finally
	 * getSymptomList reloads symptomList, so it is read after those calls.
	 */
	public static void checkShowSymptom(Context m_Context) {
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		GetShowSymptomList.getShowSymptomList(m_Context);
		
	    for (int i=0; i<m_App.showSymptomList.size(); i++) {
	    	HashMap<String, Object> showSymptomItem = m_App.showSymptomList.get(i);
	    	// The push flag is stored in the map as a Boolean, so appending an empty string turns
	    	// it back into the text "true" or "false".
	    	ChangeSymptomDatabase.changeSymptomDatabase(m_Context, (Integer)showSymptomItem.get("symptomId"), showSymptomItem.get("whetherPushEveryDay")+"", "true", 1);
	    }
	    
	    GetSymptomList.getSymptomList(m_Context);
	}
}
