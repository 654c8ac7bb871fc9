/*
 * Removes the symptom shown at a list position by deleting its database row and its
 * showSymptomList entry, then resets its record through ChangeSymptomDatabase.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;

public class DeleteShowSymptomDatabase {

	static MySymptomDatabaseHelper mySymptomDatabaseHelper;
	static ChildApplication m_App;
	public static void deleteShowSymptomDatabase(Context context,int position){
		m_App=(ChildApplication)context.getApplicationContext();

		//得到数据库实例
		mySymptomDatabaseHelper=new MySymptomDatabaseHelper(context,"mySymptomTable.db3",m_App.MySymptomDatabaseVersion);

		//从数据库删除，根据id
		int symptomId=(Integer)m_App.showSymptomList.get(position).get("symptomId");
		mySymptomDatabaseHelper.getReadableDatabase().delete("mySymptomTable", "symptomId like ?", new String[]{symptomId+""});

		//删除showSymptomList列表中position
		m_App.showSymptomList.remove(position);

		mySymptomDatabaseHelper.close();

		//最后更新原有Symptom列表与数据库
		ChangeSymptomDatabase.changeSymptomDatabase(context, symptomId, "false", "false", -1);
	}
}
