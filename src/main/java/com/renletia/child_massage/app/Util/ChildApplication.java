/*
 * Application subclass that every screen and receiver reaches through getApplicationContext().
 * onCreate only prepares the client log. getBaseData must be called before the data fields hold
 * anything. It reads the settings, seeds symptomTable on a first run, fills musicLength from
 * acupointTable, and finally starts a background download of the symptom catalogue and icons. The
 * public fields are shared state that screens write and read directly.
 */
package com.renletia.child_massage.app.Util;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.renletia.child_massage.app.Database.AcupointDatabaseHelper;
import com.renletia.child_massage.app.Database.SymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Shopping.AppInfo;
import com.renletia.child_massage.app.Shopping.ClientLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app-wide state every screen shares: the saved settings, the fixed data and the lists the
 * screens fill for each other.
 */
public class ChildApplication extends Application {

	//固定数据
	public int symptomNumber = 8;
	/**
	 * Passed as the schema version whenever mySymptomTable.db3 is opened.
	 */
	public int MySymptomDatabaseVersion = 1;
	public int welcomeBack = R.drawable.startpage;
	/**
	 * Indexed by symptomId, so it needs symptomNumber entries.
	 */
	public int symptomBack[] = {R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3,
			R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7};
	// 症状图标的文件名，按 symptomId 排列
	public String SYMPTOMName[] = {"cough", "fever", "diarrhea", "inappetence", "attention", "drystool", "spleen", "strong"};
	// 与 acupointURL 的三列同序：文字、图片、声音
	public String suffix[] = {".txt", ".jpg", ".mp3"};

	//保存的设置
	public boolean whetherPush;
	public boolean whetherNight;
	public boolean needVoice;
	/**
	 * -1 means no symptom to open; getBaseData also maps an empty saved value to -1.
	 */
	public int goToWhere = -1;
	public boolean dontDoTest;
	public boolean useOldDatabase;
	public boolean useOldImageResource;
	public boolean firstGetMySymptomDatabase;
	public boolean shoppingDataUpdate;
	public String acupointDataVersion;

	//症状与穴位
	public boolean noChildSymptemData;
	/**
	 * Each entry is a map keyed by column name; ChangeSymptomDatabase patches these maps in place.
	 */
	public ArrayList<HashMap<String, Object>> symptomList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> showSymptomList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Sized when the object is built, so changing symptomNumber later does not resize them.
	 */
	public boolean symptomAlreadyAdd[] = new boolean[symptomNumber];
	public boolean symptomDone[] = new boolean[symptomNumber];
	public Bitmap symptomBitmap[];
	public int needDoToday;
	// 按 acupointId-1 存放每个穴位的时长（秒）
	public int musicLength[] = new int[0];
	public int nowAcupointList[];
	public int nowAlreadyDoList[];
	public int nowAcupointLength[];
	public String nowAcupointNameList[];
	public boolean whetherDone[];
	public boolean ignoreDone;
	public int getNewChildMedal = -1;

	//下载中的症状
	public String acupointURL[][] = new String[0][3];
	public int acupointId[];
	public int progress;
	public int adapter_Position;
	public View adapter_View;
	public AdapterView<?> adapter_Parent;

