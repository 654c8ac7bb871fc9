package com.renletia.child_massage.app.Util;

import android.content.ContentValues;
import android.content.Context;

import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;

public class ChangeSymptomDatabase {

	static SymptomDatabaseHelper symptomDatabaseHelper;

	/**
	 * Writes a symptom's push, show and buy state (-1 download, 0 downloading, 1 downloaded, 2 wait)
	 * into its symptomTable row.
	 */
	public static void changeSymptomDatabase(Context context, int symptomId, String symptomPush, String symptomShow, int symptomBuy){
		symptomDatabaseHelper=new SymptomDatabaseHelper(context,"symptomTable.db3",1);

		ContentValues values=new ContentValues();
		values.put("symptomPush", symptomPush);
		values.put("symptomShow", symptomShow);
		values.put("symptomBuy", symptomBuy);
		symptomDatabaseHelper.getReadableDatabase().update("symptomTable", values, "symptomId like ?", new String[]{symptomId+""});

		symptomDatabaseHelper.close();
	}
}
