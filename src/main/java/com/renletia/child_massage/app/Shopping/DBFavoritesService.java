/*
 * Stores full product snapshots as favorites in DBHelper's tb_favorites table. insert writes every
 * Product field, getFavoritesProduct rebuilds Products from all rows, and the id-only methods
 * list, test and delete entries. Each call asks DBHelper for a writable database, so the table is
 * created on first use.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBFavoritesService {
	private static final String TAG = "DBFavoritesService";

	/**
	 * This name must match DBHelper.TABLE_FAVORITES_NAME, and the column names below must match
	 * its create statement, or queries and inserts fail.
	 */
	public static final String FAVORITE_TAB_NAME = "tb_favorites";

	public static final String PRODUCT_ID 	= "product_id";
	public static final String HATE 		= "hate";
	
	public static final String PRODUCT_TITLE 	= "title";
	public static final String PRODUCT_URL 	    = "productUrl";
	public static final String IMAGE_URL 		= "imageUrl";
	
	public static final String LIKE 	    = "like";
	
	public static final String PRICE 		= "price";
	public static final String SHOP_URL 	= "shopUrl";
	public static final String SOURCE 	    = "source";
	public static final String COMMISSIONRATE 	    = "commissionRate";
	public static final String SPECIAL 	    = "special";

	
	public static final String PUBLISH_TIME=    "publishTime";
	public static final String GOODFLAG=    "goodFlag";
	

	private Context mContext;
	private DBHelper mDBHelper;

	public DBFavoritesService(Context context) {
		mContext = context;
		mDBHelper = new DBHelper(mContext);
	}

	/*
	 * 获取收藏的商品，按建表时的列顺序读取
	 */
	public List<Product> getFavoritesProduct () {
		List<Product> list = new ArrayList<Product>();
		String sql = "SELECT * FROM " + FAVORITE_TAB_NAME;
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);										
		// Columns are read by position, so indexes 0 to 12 follow DBHelper's create order:
		// product_id, title, productUrl, imageUrl, price, shopUrl, source, commissionRate,
		// special, like, hate, publishTime and goodFlag. Reordering that statement shifts every
		// field.
		while (cursor.moveToNext()) {
			Product item = new Product();									
			// product_id is stored as an integer, so an id such as 042 comes back as the string
			// "42", and its leading zeros are lost.
			item.setId(String.valueOf(cursor.getInt(0)));
			item.setTitle(cursor.getString(1));
			item.setProductUrl(cursor.getString(2));
			item.setImageUrl(cursor.getString(3));
			item.setPrice(cursor.getString(4));
			item.setShopUrl(cursor.getString(5));
			item.setSource(cursor.getString(6));
			item.setCommissionRate(cursor.getString(7));
			item.setSpecial(cursor.getString(8));
			item.setLike(cursor.getInt(9));
			item.setHate(cursor.getInt(10));
			item.setPublishTime(cursor.getString(11));
			item.setGoodFlag(cursor.getString(12));
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/*
	 * 添加商品到收藏数据库
	 * */
	public void insertFavoritesProduct(Product product) {
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The id must parse as an int. An id already present collides with the primary key, and
		// insert then returns -1 without adding a row.
		contentValues.put(PRODUCT_ID,Integer.parseInt(product.getId()));
		contentValues.put(PRODUCT_TITLE,product.getTitle());
		contentValues.put(PRODUCT_URL,product.getProductUrl());
		contentValues.put(IMAGE_URL,product.getImageUrl());
		contentValues.put(PRICE,product.getPrice());
		contentValues.put(SHOP_URL,product.getShopUrl());
		contentValues.put(SOURCE,product.getSource());
		contentValues.put(COMMISSIONRATE,product.getCommissionRate());
		contentValues.put(SPECIAL,product.getSpecial());
		contentValues.put(LIKE,product.getLike());
		contentValues.put(HATE,product.getHate());
		contentValues.put(PUBLISH_TIME,product.getPublishTime());
		contentValues.put(GOODFLAG,product.getGoodFlag());

		sqLiteDatabase.insert(FAVORITE_TAB_NAME, null, contentValues);
	}

	/* 获取收藏商品ID */
	public List<Integer> getFavoritesProductID () {
		List<Integer> list = new ArrayList<Integer>();
		// Ids come back in whatever order SQLite yields the rows, since there is no ORDER BY. An
		// empty table gives an empty list.
		String sql = "SELECT product_id FROM " + FAVORITE_TAB_NAME;
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);										
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(0));
		}
		cursor.close();
		return list;
	}
	/* 根据ID,删除收藏商品 */
	public void deleteFavoritesByID(String productID) {
		// Deleting an id that is not present removes nothing and raises no error.
		String whereClause = "product_id=?";
		String[] whereArgs = { productID };
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		sqLiteDatabase.delete(FAVORITE_TAB_NAME, whereClause, whereArgs);
	}
	/*
	 * product_id 是否存在
	 * */
	public boolean hasID(String productID){
		boolean hasID = true;
		String sql ="SELECT product_id FROM tb_favorites where product_id=?";
		SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{productID});
		// The id is bound as a string parameter. One matching row is enough, and the cursor is
		// closed either way.
		if(cursor.moveToNext()){
			cursor.close();
		} else {
			cursor.close();
			hasID = false;
		}
		return hasID;
	}


}