	//健康测试的选择
	public boolean choose_TestOne[];
	/**
	 * -1 until a choice is made.
	 */
	public int choose_TestTwo = -1;
	public int choose_TestThree = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any screen, so ClientLog has the English app name and version from the first
		// log line.
		AppInfo.getInstance().Init(this, R.string.app_name, R.string.app_name_en);
		ClientLog.setAppname(AppInfo.getInstance().getAppNameEn());
		ClientLog.setAppversion(AppInfo.getInstance().getAppVersionName());
	}

	/**
	 * Loads the saved settings (a missing one reads as a new install needs it), puts the built-in
	 * data in place on a first run, and loads the symptom catalogue from the server on its own
	 * thread.
	 */
	public void getBaseData() {
		// Only an explicit "true" turns on push, night mode, the old database and the shopping
		// update.
		whetherPush = getSetting("whetherPush").equals("true");
		whetherNight = getSetting("whetherNight").equals("true");
		// needVoice, dontDoTest and firstGetMySymptomDatabase default to true; only an explicit
		// "false" turns them off.
		needVoice = !getSetting("needVoice").equals("false");
		// A saved value that is not a number makes parseInt throw here.
		goToWhere = getSetting("goToWhere").equals("") ? -1 : Integer.parseInt(getSetting("goToWhere"));
		dontDoTest = !getSetting("dontDoTest").equals("false");
		useOldDatabase = getSetting("useOldDatabase").equals("true");
		firstGetMySymptomDatabase = !getSetting("firstGetMySymptomDatabase").equals("false");
		shoppingDataUpdate = getSetting("shoppingDataUpdate").equals("true");
		acupointDataVersion = getSetting("acupointDataVersion");

		// Must precede getMusicLength, because on a first run it is what puts the default
		// acupoints into acupointTable.
		putDefaultData();
		getMusicLength();

		// Network work stays off the calling thread; this method returns before the catalogue
		// arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getSymptomCatalogue();
			}
		}).start();
	}

	private String getSetting(String key) {
		return App_Sharedpreferences.getSharedpreferences(this, key);
	}

	/**
	 * Notes whether symptomTable holds the server's catalogue yet. On a first run the table gets one
	 * row per symptom in symptomId order (the screens use the row position as the symptomId): 0 to 5
	 * named after the health test's answers and still to be downloaded, and the built-in 6 and 7
	 * with the default acupoints.
	 */
	private void putDefaultData() {
		SymptomDatabaseHelper symptomDatabaseHelper = new SymptomDatabaseHelper(this, "symptomTable.db3", 1);
		SQLiteDatabase db = symptomDatabaseHelper.getReadableDatabase();
		// A single pass over all rows both detects a first run and checks for catalogue data.
		Cursor cursor = db.query("symptomTable", new String[]{"symptomId", "symptomAcupoints"}, null, null, null, null, null);
		boolean firstRun = cursor.getCount() == 0;
		// 还没有从服务器得到症状目录
		noChildSymptemData = true;
		while (cursor.moveToNext()) {
			// Only symptoms 0 to 5 come from the server, so a non-empty acupoint list among them
			// shows the catalogue has been stored.
			if (cursor.getInt(0) < 6 && cursor.getString(1).length() > 0) {
				noChildSymptemData = false;
			}
		}
		cursor.close();
		if (firstRun) {
			int names[] = {R.string.cough, R.string.fever, R.string.diarrhea, R.string.inappetence, R.string.attention, R.string.drystool};
			for (int i = 0; i < names.length; i++) {
				// Rows 0 to 5 get names only, and buy state -1 marks them as still to download.
				insertSymptom(db, i, getString(names[i]), "", "", "", -1);
			}
			insertSymptom(db, 6, getString(R.string.symptom6Name), getString(R.string.symptom6Info),
					getString(R.string.symptom6IconURL), getString(R.string.symptom6Acupoints), 1);
			insertSymptom(db, 7, getString(R.string.symptom7Name), getString(R.string.symptom7Info),
					getString(R.string.symptom7IconURL), getString(R.string.symptom7Acupoints), 1);
			// Runs only on a first run, so the default acupoints are not inserted twice.
			GetDataUtil.putDefaultAcupoint(this);
		}
		symptomDatabaseHelper.close();
	}

	private void insertSymptom(SQLiteDatabase db, int symptomId, String name, String info, String iconURL, String acupoints, int buy) {
		ContentValues values = new ContentValues();
		values.put("symptomId", symptomId);
		values.put("symptomName", name);
		values.put("symptomInfo", info);
		values.put("symptomIconURL", iconURL);
		values.put("symptomAcupoints", acupoints);
		// New rows always start neither pushed nor shown.
		values.put("symptomPush", "false");
		values.put("symptomShow", "false");
		values.put("symptomBuy", buy);
		db.insert("symptomTable", null, values);
	}

	/**
	 * Fills musicLength from acupointTable, so that musicLength[acupointId-1] is that acupoint's
	 * length.
	 */
	public void getMusicLength() {
		AcupointDatabaseHelper acupointDatabaseHelper = new AcupointDatabaseHelper(this, "acupointTable.db3", 1);
		Cursor cursor = acupointDatabaseHelper.getReadableDatabase().query("acupointTable",
				new String[]{"acupointId", "acupointLength"}, null, null, null, null, null);
		// Grows to the largest acupointId seen. For rows with ids 3 then 1 it becomes [0,0,L3] and
		// then [L1,0,L3]; ids that never appear stay 0.
		int length[] = new int[0];
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			if (id > length.length) {
				int bigger[] = new int[id];
				System.arraycopy(length, 0, bigger, 0, length.length);
				length = bigger;
			}
			length[id - 1] = cursor.getInt(1);
		}
		cursor.close();
		acupointDatabaseHelper.close();
		// Assigned only once filled, so readers never see a half-built array.
		musicLength = length;
	}

	/**
	 * Reads the symptom catalogue into symptomTable: a known symptom keeps its push, show and buy
	 * state, a new one is to be downloaded (-1). Then each symptom's icon is saved as
	 * childDownload/SYMPTOMName[id].png. Without an answer the table stays as it was.
	 */
	private void getSymptomCatalogue() {
		SymptomDatabaseHelper symptomDatabaseHelper = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://service.example/Jk37Manager/jk37PageOne").openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			// Any status other than 200 leaves the table untouched.
			if (conn.getResponseCode() != 200) {
				return;
			}
			JSONArray symptoms = new JSONObject(new String(GetJSONData.readStream(conn.getInputStream()), "UTF-8")).getJSONArray("symptom");
			symptomDatabaseHelper = new SymptomDatabaseHelper(this, "symptomTable.db3", 1);
			SQLiteDatabase db = symptomDatabaseHelper.getReadableDatabase();
			for (int i = 0; i < symptoms.length(); i++) {
				JSONObject symptom = symptoms.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("symptomName", symptom.getString("symptomName"));
				values.put("symptomInfo", symptom.getString("symptomInfo"));
				values.put("symptomIconURL", symptom.getString("symptomIconURL"));
				values.put("symptomAcupoints", symptom.getString("symptomAcupoints"));
				// The update count tells a known symptom from a new one; an update never touches
				// push, show or buy.
				if (db.update("symptomTable", values, "symptomId like ?", new String[]{symptom.getInt("symptomId") + ""}) == 0) {
					insertSymptom(db, symptom.getInt("symptomId"), symptom.getString("symptomName"), symptom.getString("symptomInfo"),
							symptom.getString("symptomIconURL"), symptom.getString("symptomAcupoints"), -1);
				}
			}
			// Set only after every catalogue entry is stored; a failure part way leaves earlier
			// rows written and the flag as it was.
			noChildSymptemData = false;

			HttpDownloadUtil httpDownloadUtil = new HttpDownloadUtil();
			Cursor cursor = db.query("symptomTable", new String[]{"symptomId", "symptomIconURL"}, null, null, null, null, null);
			while (cursor.moveToNext()) {
				int symptomId = cursor.getInt(0);
				// Only ids that have an icon name and a non-empty URL are fetched; existing icon
				// files are skipped by download.
				if (symptomId >= 0 && symptomId < symptomNumber && cursor.getString(1).length() > 0) {
					httpDownloadUtil.download(cursor.getString(1), "childDownload", SYMPTOMName[symptomId] + ".png");
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (symptomDatabaseHelper != null) {
				symptomDatabaseHelper.close();
			}
		}
	}
}
