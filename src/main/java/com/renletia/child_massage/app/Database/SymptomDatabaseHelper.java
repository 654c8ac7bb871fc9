/*
 * Creates symptomTable in a SQLite file named by the caller when that file is first opened.
 * Because onUpgrade is empty, a higher version number leaves an existing table as it was.
 */
package com.renletia.child_massage.app.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SymptomDatabaseHelper extends SQLiteOpenHelper{
	
	public SymptomDatabaseHelper(Context context, String name,int version)
	{
		super(context, name, null, version);
		
	}
	/**
	 * symptomId is a separate integer column from the autoincrement id key, so the two values need
	 * not agree.
	 */
	private static final String CREATE_TABLE = "create table symptomTable(id integer primary key autoincrement ,"
			+ "symptomName text ,symptomInfo text ,symptomIconURL text ,symptomId integer "
			+ ",symptomPush text ,symptomShow text "
			+ ",symptomAcupoints text ,symptomBuy integer)";
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}
	

}
