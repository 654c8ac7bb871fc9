/*
 * Keeps one symptom's push, show and buy state the same in symptomTable and in the app's in-memory
 * symptomList. It writes the database first and then patches the matching list entries.
 */
package com.renletia.child_massage.app.Util;

import android.content.ContentValues;
import android.content.Context;

import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;

import java.util.HashMap;

/**
 * Stateless apart from the helper of the last call kept in a static field.
 */
public class ChangeSymptomDatabase {

	static SymptomDatabaseHelper symptomDatabaseHelper;

	/**
	 * Writes a symptom's push, show and buy state (-1 download, 0 downloading, 1 downloaded, 2 wait)
	 * into its symptomTable row and into its entry of symptomList.
	 */
	public static void changeSymptomDatabase(Context context, int symptomId, String symptomPush, String symptomShow, int symptomBuy){
		symptomDatabaseHelper=new SymptomDatabaseHelper(context,"symptomTable.db3",1);

		ContentValues values=new ContentValues();
		values.put("symptomPush", symptomPush);
		values.put("symptomShow", symptomShow);
		values.put("symptomBuy", symptomBuy);
		// A symptomId with no row updates nothing; no row is added.
		symptomDatabaseHelper.getReadableDatabase().update("symptomTable", values, "symptomId like ?", new String[]{symptomId+""});

		symptomDatabaseHelper.close();

		//同步更新内存中的Symptom列表
		ChildApplication m_App=(ChildApplication)context.getApplicationContext();
		// Every entry with this symptomId is changed. Each entry's symptomId must be a non-null
		// Integer, or the comparison throws.
		for(HashMap<String, Object> symptomItem : m_App.symptomList){
			if((Integer)symptomItem.get("symptomId")==symptomId){
				// Stored as Boolean in memory: "true" in any letter case gives true, anything else
				// false.
				symptomItem.put("symptomPush", Boolean.parseBoolean(symptomPush));
				symptomItem.put("symptomShow", Boolean.parseBoolean(symptomShow));
				symptomItem.put("symptomBuy", symptomBuy);
			}
		}
	}
}
