/*
 * Manages one SQLite database whose tables are all created with "if not exists", so running
 * creation again on an existing database changes nothing. Creation runs from onCreate with the
 * framework's database, or from checkTables, which can open and close its own database. Other code
 * reads through execQueryDefaultCursor and keeps key/value settings in the Config table through
 * getConfig and setConfig. Both of those close the helper when they finish, so each call reopens
 * the database.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper_XiaoNiMei extends SQLiteOpenHelper {
	private static final int DBVERSION = 1;
	private static final String DBNAME = "XiaoNiMei";
	private String		mDBName = DBNAME;
	
    public static final String COMMEND_TAB_NAME = "tb_commend";
    public static final String FAVORITE_TAB_NAME = "tb_favorite";
    public static final String DISCUSS_TAB_NAME = "tb_discuss";
    
	public DBHelper_XiaoNiMei(Context context) {
		super(context, DBNAME, null, DBVERSION);
		mDBName = DBNAME;
	}
	public DBHelper_XiaoNiMei(Context context,String name)
	{
		super(context,name,null,DBVERSION);
		mDBName=name;
	}
	
	/**
	 * Passing null makes createAllTables open a writable database itself and close the helper
	 * afterwards. Returns false if any statement fails.
	 */
	public boolean checkTables(SQLiteDatabase db)
	{
		return createAllTables(db);
	}
	
	private boolean createAllTables(SQLiteDatabase db)
	{
		// True only when this method opened the database, so it closes only what it opened and
		// leaves a caller's or the framework's database open.
		boolean islocal = false;
		try{
			if (db == null)
			{
				db = getWritableDatabase();
				islocal = true;
			}
			// The Favorite table must exist before the index on its jokeid column is created. No
			// transaction wraps these statements, so a failure part way leaves the earlier tables
			// in place.
			db.execSQL(SQL_CREATE_FAVORITE);
			db.execSQL(SQL_CREATE_FAVORITE_INDEX_JOKEID);
			db.execSQL(SQL_CREATE_CONFIG);
			
			db.execSQL(CREATE_TABLE_FAVORITE);
			db.execSQL(CREATE_TABLE_COMMEND);
			db.execSQL(CREATE_TABLE_DISCUSS);
		    Log.e("SQLite", "success");
		}
		catch(Exception e)
		{
			if (islocal && db != null)
				close();
			Log.e("SQLite",  "db create error:"+e.toString());
			return false;
		}
		if (islocal && db != null)
			close();
		return true;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		// The boolean result is dropped here, so a failure is only logged.
		createAllTables(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		
	}
	/**
	 * Returns null when the query fails; otherwise the caller owns the cursor and must close it.
	 * The helper is not closed here, which keeps the database open under the returned cursor.
	 */
	public Cursor execQueryDefaultCursor(String sql,String[] selectionArgs)
	{
		Cursor cur = null;
		SQLiteDatabase db;
		
		try
		{
			db = getReadableDatabase();
			if (db!= null)
				cur = db.rawQuery(sql, selectionArgs);
			else
				Log.e("Query", "");
		}
		catch (SQLiteException e)
		{
			Log.e("Query", "" + e.toString());
		}
		catch (SQLException e)
		{
			Log.e("Query", "" + e.toString());
		}
		return cur;
	}
	
    // config table
    private static final String SQL_CREATE_CONFIG = "create table if not exists Config (id text primary key,value text)";
    private static final String SQL_CREATE_FAVORITE = "create table if not exists Favorite (id integer primary key autoincrement,"+
    		"addtime integer,"+
    		"jokeid text,"+
    		"ispic integer,"+
    		"content text,"+
    		"picurl)";

    private static final String SQL_CREATE_FAVORITE_INDEX_JOKEID = "create index if not exists jokeid on Favorite (jokeid)";
    
    /**
     * tb_favorite, tb_commend and tb_discuss share this column list, and their names must match
     * FAVORITE_TAB_NAME, COMMEND_TAB_NAME and DISCUSS_TAB_NAME.
     */
    private static final String CREATE_TABLE_FAVORITE = "create table if not exists tb_favorite (" +
    		"jokeid integer primary key autoincrement," +
    		"jokename varchar(20),"+
    		"time varchar(20)," +
    		"text varchar(300)," +
    		"imgurl varchar(100)," +
    		"thmurl varchar(100)," +
    		"forward varchar(20)," +
    		"commend varchar(20)," +
    		"timestamp varchar(20)," +
    		"videourl varchar(20) )";
    
    private static final String CREATE_TABLE_COMMEND = "create table if not exists tb_commend (" +
    		"jokeid integer primary key autoincrement," +
    		"jokename varchar(20),"+
    		"time varchar(20)," +
    		"text varchar(300)," +
    		"imgurl varchar(100)," +
    		"thmurl varchar(100)," +
    		"forward varchar(20)," +
    		"commend varchar(20)," +
    		"timestamp varchar(20)," +
    		"videourl varchar(20) )";
    
    private static final String CREATE_TABLE_DISCUSS = "create table if not exists tb_discuss (" +
    		"jokeid integer primary key autoincrement," +
    		"jokename varchar(20),"+
    		"time varchar(20)," +
    		"text varchar(300)," +
    		"imgurl varchar(100)," +
    		"thmurl varchar(100)," +
    		"forward varchar(20)," +
    		"commend varchar(20)," +
    		"timestamp varchar(20)," +
    		"videourl varchar(20) )";
    
    
    
    public String getConfig(String config)
    {
    	StringBuffer sb = new StringBuffer();
        sb.append("select value from Config where id=?");
        String value = null;
        Cursor cur = null;
		boolean islocal = false;
		try
		{
	        SQLiteDatabase db = getWritableDatabase();
	        if (db != null)
	        {
	        	// String.valueOf turns a null key into the text "null", so the lookup never binds
	        	// a null argument.
	        	cur = db.rawQuery(sb.toString(), new String[] { String.valueOf(config) });
	        	if (cur.moveToNext())
	        	{
	        		// Only the first row is read, and id is the primary key, so at most one row
	        		// can match. A missing key or any error leaves value null.
	        		value = cur.getString(0);
	        	}
	        	cur.close();
	        	islocal = false;
	        	// Clearing cur after closing it keeps the finally block from closing it a second
	        	// time.
	        	cur = null;
	        }
		}
		catch(Exception e)
		{
			Log.e("DBHelper", "query db failed:"+e.toString());
		}
		finally
		{
			if (cur != null)
				cur.close();
			if (islocal)
				cur.close();
			close();
		}
    	
    	return value;
    }
    
    public boolean setConfig(String config,String value)
    {
        StringBuffer sqlBuf = new StringBuffer();
        // "insert or replace" on the primary key id makes this an upsert. For example,
        // setConfig("pushtime", "5") followed by setConfig("pushtime", "9") leaves one row holding
        // "9". A null value is stored as the text "null".
        sqlBuf.append("insert or replace into Config (id,value)")
        .append("values(?,?)");
		boolean ret = false;

		try
		{
	        SQLiteDatabase db = getWritableDatabase();
	        if (db != null)
	        {
	        	db.execSQL(sqlBuf.toString(), new Object[] { String.valueOf(config), String.valueOf(value) });
	        	ret = true;
	        }
		}
		catch(Exception e)
		{
			Log.e("DBHelper", "update db failed:"+e.toString());
		}
		finally
		{
			close();
		}

		return ret;
    }
}
