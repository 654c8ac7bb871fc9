/*
 * Moves one symptom into the task list. It writes to two databases in turn, then refreshes the
 * app's acupoint lengths. The first database is closed before ChangeSymptomDatabase opens the
 * second.
 */
package com.renletia.child_massage.app.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;

/**
 * Keeps the last helper and application in static fields, so each call overwrites them.
 */
public class AddShowSymptomDatabase {

	static MySymptomDatabaseHelper mySymptomDatabaseHelper;
	static ChildApplication m_App;

	/**
	 * Adds a symptom to the task list (mySymptomTable), pushed every day and not done yet, and marks
	 * it shown and downloaded in symptomTable. A symptom already in the list is left as it is.
	 */
	public static void addShowSymptomDatabase(Context context, int symptomId, int acupointTotal, String symptomAcupoints){
		// The cast requires the app's Application class to be ChildApplication.
		m_App=(ChildApplication)context.getApplicationContext();

		//得到数据库实例
		mySymptomDatabaseHelper=new MySymptomDatabaseHelper(context,"mySymptomTable.db3",m_App.MySymptomDatabaseVersion);

		Cursor cursor=mySymptomDatabaseHelper.getReadableDatabase().query("mySymptomTable", new String[]{"symptomId"},
				"symptomId like ?", new String[]{symptomId+""}, null, null, null);
		// Any matching row counts as already added; the cursor is closed before writing.
		boolean alreadyAdded=cursor.moveToNext();
		cursor.close();
		if(!alreadyAdded){
			ContentValues values=new ContentValues();
			values.put("symptomId", symptomId);
			// A new entry starts with nothing done: zero done today, no acupoints recorded and no
			// last time.
			values.put("completeToday", "false");
			values.put("completeNumberToday", 0);
			values.put("acupointTotal", acupointTotal);
			values.put("whetherPushEveryDay", "true");
			values.put("alreadyDoArray", "");
			values.put("symptomAcupoints", symptomAcupoints);
			values.put("lastDoTime", "");
			mySymptomDatabaseHelper.getReadableDatabase().insert("mySymptomTable", null, values);
		}
		// Closed here because ChangeSymptomDatabase opens its own helper next.
		mySymptomDatabaseHelper.close();

		//更新原有Symptom列表与数据库，以及各穴位的时长
		ChangeSymptomDatabase.changeSymptomDatabase(context, symptomId, "true", "true", 1);
		m_App.getMusicLength();
	}
}
