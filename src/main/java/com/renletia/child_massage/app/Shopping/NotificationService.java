/*
 * Runs a background polling loop that asks a push server for messages newer than a stored
 * timestamp; onCreate starts the loop, and onDestroy stops it by clearing the service field. The
 * last timestamp is kept under the Config key "pushtime" through DBHelper_XiaoNiMei, so polling
 * resumes from it after a restart. A text message is shown as a system notification. Each accepted
 * reply also marks shopping data for an update, both in the application object and in shared
 * preferences.
 */
package com.renletia.child_massage.app.Shopping;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renletia.child_massage.app.Activity.Activity_Welcome;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class NotificationService extends Service {
	/**
	 * Written on the main thread and read by the polling thread on each loop; volatile makes the
	 * null from onDestroy visible to that thread, so the loop ends.
	 */
	private volatile NotificationService service = null;
	private ChildApplication m_App;
	class ServiceRunner implements Runnable{
		/**
		 * Each loop sleeps PERIOD_LENGTH milliseconds, so a regular check runs every CHECK_PERIOD
		 * loops, about every 10 seconds.
		 */
		final static int CHECK_PERIOD = 10;
		final static int PERIOD_LENGTH = 1000;
		@Override
		public void run() {
			Log.i("Service   run","Service   run");
			StringBuffer pushUrlBuf = new StringBuffer();
			pushUrlBuf.append("http://push.vendor.example/Joke/PushDeliever")
			.append("?c=android")
			.append("&app=").append(getApplicationContext().getString(R.string.app_name_en))
			.append("&timestamp=");
			String pushUrl = pushUrlBuf.toString();
			DBHelper_XiaoNiMei dbh = new DBHelper_XiaoNiMei(getApplicationContext());
			int pushtime = 0;
			try
			{
				// A missing or non-numeric value makes parseInt throw. The exception is ignored
				// and pushtime stays 0, which triggers the first request below.
				pushtime = Integer.parseInt(dbh.getConfig("pushtime"));
			}catch(Exception e)
			{
			}
			
			// When a pushtime is already stored, starting at 7 makes the first check run on the
			// third loop, as the counter goes 8, 9, then reaches 10.
			int sleepMinutes = 7;
			while (service != null) {
				try {
					Thread.sleep(PERIOD_LENGTH);
				} catch (Exception e) {
				}
				sleepMinutes++;
				// Any exception in this block, such as a missing JSON key, is swallowed, and the
				// loop moves on to its next sleep.
				try
				{
					if (pushtime == 0)
					{// first request
						// Only the timestamp of this reply is used, and it is stored without a
						// notification. This request repeats every loop until the timestamp is
						// saved.
						JSONObject json = getServerJson(pushUrl+"0");
						if (json != null)
						{
							int ts = json.getInt("timestamp");
							if (dbh.setConfig("pushtime",String.valueOf(ts)))
								pushtime = ts;
						}
						continue;
					}
					if (sleepMinutes >= CHECK_PERIOD)
					{
						JSONObject json = getServerJson(pushUrl+pushtime);
						if (json != null)
						{
							// The counter resets only after a reply arrives, so a failed request
							// is retried on the very next loop.
							sleepMinutes = 0;
							int ts = json.getInt("timestamp");
							
							JSONObject content = json.getJSONObject("content");
							String pid = content.getString("pushid");
							if (ts <= 0 || content == null || pid == null)
								continue;
							String text=null;
							// Only "text" messages notify and advance pushtime, and pushtime
							// changes only after the save succeeds, so memory and the Config row
							// stay equal.
							if(content.getString("type").equals("text"))
							{
								text = content.getString("content");
								if (dbh.setConfig("pushtime",String.valueOf(ts)))
								{
									pushtime = ts;
									SendNotification(text,pushtime);
								}
							}
							m_App.shoppingDataUpdate=true;
							App_Sharedpreferences.saveSharedpreferences(NotificationService.this, "shoppingDataUpdate", "true");
						}
					}
				}
				catch(Exception e)
				{
				}
			}
		}
	
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Service","Service");
		// service is set before the thread starts, so the loop condition already holds on its
		// first test.
		service = this;
		Thread t = new Thread(new ServiceRunner());
		t.start();
	    m_App = (ChildApplication) getApplication();
	}
	
	@Override
	public void onDestroy() {
		Log.v("NotificationService", "NotificationService onDestroy");
		service = null;// stops the push polling thread
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * notifyid travels only as the "pushts" extra. The notification id is always 1, so each new
	 * message replaces the previous one.
	 */
	private void SendNotification(String text,int notifyid)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = text;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		// DEFAULT_ALL adds the default sound, vibration and lights, and FLAG_AUTO_CANCEL removes
		// the notification once it is tapped.
		notification.defaults=Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Context context = getApplicationContext();
		CharSequence contentTitle = getApplicationContext().getString(R.string.app_name);
		CharSequence contentText = text;
		Intent notificationIntent = new Intent(this,Activity_Welcome.class);
		notificationIntent.putExtra("text", text);
		notificationIntent.putExtra("pushts", notifyid);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		notification.setLatestEventInfo(context, contentTitle, contentText,	contentIntent);
		mNotificationManager.notify(1, notification);
		
	}
	

	/**
	 * Reads the whole body into memory, gunzips it when the server reports gzip encoding, decodes
	 * it as UTF-8 and parses it as one JSON object. Returns null on any failure, including the
	 * 10-second connect or read timeout.
	 */
	private JSONObject getServerJson(String url)
	{
		InputStream is = null;
		HttpURLConnection con = null;
		try
		{
			URL svrUrl = new URL(url);
			Log.v("Notification","request for:"+url);
			con = (HttpURLConnection) svrUrl.openConnection();
			con.setRequestProperty("Accept-Encoding", "gzip,deflate");
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000); 
			con.connect();
			is = con.getInputStream();
		
			byte[] readBytes = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			while (true) {
				int readSize = is.read(readBytes);
				if (readSize < 0)
					break;
				out.write(readBytes, 0, readSize);
			}
			con.disconnect();
			
			
			String acceptEnc = con.getContentEncoding();
			if (acceptEnc != null && acceptEnc.equals("gzip"))
			{
				GZIPInputStream reader = new GZIPInputStream(new ByteArrayInputStream(out.toByteArray()));
				ByteArrayOutputStream out2 = new ByteArrayOutputStream(1024);
				byte[] content = new byte[1024];
				while (true) {
					int readSz = reader.read(content);
					if (readSz < 0)
						break;
					out2.write(content,0,readSz);
				}
				out.close();
				out = out2;
			}

			String jsonStr = new String(out.toByteArray(),"utf8");
			out.close();
			return new JSONObject(jsonStr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("Notification", "get server notification failed:"+e.toString());
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}
		return null;
	}

}
