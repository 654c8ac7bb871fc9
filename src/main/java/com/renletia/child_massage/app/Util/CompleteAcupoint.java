/*
 * Records one acupoint of a symptom as done today. completeAcupoint reads the symptom's row,
 * appends the acupoint position to alreadyDoArray, raises the day's count, and when the count
 * reaches acupointTotal marks the symptom complete and calls addHealth. It then sets the app's
 * whetherDone flag and rebuilds both symptom lists. The static fields pass the context and symptom
 * id from completeAcupoint to addHealth.
 */
package com.renletia.child_massage.app.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;

import java.util.Calendar;

public class CompleteAcupoint {

	static MySymptomDatabaseHelper mySymptomDatabaseHelper;
	static ChildApplication m_App;
	static Context m_Context;
	static int m_SymptomId;
	public static void completeAcupoint(Context context,int symptomid,int acupointPosition){

		m_Context=context;
		m_SymptomId=symptomid;

		m_App=(ChildApplication)context.getApplicationContext();

		//得到数据库实例
		mySymptomDatabaseHelper=new MySymptomDatabaseHelper(context,"mySymptomTable.db3",m_App.MySymptomDatabaseVersion);

		//从数据库查询，根据id
		Cursor cursor=mySymptomDatabaseHelper.getReadableDatabase().query("mySymptomTable", new String[]{"symptomId","completeToday","completeNumberToday","acupointTotal","whetherPushEveryDay","lastDoTime","alreadyDoArray","symptomAcupoints"},"symptomId like ?", new String[]{symptomid+""}, null, null, null);

		while(cursor.moveToNext()){

			ContentValues value=new ContentValues();
			value.put("symptomId", cursor.getInt(0));
			value.put("whetherPushEveryDay", cursor.getString(4));
			value.put("symptomAcupoints", cursor.getString(7));

			boolean completeToday=Boolean.parseBoolean(cursor.getString(1));
			int completeNumberToday=cursor.getInt(2);
			int acupointTotal=cursor.getInt(3);

			String alreadyDoArray=cursor.getString(6);
			// The first entry gets no leading comma: "" becomes "3", and a later call gives "3,5".
			if(completeNumberToday==0){
				alreadyDoArray=alreadyDoArray+acupointPosition;
			}else{
				alreadyDoArray=alreadyDoArray+","+acupointPosition;
			}

			//更新数据
			completeNumberToday++;
			// Uses equality, so the health award happens once, on the completion that makes the
			// count equal the total.
			if(completeNumberToday==acupointTotal){
				completeToday=true;
				m_App.symptomDone[symptomid]=true;

				addHealth();
			}
			// Builds year:MM:dd; Calendar.MONTH is zero-based, hence the +1.
			String lastDoTime="";
			Calendar calendar=Calendar.getInstance();
			lastDoTime=lastDoTime+calendar.get(Calendar.YEAR)+":";
			lastDoTime=lastDoTime+changeNum(calendar.get(Calendar.MONTH)+1)+":";
			lastDoTime=lastDoTime+changeNum(calendar.get(Calendar.DAY_OF_MONTH));

			value.put("completeToday", completeToday+"");
			value.put("completeNumberToday", completeNumberToday+"");
			value.put("acupointTotal", acupointTotal+"");
			value.put("lastDoTime", lastDoTime);
			value.put("alreadyDoArray", alreadyDoArray);

			mySymptomDatabaseHelper.getReadableDatabase().update("mySymptomTable", value,"symptomId like ?", new String[]{symptomid+""});
		}

		cursor.close();
		mySymptomDatabaseHelper.close();

		// whetherDone is indexed by acupoint position, not by symptom id.
		m_App.whetherDone[acupointPosition]=true;

		// The lists are rebuilt after the database is closed, so they read the updated row.
		GetShowSymptomList.getShowSymptomList(context);
		GetSymptomList.getSymptomList(context);
	}

	/**
	 * Pads to two digits: 7 becomes "07" and 12 stays "12".
	 */
	private static String changeNum(int num){
		if(num>=10)return num+"";
		else return "0"+num;
	}

	/**
	 * Each completed symptom adds 10 to the three health counters and 1 to "doSymptom<id>". The
	 * new-medal notice is set only when the count exactly equals needMedalNum, so symptom 6
	 * triggers it on its second completion. needMedalNum has eight entries, so ids above 7 throw
	 * here.
	 */
	private static void addHealth(){
		int healthTotal=getInt("healthTotal");
		int healthUpToday=getInt("healthUpToday");
		int healthUpTotal=getInt("healthUpTotal");
		int doSymptom=getInt("doSymptom"+m_SymptomId);

		healthTotal+=10;
		healthUpToday+=10;
		healthUpTotal+=10;
		doSymptom++;

		App_Sharedpreferences.saveSharedpreferences(m_Context, "healthTotal", healthTotal+"");
		App_Sharedpreferences.saveSharedpreferences(m_Context, "healthUpToday", healthUpToday+"");
		App_Sharedpreferences.saveSharedpreferences(m_Context, "healthUpTotal", healthUpTotal+"");

		App_Sharedpreferences.saveSharedpreferences(m_Context, "doSymptom"+m_SymptomId, doSymptom+"");

		int needMedalNum[]={1,1,1,1,1,1,2,2};
		if(doSymptom==needMedalNum[m_SymptomId]){
			m_App.getNewChildMedal=m_SymptomId;
		}
	}

	private static int getInt(String key){
		String value=App_Sharedpreferences.getSharedpreferences(m_Context, key);
		if(value.equals("")||value.equals(null))return 0;
		else return Integer.parseInt(value);
	}
}
