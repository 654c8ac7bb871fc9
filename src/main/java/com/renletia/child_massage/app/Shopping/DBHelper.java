/*
 * Opens the LadiesFashion database at version 1. On first creation only, it builds the favorites
 * and appraises tables that DBFavoritesService and DBAppraiseService use.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	public static final String DBNAME = "LadiesFashion";
	private static final int DBVERSION = 1;
	public static final String TABLE_FAVORITES_NAME = "tb_favorites";
	public static final String TABLE_APPRAISES_NAME = "tb_appraises";
	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce varchar lengths, so longer titles or URLs are stored in full.
		// product_id is supplied by the services' inserts rather than generated.
		String sql1 = "create table tb_favorites(product_id integer primary key autoincrement, "
				+ "title varchar(20), "
				+ "productUrl varchar(12), "
				+ "imageUrl varchar(20), "
				+ "price varchar(12),"
				+ "shopUrl varchar(20), "
				+ "source varchar(12),"
				+ "commissionRate varchar(20),"
				+ "special varchar(12),"
				+ "like integer,"
				+ "hate integer,"
				+ "publishTime varchar(12),"
				+ "goodFlag varchar(20)"
				+ ");";

		db.execSQL(sql1);
		String sql2 = "create table tb_appraises(product_id integer primary key autoincrement, "
				+ "title varchar(20)"
				+ ");";
		db.execSQL(sql2);
	}

	/**
	 * Raising DBVERSION calls this method, which changes nothing, so an installed database keeps
	 * its old schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
