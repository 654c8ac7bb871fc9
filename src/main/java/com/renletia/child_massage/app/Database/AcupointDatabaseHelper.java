/*
 * SQLiteOpenHelper for the acupoint table. The framework calls onCreate only when the caller's
 * database file does not exist yet, so the table is built once and then keeps each acupoint's id,
 * name and length.
 */
package com.renletia.child_massage.app.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and opens the acupointTable database; the caller supplies the file name and schema
 * version.
 */
public class AcupointDatabaseHelper extends SQLiteOpenHelper{

	public AcupointDatabaseHelper(Context context, String name,int version)
	{
		// A null cursor factory makes queries return the platform's default cursors.
		super(context, name, null, version);
	}
	/**
	 * Schema of acupointTable: one row per known acupoint, its name and its step length in seconds.
	 */
	private static final String CREATE_TABLE = "create table acupointTable(id integer primary key autoincrement ,"
			+ "acupointId integer ,acupointName text ,acupointLength integer)";

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Runs inside the first getReadableDatabase call on a new file, before that call returns.
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
