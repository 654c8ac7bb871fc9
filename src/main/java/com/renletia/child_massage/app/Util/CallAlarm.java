/*
 * Evening reminder receiver. It rebuilds the task list through GetShowSymptomList and picks the
 * first unfinished symptom as the place to open. It saves that choice for the next start, then
 * posts one notification per alarm hour with the number of symptoms left.
 */
package com.renletia.child_massage.app.Util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renletia.child_massage.app.Activity.Activity_Welcome;
import com.renletia.child_massage.app.R;

import java.util.HashMap;

/**
 * Receives the 20:00 and 22:00 alarms that Activity_Welcome sets. With push on and symptoms of
 * the task list still to do today, it reminds the parent with a notification that opens the app
 * on one of those symptoms.
 */
public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ChildApplication m_App = (ChildApplication) context.getApplicationContext();
		// Any value but "true", including a missing setting read as "", stops here.
		if (!App_Sharedpreferences.getSharedpreferences(context, "whetherPush").equals("true"))
			return;

		// 统计今天还没有做的症状
		GetShowSymptomList.getShowSymptomList(context);
		if (m_App.needDoToday <= 0)
			return;
		for (HashMap<String, Object> showSymptomItem : m_App.showSymptomList) {
			// Takes the first unfinished entry; if none is found, goToWhere keeps its previous
			// value.
			if (!(Boolean) showSymptomItem.get("completeToday")) {
				m_App.goToWhere = (Integer) showSymptomItem.get("symptomId");
				break;
			}
		}
		// Saved so that getBaseData can read it back after a cold start from the notification.
		App_Sharedpreferences.saveSharedpreferences(context, "goToWhere", m_App.goToWhere + "");

		// 20点与22点各用一句提醒
		String pushText[] = context.getResources().getStringArray(R.array.pushText);
		// A missing extra counts as 20. For example, hour 22 takes pushText[1] and any hour below
		// 22 takes pushText[0].
		int hour = intent.getIntExtra("com.renletia.child_attention.id", 20);
		String title = pushText[hour >= 22 ? 1 : 0];
		String text = context.getString(R.string.alarmText1) + m_App.needDoToday + context.getString(R.string.alarmText2);

		Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
		// The notification disappears once tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent welcomeIntent = new Intent(context, Activity_Welcome.class);
		welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for both alarms.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, welcomeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, contentIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using the hour as id makes the 22:00 reminder a separate notification rather than
		// replacing the 20:00 one.
		notificationManager.notify(hour, notification);
	}
}
