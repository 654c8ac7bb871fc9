/*
 * Records appraised products in DBHelper's tb_appraises table and answers whether a product id is
 * already there.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBAppraiseService {
	private static final String TAG = "DBAppraiseService";
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_TITLE 	= "title";

	
	private Context mContext;
	private DBHelper mDBHelper;

	public DBAppraiseService(Context context) {
		mContext = context;
		mDBHelper = new DBHelper(mContext);
	}

	/*
	 * 添加商品到评论数据库
	 * */
	public void insertFavoritesProduct(Product product) {
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The id must parse as an int, or NumberFormatException is thrown. Because product_id is
		// the primary key, inserting an id already present fails and SQLiteDatabase.insert returns
		// -1 instead of throwing, so hasID can be checked first.
		contentValues.put(PRODUCT_ID,Integer.parseInt(product.getId()));
		contentValues.put(PRODUCT_TITLE,product.getTitle());
		sqLiteDatabase.insert(DBHelper.TABLE_APPRAISES_NAME, null, contentValues);
	}
	
	/*
	 * product_id 是否存在
	 * */
	public boolean hasID(String productID){
		boolean hasID = true;
		String sql ="SELECT product_id FROM tb_appraises where product_id=?";
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{productID});
		// Any first row means the id exists, and the cursor is closed on both branches.
		if(cursor.moveToNext()){
			cursor.close();
		} else {
			cursor.close();
			hasID = false;
		}
		return hasID;
	}

}
