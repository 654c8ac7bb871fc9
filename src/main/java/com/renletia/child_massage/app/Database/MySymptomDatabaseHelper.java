/*
 * Creates the mySymptomTable schema in a SQLite file whose name and version the caller passes in.
 * onCreate runs only when that file is first made, and onUpgrade leaves an existing table
 * unchanged.
 */
package com.renletia.child_massage.app.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySymptomDatabaseHelper extends SQLiteOpenHelper{

	public MySymptomDatabaseHelper(Context context, String name,int version)
	{
		super(context, name, null, version);
	}
	/**
	 * id is filled in by SQLite. Every other column is nullable and has no default, so a row may
	 * leave any of them empty.
	 */
	private static final String CREATE_TABLE = "create table mySymptomTable(id integer primary key autoincrement ,"
			+ "symptomId integer ,completeToday text ,completeNumberToday integer ,acupointTotal integer "
			+ ",whetherPushEveryDay text ,alreadyDoArray text "
			+ ",symptomAcupoints text ,lastDoTime text)";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CREATE_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	

}
