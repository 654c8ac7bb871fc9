/*
 * Runs one timed massage step: it loads the step's picture, instruction text and sound track,
 * counts the step's length down once per second, and then leads on to the next step or back to the
 * step list. onCreate picks where the resources come from, wires the listeners, sets the timer
 * from the app's length table and starts the sound. onStart posts the first tick, and each tick
 * reposts itself while playing. The ChildApplication object holds the shared step lists, done
 * flags, and the voice and night settings. Finishing a step writes counters to shared preferences.
 */
package com.renletia.child_massage.app.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.CompleteAcupoint;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_Acupoint extends Activity{
	private MediaPlayer m_Player;
	private Handler m_Handler;
	private Runnable m_Runnable;
	
	boolean isLast;
	
	int symptomId;
	/**
	 * Index of this step in the app's step lists (nowAcupointList, nowAcupointNameList,
	 * whetherDone); acupointId is the resource number used for file names and, minus one, as the
	 * index into musicLength.
	 */
	int acupointPosition;
	int acupointId;
	ChildApplication m_App;
	
	LinearLayout acupoint_setting;
	LinearLayout acupoint_back;
	RelativeLayout titleBar;
	Button m_BtnLeft;
	TextView titleText;
	/**
	 * True while the sound is audible; muting sets the player volume to zero rather than pausing
	 * it, so the track keeps pace with the timer.
	 */
	boolean haveVoice;
	// The sound file was read and prepared; otherwise the step runs on the timer alone.
	boolean haveSound;
	
	Button exercisePlay;
	ImageView exerciseImage;
	TextView exerciseTeach;
	Button nextExercise;
	SeekBar exerciseSeekbar;
	Button exerciseVoice;
	TextView exerciseTime;
	TextView howToDo;
	LinearLayout exerciseTeachLayout;
	
	boolean isPlaying;
	/**
	 * Set once the countdown reaches zero, or on entry when a done step is skipped; moving on and
	 * leaving without a reminder both depend on it.
	 */
	boolean complete;
	/**
	 * Seconds left and seconds spent; after initData they add up to the step's length, which is
	 * also the seek bar's maximum.
	 */
	int remainTime;
	int m_totalMin,m_totalSec;
	int spentTime;
	/**
	 * Marks a pause made by pausePlay, which continuePlay checks before resuming.
	 */
	private boolean needContinue;
	boolean whetherDoAll;
	private String SDPath;

	int healthTotal;
	int doMassageToday;
	int healthUpToday;
	int doMassageTotal;
	int healthUpTotal;
	
	int loveUpTotal;
	
	String[] momMedal;
	/**
	 * Lifetime massage counts that earn a medal; the index of a matching count selects the medal
	 * name from the momMedal string array.
	 */
	int[] medal_NeedNum={1,5,20,100,400,1000,2000,5000};
	int shareTotal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_acupoint);
			
			// Keeps the screen awake for the whole timed step.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			
			
			Intent intent=getIntent();
			acupointPosition=intent.getIntExtra("acupointPosition", 0);
			acupointId=intent.getIntExtra("acupointId", 0);
			whetherDoAll=intent.getBooleanExtra("whetherDoAll", false);
			symptomId=intent.getIntExtra("symptomId", 0);
			
			m_App=(ChildApplication)getApplication();

			// A step already done is skipped when the app is set to ignore done steps: complete is
			// set so moveToNext goes on at once, before any view or player exists.
			if(m_App.ignoreDone&&m_App.whetherDone[acupointPosition]){
				complete=true;
				isPlaying=false;
				moveToNext();
			}else{
				m_Player = new MediaPlayer();
				complete=false;
				initView();

				// Symptoms 6 and 7 use resources bundled in the app assets; every other symptom
				// reads files downloaded to external storage.
				if (symptomId != 6 && symptomId != 7) {
					
					prepareResource_Download();

				} else {

					prepareResource_Default();

				}

				// Listeners must be in place before initData, because initData mutes the sound by
				// clicking the voice button.
				setOnClick();
				initData();
				// The sound starts here, but the timer's first tick is only posted in onStart.
				if(haveSound) m_Player.start();
				initDealTime();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the step's picture, sound and text from the app assets, each named by acupointId. Each
	 * part fails on its own: a missing picture leaves the image empty, a missing sound leaves
	 * haveSound false so the step runs silently on the timer, and missing text shows an empty
	 * string.
	 */
	private void prepareResource_Default() {

		Bitmap m_bitmap = null;

		try {

			InputStream m_jpg = getAssets().open(acupointId + ".jpg");
			m_bitmap = BitmapFactory.decodeStream(m_jpg);
			m_jpg.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		exerciseImage.setImageBitmap(m_bitmap);

		try {

			// An asset sound is opened through a descriptor with an offset and length, because
			// assets packed in the app share one file.
			AssetFileDescriptor m_mp3 = getAssets().openFd(acupointId + ".mp3");
			m_Player.setDataSource(m_mp3.getFileDescriptor(),
					m_mp3.getStartOffset(), m_mp3.getLength());
			m_mp3.close();
			m_Player.prepare();
			m_Player.seekTo(0);
			haveSound=true;

		} catch (Exception e) {

			e.printStackTrace();
		}

		String m_txt = "";

		try {

			InputStream is = getAssets().open(acupointId + ".txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// readLine strips each line ending, so it is added back to keep the text's line
				// breaks.
				sb.append(line + "\n");
			}
			br.close();
			is.close();
			m_txt = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		exerciseTeach.setText(m_txt);
	}

	/**
	 * Does the same three loads as prepareResource_Default, but from files under childDownload/ in
	 * external storage; for acupointId 12 these are 12.jpg, 12.mp3 and 12.txt.
	 */
	@SuppressLint("SdCardPath")
	private void prepareResource_Download() {

		SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/childDownload/";
		String jpgPath = SDPath + acupointId + ".jpg";
		String mp3Path = SDPath + acupointId + ".mp3";
		String txtPath = SDPath + acupointId + ".txt";

		Bitmap m_bitmap = null;

		try {
			FileInputStream fis = new FileInputStream(jpgPath);
			m_bitmap = BitmapFactory.decodeStream(fis);
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		exerciseImage.setImageBitmap(m_bitmap);

		try {
			// prepare blocks until the track is ready, and a failure here skips setting haveSound.
			m_Player.setDataSource(mp3Path);
			m_Player.prepare();
			m_Player.seekTo(0);
			haveSound=true;

		} catch (Exception e) {

			e.printStackTrace();
		}

		String m_txt = "";

		try {
			File m_file = new File(txtPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(m_file), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			br.close();
			m_txt = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		exerciseTeach.setText(m_txt);
	}
	
	/**
	 * Looks up every view, shows the back button and this step's name, and locks the seek bar so
	 * it only displays progress. setColorMode must come last because it paints the views found
	 * here.
	 */
	private void initView(){
		m_BtnLeft = (Button)findViewById(R.id.title_btn_left);
		titleText = (TextView)findViewById(R.id.title_title);
		exercisePlay=(Button) findViewById(R.id.exercisePlay);
		exerciseImage=(ImageView) findViewById(R.id.exerciseImage);
		exerciseTeach=(TextView) findViewById(R.id.exerciseTeach);
		nextExercise=(Button) findViewById(R.id.nextExercise);
		exerciseSeekbar=(SeekBar) findViewById(R.id.exerciseSeekbar);
		exerciseVoice=(Button) findViewById(R.id.exerciseVoice);
		exerciseTime=(TextView) findViewById(R.id.exerciseTime);
		titleBar=(RelativeLayout)findViewById(R.id.titleBar);
		howToDo=(TextView) findViewById(R.id.howToDo);
		exerciseTeachLayout=(LinearLayout) findViewById(R.id.exerciseTeachLayout);
		acupoint_setting=(LinearLayout) findViewById(R.id.acupoint_setting);
		acupoint_back=(LinearLayout) findViewById(R.id.acupoint_back);

		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		titleText.setText(m_App.nowAcupointNameList[acupointPosition]);
		
		exerciseSeekbar.setEnabled(false);
		exerciseSeekbar.setClickable(false);
		exerciseSeekbar.setSelected(false);
		exerciseSeekbar.setFocusable(false);
		
		setColorMode();
	}
	
	/**
	 * Resets the countdown to the full step length from musicLength, indexed by acupointId minus
	 * one. Example: a length of 125 gives m_totalMin 2 and m_totalSec 5, shown as 02:05. It also
	 * sets isPlaying to true, so a caller that wants the timer stopped must clear it afterwards,
	 * as the final tick does.
	 */
	private void initData(){
		isPlaying=true;
		if(acupointPosition==(m_App.nowAcupointList.length-1)){
			isLast=true;
		}else{
			isLast=false;
		}

		haveVoice =true;
		needContinue=true;
		spentTime=0;
		remainTime=m_App.musicLength[acupointId-1];

		exerciseSeekbar.setMax(remainTime);
		exerciseSeekbar.setProgress(0);
		m_totalMin=remainTime/60;
		m_totalSec=remainTime%60;
		exerciseTime.setText(getStringNum(m_totalMin)+":"+getStringNum(m_totalSec));
		
		// haveVoice was just set to true, so clicking the voice button turns it back off when the
		// saved setting asks for silence.
		if(!m_App.needVoice){
			exerciseVoice.performClick();
		}
	}

	/**
	 * Builds the one-second tick. Each run while playing takes a second off remainTime, adds one
	 * to spentTime, updates the time text and seek bar, and reposts itself only if time is left. A
	 * paused tick does nothing and is not reposted, so resuming has to post it again. The first
	 * run from onStart happens at once, so a 90-second step shows 01:29 straight away.
	 */
	private void initDealTime(){
		m_Handler=new Handler();
		m_Runnable=new Runnable() {
			
			@Override
			public void run() {
				if(isPlaying){
					if(remainTime>0){
						remainTime--;
						spentTime++;
						if(remainTime>0){
							m_Handler.postDelayed(this, 1000);
						}
						exerciseTime.setText(getStringNum(remainTime/60)+":"+getStringNum(remainTime%60));
						exerciseSeekbar.setProgress(spentTime);
						
						// At zero the step is done: the timer is reset to its full length for a
						// repeat, playing stops, the health counters grow, the step is recorded as
						// done only if it was not already, and the sound rewinds.
						if(remainTime==0){
							complete=true;
							initData();
							isPlaying=false;
							addHealth();
							if(!m_App.whetherDone[acupointPosition])
							CompleteAcupoint.completeAcupoint(Activity_Acupoint.this, symptomId, acupointPosition);
							exercisePlay.setBackgroundResource(R.drawable.play0blue);
							if(haveSound){
								m_Player.seekTo(0);
								m_Player.pause();
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * Adds one finished step to the stored counters: the three health values grow by 4 and the two
	 * massage counts by 1, each written back as a string. When the new lifetime count equals a
	 * threshold, a toast names the medal; for example, going from 4 to 5 matches index 1 and shows
	 * momMedal[1].
	 */
	private void addHealth(){
		healthTotal=getInt("healthTotal");
		doMassageToday=getInt("doMassageToday");
		healthUpToday=getInt("healthUpToday");
		doMassageTotal=getInt("doMassageTotal");
		healthUpTotal=getInt("healthUpTotal");
		
		healthTotal+=4;
		App_Sharedpreferences.saveSharedpreferences(this, "healthTotal", healthTotal+"");
		
		doMassageToday++;
		App_Sharedpreferences.saveSharedpreferences(this, "doMassageToday", doMassageToday+"");
		healthUpToday+=4;
		App_Sharedpreferences.saveSharedpreferences(this, "healthUpToday", healthUpToday+"");
		
		doMassageTotal++;
		App_Sharedpreferences.saveSharedpreferences(this, "doMassageTotal", doMassageTotal+"");
		
		int getMedalPosition=-1;
		String str;
		for(int i=0;i<medal_NeedNum.length;i++){
			if(doMassageTotal==medal_NeedNum[i]){
				getMedalPosition=i;
			}
		}
		if(getMedalPosition!=-1){
			momMedal=getResources().getStringArray(R.array.momMedal);
			str=getString(R.string.getMomMedal1)+doMassageTotal+getString(R.string.getMomMedal2)+momMedal[getMedalPosition];
			Toast.makeText(this,str, Toast.LENGTH_SHORT).show();
		}
		
		healthUpTotal+=4;
		App_Sharedpreferences.saveSharedpreferences(this, "healthUpTotal", healthUpTotal+"");
		
	}
	
	/**
	 * Reads a stored counter, treating an empty string as 0; any other text goes to
	 * Integer.parseInt.
	 */
	private int getInt(String key){
		String m_str=App_Sharedpreferences.getSharedpreferences(this, key);
		int m_int=0;
		if(m_str.equals("")||m_str.equals(null)){
			m_int=0;
		}else{
			m_int= Integer.parseInt(m_str);
		}
		return m_int;
	}
	
	/**
	 * Only a finished step can move on. A middle step opens the next position. From the last
	 * position, if the symptom is not yet done, it reopens the first position whose done flag is
	 * false; if every flag is true, the loop starts nothing. Once the symptom is done, it returns
	 * to the step list for this symptom. Each new screen gets the same symptomId and whetherDoAll.
	 */
	private void moveToNext(){
		try {
			if(!complete){
				Toast.makeText(this, getString(R.string.cannotMove), Toast.LENGTH_SHORT).show();
			}else{
				// Pausing first stops the sound before this activity finishes.
				pausePlay();
				if(acupointPosition==(m_App.nowAcupointList.length-1)){
					if(!m_App.symptomDone[symptomId]){
						for(int i=0;i<m_App.whetherDone.length;i++){
							if(!m_App.whetherDone[i]){
								Intent intent=new Intent(this, Activity_Acupoint.class);
								intent.putExtra("acupointPosition", i);
								intent.putExtra("acupointId", m_App.nowAcupointList[i]);
								intent.putExtra("whetherDoAll", whetherDoAll);
								intent.putExtra("symptomId", symptomId);
								startActivity(intent);
								finish();
								break;
							}
						}
					}else{
						Toast.makeText(this, getString(R.string.lastPage), Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(this, Activity_DoMassage.class);
						intent.putExtra("symptomId", symptomId);
						startActivity(intent);
						finish();
					}
				}else
				{
					Intent intent=new Intent(this, Activity_Acupoint.class);
					intent.putExtra("acupointPosition", acupointPosition+1);
					intent.putExtra("acupointId", m_App.nowAcupointList[acupointPosition+1]);
					intent.putExtra("whetherDoAll", whetherDoAll);
					intent.putExtra("symptomId", symptomId);
					startActivity(intent);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		try {
			super.onStart();
			// Posts the first tick; later ticks repost themselves from inside the runnable.
			m_Handler.post(m_Runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pads to two digits for the mm:ss display: 0 gives 00, 7 gives 07 and 12 gives 12. Numbers of
	 * 100 or more are not cut.
	 */
	private String getStringNum(int num){
		String str="";
		if(num==0){
			str="00";
		}else if(num<10){
			str="0"+num;
		}else{
			str=""+num;
		}
		
		return str;
	}
	
	private void setOnClick(){
		// Toggles between pause and play; resuming posts a tick after 1 ms, because a paused tick
		// does not repost itself.
		exercisePlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isPlaying){
					isPlaying=false;
					if(haveSound) m_Player.pause();
					exercisePlay.setBackgroundResource(R.drawable.play0blue);
				}else{
					isPlaying=true;
					if(haveSound) m_Player.start();
					// A tick still pending from before the pause would start a second countdown.
					m_Handler.removeCallbacks(m_Runnable);
					m_Handler.postDelayed(m_Runnable, 1);
					exercisePlay.setBackgroundResource(R.drawable.pause);
				}
			}
		});
		
		// The choice is stored both on the application object and in shared preferences, so later
		// steps start muted or not through initData.
		exerciseVoice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(haveVoice){
					haveVoice=false;
					m_Player.setVolume(0, 0);
					exerciseVoice.setBackgroundResource(R.drawable.novoice);
					m_App.needVoice=false;
					App_Sharedpreferences.saveSharedpreferences(Activity_Acupoint.this, "needVoice", "false");
				}else{
					haveVoice=true;
					m_Player.setVolume(1, 1);
					exerciseVoice.setBackgroundResource(R.drawable.voice0blue);
					m_App.needVoice=true;
					App_Sharedpreferences.saveSharedpreferences(Activity_Acupoint.this, "needVoice", "true");
				}
			}
		});

		m_BtnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// KEYCODE_UNKNOWN falls into the non-volume branch, so the title button behaves like
				// Back.
				onKeyDown(KeyEvent.KEYCODE_UNKNOWN, null);
			}
		});
		
		nextExercise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToNext();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// The player is created only on the normal path, so it is still null when a done step
			// was skipped.
			if(m_Player!=null){
				m_Player.release();
				m_Player=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean m_bool=false;
		// Volume keys get the default handling so the sound level can still be changed.
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN||keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			m_bool=super.onKeyDown(keyCode, event);
		}
		else{
			pausePlay();

			String num;
			String dontBeLazy1=getString(R.string.dontBeLazy1);
			String dontBeLazy2=getString(R.string.dontBeLazy2);
			// Leaving early shows a reminder built from two string parts around a count: step 30
			// uses the one-minute text, and other steps take the number from the step's name.
			if(!complete){
				if(acupointId==30){
					num=getString(R.string.oneMinute);
				}else{
					num=getNumFromString(m_App.nowAcupointNameList[acupointPosition]);
				}
				
				Toast.makeText(this, dontBeLazy1+num+dontBeLazy2, Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(this, Activity_DoMassage.class);
				intent.putExtra("symptomId", symptomId);
				startActivity(intent);
				finish();
			}
			
			if(complete){
				Intent intent=new Intent(this, Activity_DoMassage.class);
				intent.putExtra("symptomId", symptomId);
				startActivity(intent);
				finish();
			}

			m_bool=super.onKeyDown(keyCode, event);
		}
		return m_bool;
	}
	
	/**
	 * Joins every run of digits and dots in the name and adds the times suffix; a name holding 100
	 * gives 100 plus the suffix, while one holding both 2 and 30 gives 230.
	 */
	private String getNumFromString(String str){
		String numString="";  
	    Pattern p = Pattern.compile("[0-9\\.]+");  
	    Matcher m = p.matcher(str);  
	    while (m.find()) {     
	        numString+=m.group();  
	    } 
	    String numStringEnd=numString+getString(R.string.times);
	    return numStringEnd;
	}

	/**
	 * Stops the sound and the ticks, and marks the pause for continuePlay. It does nothing if the
	 * step is already paused, so repeated calls from onPause, Back and moveToNext change nothing
	 * further.
	 */
	private void pausePlay(){
		if(isPlaying){
			isPlaying=false;
			if(haveSound) m_Player.pause();
			exercisePlay.setBackgroundResource(R.drawable.play0blue);
			needContinue=true;
		}
	}

	/**
	 * Undoes a pausePlay: restarts the sound and posts a fresh tick, removing any pending one
	 * first so only one countdown runs.
	 */
	private void continuePlay(){
		if(needContinue){
			isPlaying=true;
			if(haveSound) m_Player.start();
			m_Handler.removeCallbacks(m_Runnable);
			m_Handler.postDelayed(m_Runnable, 1);
			exercisePlay.setBackgroundResource(R.drawable.pause);
			needContinue=false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Leaving the screen pauses the step, so the countdown stops while the screen is hidden.
		pausePlay();
	}
	
	/**
	 * Paints the title bar, text areas, image and button with the night or day palette, chosen by
	 * the app's whetherNight flag.
	 */
	private void setColorMode(){
		if(m_App.whetherNight){
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			howToDo.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			exerciseTeachLayout.setBackgroundColor(getResources().getColor(R.color.background_night));
			exerciseTeach.setTextColor(getResources().getColor(R.color.font_color_night));
			nextExercise.setBackgroundColor(getResources().getColor(R.color.bar_gray_night));
			nextExercise.setTextColor(getResources().getColor(R.color.font_color_night));
			exerciseImage.setBackgroundColor(getResources().getColor(R.color.background_night));
			exerciseTime.setTextColor(getResources().getColor(R.color.font_color_night));
			acupoint_setting.setBackgroundColor(getResources().getColor(R.color.background_night));
			acupoint_back.setBackgroundColor(getResources().getColor(R.color.background_night));
		}else{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			howToDo.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			exerciseTeachLayout.setBackgroundColor(getResources().getColor(R.color.background_day));
			exerciseTeach.setTextColor(getResources().getColor(R.color.font_color_day));
			nextExercise.setBackgroundColor(getResources().getColor(R.color.bar_gray_day));
			nextExercise.setTextColor(getResources().getColor(R.color.font_color_day));
			exerciseImage.setBackgroundColor(getResources().getColor(R.color.background_day));
			exerciseTime.setTextColor(getResources().getColor(R.color.font_color_day));
			acupoint_setting.setBackgroundColor(getResources().getColor(R.color.background_day));
			acupoint_back.setBackgroundColor(getResources().getColor(R.color.background_day));
		}
	}
}
