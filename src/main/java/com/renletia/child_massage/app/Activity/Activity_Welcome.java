/*
 * Splash screen. It loads base data into ChildApplication, resets the daily achievement counters
 * when the date has changed, and starts NotificationService. When the application's useOldDatabase
 * flag is set, it rebuilds the symptom database on a background thread. It fades in a splash image
 * over 3.5 seconds and registers daily repeating alarms for 20:00 and 22:00. When the fade ends,
 * it opens the health test, the main screen or a massage page, depending on flags held by
 * ChildApplication.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Shopping.DBHelper;
import com.renletia.child_massage.app.Shopping.DataManager;
import com.renletia.child_massage.app.Shopping.NotificationService;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.CallAlarm;
import com.renletia.child_massage.app.Util.ChangeSymptomDatabase;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class Activity_Welcome extends Activity{

	ImageView welcomeImage;
	ChildApplication m_App;
	MySymptomDatabaseHelper mySymptomDatabaseHelper;
	
	private DBHelper mDBHelp;			// 数据操作类
	private DataManager mDataManager;
	
	Calendar calendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_welcome);
			MobclickAgent.updateOnlineConfig(this);
			m_App = (ChildApplication)getApplication();
			// Called before any m_App field below is read, including useOldDatabase, welcomeBack,
			// dontDoTest and goToWhere.
			m_App.getBaseData();
			mDataManager = new DataManager(null);
		
			mDBHelp = new DBHelper(this.getApplicationContext());
			mDBHelp.close();
			startService(new Intent(this, NotificationService.class));
			
			// Runs on every launch, so the daily counters are reset on the first launch of each
			// calendar day.
			dealAcheivementData();
			
			if(!m_App.useOldDatabase)
			{		
				//不使用旧数据，正常运行
			}
			else
			{
				//使用旧数据，删除旧数据表，建立新表
				try
				{
					// The rebuild runs on its own thread and nothing waits for it, so the fade can
					// end and navigation can start before it finishes. It deletes the database
					// file, recreates it at MySymptomDatabaseVersion, and clears useOldDatabase in
					// memory and in preferences so the rebuild happens once. It then resets every
					// symptom index from 0 to symptomNumber - 1 with "false", "false", -1.
					Thread thread = new Thread(new Runnable(){
						@Override
						public void run()
						{
							deleteDatabase("mySymptomTable.db3");
							mySymptomDatabaseHelper = new MySymptomDatabaseHelper(
									Activity_Welcome.this, "mySymptomTable.db3", m_App.MySymptomDatabaseVersion);
							mySymptomDatabaseHelper.close();
							m_App.useOldDatabase = false;
							App_Sharedpreferences.saveSharedpreferences(Activity_Welcome.this, "useOldDatabase", "false");
							m_App.firstGetMySymptomDatabase = true;
							App_Sharedpreferences.saveSharedpreferences(Activity_Welcome.this, "firstGetMySymptomDatabase", "true");
							for(int i = 0; i < m_App.symptomNumber; i++)
							{
								ChangeSymptomDatabase.changeSymptomDatabase(
										Activity_Welcome.this, i, "false", "false", -1);
							}
						}			
					});
					thread.start();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}	
			}
			
			if(!m_App.useOldImageResource)
			{		
				//不使用旧数据，正常运行
			}
			else
			{
			}
			
			welcomeImage=(ImageView)findViewById(R.id.welcomeImage);
			// welcomeBack holds the raw resource id of the splash image. The stream is closed only
			// after the bitmap has been decoded from it.
			InputStream is = getResources().openRawResource(m_App.welcomeBack);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			welcomeImage.setImageBitmap(bitmap);
			is.close();
			// The fade goes from fully transparent (0) to opaque (1) over 3500 ms. The animation
			// starts when the view is first drawn after onCreate returns, so the listener attached
			// below is in place before it ends.
			AlphaAnimation alphaAnimation=new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(3500);
			welcomeImage.setAnimation(alphaAnimation);
			
			// The two alarms use hour as the PendingIntent request code, so 20 and 22 stay
			// separate. FLAG_CANCEL_CURRENT cancels the earlier intent for the same hour each time
			// the app launches, so alarms do not pile up.
			dealAlarm(20,0);
			dealAlarm(22,0);
			
			alphaAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}
				
				@Override
				public void onAnimationRepeat(Animation animation)
				{	
				}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					// dontDoTest wins first: it resets push to on and night mode to off, then
					// opens the health test. Otherwise goToWhere == -1 opens the main screen. Any
					// other value is passed on as the symptom id.
					if(m_App.dontDoTest)
					{
						m_App.whetherPush = true;
						m_App.whetherNight = false;
						App_Sharedpreferences.saveSharedpreferences(Activity_Welcome.this, "whetherPush", "true");
						App_Sharedpreferences.saveSharedpreferences(Activity_Welcome.this, "whetherNight", "false");
						Intent intent=new Intent(Activity_Welcome.this,Activity_HealthyTestOne.class);
						startActivity(intent);
						finish();
					}
					else if(m_App.goToWhere == -1)
					{
						Intent intent=new Intent(Activity_Welcome.this,Activity_Main.class);
						startActivity(intent);
						finish();
					}
					else
					{
						Intent intent=new Intent(Activity_Welcome.this, 
								Activity_DoMassage.class);
						intent.putExtra("symptomId", m_App.goToWhere);
						// goToWhere is reset to -1 in memory and in preferences before the screen
						// starts. For example, a stored 3 opens symptom 3 once, and the next
						// launch goes to the main screen.
						m_App.goToWhere = -1;
						App_Sharedpreferences.saveSharedpreferences(
								Activity_Welcome.this, "goToWhere", 
								m_App.goToWhere + "");
						startActivity(intent);
						finish();
					}	
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void dealAlarm(int hour, int minute) 
	{
		// Example: at 21:15 the 20:00 time for today is already past, so it moves to 20:00
		// tomorrow, while 22:00 stays today. AlarmManager.INTERVAL_DAY then repeats each alarm
		// every day.
		calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		//如果早于当前的时间，就往后推一天
		if(calendar.before(Calendar.getInstance(Locale.CHINA))) 
		{
		 calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		Intent intent = new Intent(this, CallAlarm.class);
		intent.setAction("android.intent.action.START_ALARM");
		intent.addCategory(Intent.CATEGORY_HOME);
		// The hour travels as an extra so that CallAlarm can tell the two alarms apart.
		intent.putExtra("com.renletia.child_attention.id", hour);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, hour, intent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	private void dealAcheivementData() 
	{
		// Builds the current day as "year:MM:DD". The month is the 0-based Calendar value plus 1,
		// and month and day are padded to two digits. Any stored value other than today's resets
		// both counters to "0" and saves today's value.
		String savedDate = App_Sharedpreferences.getSharedpreferences(this, "savedDate");
		String dayNow = "";
		Calendar calendar = Calendar.getInstance();
		dayNow += calendar.get(Calendar.YEAR) + ":";
		dayNow += changeNum(calendar.get(Calendar.MONTH) + 1) + ":";
		dayNow += changeNum(calendar.get(Calendar.DATE));
		if(!savedDate.equals(dayNow))
		{
			App_Sharedpreferences.saveSharedpreferences(this, "doMassageToday", "0");
			App_Sharedpreferences.saveSharedpreferences(this, "healthUpToday", "0");
			App_Sharedpreferences.saveSharedpreferences(this, "savedDate", dayNow);
		}
	}

	//改变数字，格式化成比如02
	private static String changeNum(int num)
	{
		// Pads one-digit values with a leading zero: 7 gives "07", and 12 gives "12".
		if(num >= 10)
		{
			return "" + num;
		}
		else
		{
			return "0" + num;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
