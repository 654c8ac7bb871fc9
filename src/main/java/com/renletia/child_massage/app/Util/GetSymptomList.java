/*
 * Reloads every row of the symptom catalogue table into symptomList on the application object, one
 * map per row in cursor order, replacing any earlier list. The text columns for push and show
 * become Booleans, and the purchase column is parsed into an Integer.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.database.Cursor;

import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSymptomList {
	static SymptomDatabaseHelper symptomDatabaseHelper;
	static ChildApplication m_App;
	
	public static void getSymptomList(Context m_Context) {
		symptomDatabaseHelper = new SymptomDatabaseHelper(m_Context, "symptomTable.db3", 1);
		m_App = ((ChildApplication)m_Context.getApplicationContext());
		
        Cursor cursor = symptomDatabaseHelper.getReadableDatabase().query("symptomTable",
                        new String[] { "symptomName", "symptomInfo", "symptomId",
               					"symptomPush", "symptomShow", "symptomAcupoints",
               					"symptomBuy"}, null, null, null, null, null);

		HashMap<String, Object> symptomItem = null;
    	// A new list is created on each call, so a caller still holding the old list does not see
    	// the reload.
    	m_App.symptomList = new ArrayList<HashMap<String, Object>>();
	    while (cursor.moveToNext()) {
    			symptomItem = new HashMap<String, Object>();
    			symptomItem.put("symptomName", cursor.getString(0));
    			symptomItem.put("symptomInfo", cursor.getString(1));
    			symptomItem.put("symptomId", cursor.getInt(2));
    			// parseBoolean yields false for null and for any text other than "true", ignoring
    			// case.
    			symptomItem.put("symptomPush", Boolean.parseBoolean(cursor.getString(3)));
    			symptomItem.put("symptomShow", Boolean.parseBoolean(cursor.getString(4)));
    			symptomItem.put("symptomAcupoints", cursor.getString(5));
    			// The stored text must be a plain integer; null or any other text makes
    			// Integer.parseInt throw NumberFormatException and stops the reload.
    			symptomItem.put("symptomBuy", Integer.parseInt(cursor.getString(6)));
    			
    			m_App.symptomList.add(symptomItem);
        }
	    cursor.close();
	    symptomDatabaseHelper.close();
	}
}
