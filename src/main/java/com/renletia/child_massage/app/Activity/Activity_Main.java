/*
 * Runs the task page. On first use it inserts symptoms 6 and 7 into the shown-symptom database,
 * and after a finished health test it closes the three test pages and shows the score popup. The
 * list is reloaded from the database on every resume: a tap opens Activity_DoMassage for that
 * entry's symptomId, and a long press deletes the entry. All popups share one gray backdrop
 * through showAlert, and a new child medal recorded in m_App.getNewChildMedal is shown once on
 * resume. Most navigation buttons finish this page, and back needs a second press within 3 seconds
 * to exit.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Shopping.Commodities;
import com.renletia.child_massage.app.Shopping.DBHelper;
import com.renletia.child_massage.app.Shopping.DataManager;
import com.renletia.child_massage.app.Shopping.NotificationService;
import com.renletia.child_massage.app.Shopping.ProductInformation;
import com.renletia.child_massage.app.Util.AddShowSymptomDatabase;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.DeleteShowSymptomDatabase;
import com.renletia.child_massage.app.Util.GetShowSymptomList;
import com.renletia.child_massage.app.Util.ShareUtil;
import com.renletia.child_massage.app.Util.ShowSymptomAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 任务页：已添加的症状列表、健康测试的结果和新勋章提示
 */
public class Activity_Main extends Activity {

	ChildApplication m_App;

	TextView titleText;
	RelativeLayout titleBar;
	RelativeLayout activity_main_back;

	//任务列表
	ListView taskList_Added;
	ShowSymptomAdapter showSymptomAdapter;
	Button addMoreButton;

	//底部导航栏
	LinearLayout bottomBar;
	LinearLayout bottomBar_Shopping;
	ImageView bottomBar_Shopping_Image;
	LinearLayout bottomBar_Right;

	//弹出框与灰色背景
	View grayback;
	LinearLayout testResult;
	TextView testResultNum;
	TextView testResultText;
	Button ok;
	Button shareWithFriend;
	TextView whatIsChildHealth;
	LinearLayout healthExplain;
	Button explainOk;
	LinearLayout alert_getNewChildMedal;
	ImageView getNewChildMedalImage;
	TextView getNewChildMedalText;
	Button getNewChildMedalClick;

	/**
	 * Earned-medal images indexed 0 to 7 by the medal number in getNewChildMedal, in the same
	 * order as the newChildMedal string array.
	 */
	int childMedalImage_have[]={R.drawable.child_medal_have0,R.drawable.child_medal_have1,R.drawable.child_medal_have2,R.drawable.child_medal_have3,R.drawable.child_medal_have4,R.drawable.child_medal_have5,R.drawable.child_medal_have6,R.drawable.child_medal_have7};

	/**
	 * Computed by showTestResult; the ok button saves it as the health value and the share button
	 * puts it in the text.
	 */
	int testScore;
	/**
	 * Starting at 0 makes the first back press always look more than 3 seconds old, so that press
	 * only shows the hint.
	 */
	private long exitTime = 0;

	/**
	 * Used only by openShoppingPage: the background task fills mCommList and onPostExecute hands
	 * it on.
	 */
	private DataManager mDataManager;
	private ProgressDialog progressDialog;
	private List<Commodities> mCommList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		m_App = (ChildApplication) getApplication();

		//第一次使用任务列表时，加入内置的两个症状
		if(m_App.firstGetMySymptomDatabase){
			addDefaultSymptom(6, getString(R.string.symptom6Acupoints));
			addDefaultSymptom(7, getString(R.string.symptom7Acupoints));
			// The flag is cleared both in memory and in preferences, so the defaults are added
			// only on the first run.
			m_App.firstGetMySymptomDatabase = false;
			App_Sharedpreferences.saveSharedpreferences(this, "firstGetMySymptomDatabase", "false");
		}

		initView();
		setClick();
		setColorMode();

		//刚做完健康测试：关闭三个测试页，显示测试结果
		if(m_App.dontDoTest){
			// The test pages are reached through static fields on their classes; pages already
			// gone are null and skipped.
			Activity testPages[] = {Activity_HealthyTestOne.healthyTestOne, Activity_HealthyTestTwo.healthyTestTwo, Activity_HealthyTestThree.healthyTestThree};
			for(Activity page : testPages){
				if(page != null)
					page.finish();
			}
			// Runs after initView, since it writes into the popup views.
			showTestResult();
		}
	}

	private void addDefaultSymptom(int symptomId, String symptomAcupoints){
		// The step count is the number of comma-separated entries; for example three acupoints
		// joined by commas give 3.
		AddShowSymptomDatabase.addShowSymptomDatabase(this, symptomId, symptomAcupoints.split(",").length, symptomAcupoints);
	}

	private void initView(){
		titleText = (TextView)findViewById(R.id.title_title);
		titleBar = (RelativeLayout)findViewById(R.id.titleBar);
		activity_main_back = (RelativeLayout)findViewById(R.id.activity_main_back);
		taskList_Added = (ListView)findViewById(R.id.taskList_Added);
		addMoreButton = (Button)findViewById(R.id.addMoreButton);
		bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
		bottomBar_Shopping = (LinearLayout)findViewById(R.id.bottomBar_Shopping);
		bottomBar_Shopping_Image = (ImageView)findViewById(R.id.bottomBar_Shopping_Image);
		bottomBar_Right = (LinearLayout)findViewById(R.id.bottomBar_Right);
		grayback = findViewById(R.id.grayback);
		testResult = (LinearLayout)findViewById(R.id.testResult);
		testResultNum = (TextView)findViewById(R.id.testResultNum);
		testResultText = (TextView)findViewById(R.id.testResultText);
		ok = (Button)findViewById(R.id.ok);
		shareWithFriend = (Button)findViewById(R.id.shareWithFriend);
		whatIsChildHealth = (TextView)findViewById(R.id.whatIsChildHealth);
		healthExplain = (LinearLayout)findViewById(R.id.healthExplain);
		explainOk = (Button)findViewById(R.id.explainOk);
		alert_getNewChildMedal = (LinearLayout)findViewById(R.id.alert_getNewChildMedal);
		getNewChildMedalImage = (ImageView)findViewById(R.id.getNewChildMedalImage);
		getNewChildMedalText = (TextView)findViewById(R.id.getNewChildMedalText);
		getNewChildMedalClick = (Button)findViewById(R.id.getNewChildMedalClick);

		titleText.setText(getString(R.string.myTask));
		// The shopping icon shows its update variant while m_App.shoppingDataUpdate is set.
		if(m_App.shoppingDataUpdate){
			bottomBar_Shopping_Image.setImageResource(R.drawable.graysaleupdate);
		}else{
			bottomBar_Shopping_Image.setImageResource(R.drawable.graysale);
		}

		showSymptomAdapter = new ShowSymptomAdapter(this);
		taskList_Added.setAdapter(showSymptomAdapter);
	}

	private void setClick(){
		//打开症状
		taskList_Added.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Activity_Main.this, Activity_DoMassage.class);
				// Passes the entry's symptomId, not the list position, because the shown list
				// holds only the added symptoms.
				intent.putExtra("symptomId", (Integer)m_App.showSymptomList.get(position).get("symptomId"));
				startActivity(intent);
				finish();
			}
		});

		//长按删除症状
		taskList_Added.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(Activity_Main.this)
						.setTitle(getString(R.string.whetherDelete))
						.setMessage(getString(R.string.whetherDeleteText))
						.setPositiveButton(getString(R.string.sure_delete), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletes by list position, then redraws the list; the listener's
								// true return consumes the long press so the tap listener does not
								// fire as well.
								DeleteShowSymptomDatabase.deleteShowSymptomDatabase(Activity_Main.this, position);
								showSymptomAdapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton(getString(R.string.not_delete), null)
						.show();
				return true;
			}
		});

		addMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Main.this, Activity_AddChildTask.class));
				finish();
			}
		});

		bottomBar_Shopping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openShoppingPage();
			}
		});

		bottomBar_Right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Main.this, Activity_Setting.class));
				finish();
			}
		});

		//灰色背景挡住下面的界面；点它可关闭勋章提示，测试结果要点确定才关闭
		grayback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(testResult.getVisibility() != View.VISIBLE)
					showAlert(alert_getNewChildMedal, false);
			}
		});

		//确定：测试得分作为孩子的初始健康值，以后不再做测试
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored as text, which the achievement page's getInt parses back into a number.
				App_Sharedpreferences.saveSharedpreferences(Activity_Main.this, "healthTotal", testScore+"");
				// Clearing dontDoTest in memory and in preferences keeps the result popup from
				// showing again the next time this page is created.
				m_App.dontDoTest = false;
				App_Sharedpreferences.saveSharedpreferences(Activity_Main.this, "dontDoTest", "false");
				showAlert(testResult, false);
			}
		});

		shareWithFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// shareText[0] takes the score; null means nothing runs after sharing.
				ShareUtil.share(Activity_Main.this, String.format(getResources().getStringArray(R.array.shareText)[0], testScore), null);
			}
		});

		whatIsChildHealth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				healthExplain.setVisibility(View.VISIBLE);
			}
		});

		explainOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				healthExplain.setVisibility(View.GONE);
			}
		});

		getNewChildMedalClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlert(alert_getNewChildMedal, false);
				startActivity(new Intent(Activity_Main.this, Activity_ChildMedal.class));
			}
		});
	}

	//显示或关闭弹出框，连同灰色背景
	private void showAlert(View alert, boolean show){
		alert.setVisibility(show ? View.VISIBLE : View.GONE);
		grayback.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 测试得分：满分100，每选一项不适减10，身高体重不正常减10，精神睡眠一般减10、较差减20。
	 * 80分以上、60分以上和以下各有一段说明。
	 */
	private void showTestResult(){
		// Example: two ticked items in the first test (-20), an answer other than 1 in the second
		// (-10) and choose_TestThree of 2 (-20) give 100 - 50 = 50. That is below 60, so the third
		// text shows; 80 and up picks the first, 60 to 79 the second.
		testScore = 100;
		for(int i = 0; i < m_App.choose_TestOne.length; i++)
			if(m_App.choose_TestOne[i])
				testScore -= 10;
		if(m_App.choose_TestTwo != 1)
			testScore -= 10;
		testScore -= m_App.choose_TestThree * 10;

		testResultNum.setText(testScore + getString(R.string.point));
		if(testScore >= 80)
			testResultText.setText(getString(R.string.healthyTestResult1));
		else if(testScore >= 60)
			testResultText.setText(getString(R.string.healthyTestResult2));
		else
			testResultText.setText(getString(R.string.healthyTestResult3));
		showAlert(testResult, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloaded on every resume so changes made on other pages, and the daily reset done by
		// GetShowSymptomList, appear in the list.
		GetShowSymptomList.getShowSymptomList(this);
		showSymptomAdapter.notifyDataSetChanged();

		//新得到的孩子勋章只提示一次
		if(m_App.getNewChildMedal != -1){
			getNewChildMedalImage.setImageResource(childMedalImage_have[m_App.getNewChildMedal]);
			getNewChildMedalText.setText(getResources().getStringArray(R.array.newChildMedal)[m_App.getNewChildMedal]);
			showAlert(alert_getNewChildMedal, true);
			m_App.getNewChildMedal = -1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exit();
			// The default back handling is never called, so the page stays open unless exit
			// finishes it.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	//双击退出应用：3秒内再按一次返回键才退出
	private void exit(){
		// Example: a second press 2 seconds after the first finishes the page. A press 5 seconds
		// later only shows the hint again and starts a new 3-second window.
		if((System.currentTimeMillis() - exitTime) > 3000){
			Toast.makeText(this, getString(R.string.beforeExit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}else{
			finish();
		}
	}

	//打开商城，与设置页相同
	private void openShoppingPage(){
		mDataManager = new DataManager(null);
		new DBHelper(getApplicationContext()).close();
		startService(new Intent(this, NotificationService.class));

		// The progress dialog stays up until onPostExecute dismisses it on the main thread.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.dataLoading));
		progressDialog.show();

		//子线程获取商城数据
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The network fetch runs off the main thread; mCommList is read only after it
				// completes, in onPostExecute.
				mCommList = mDataManager.obtainDataFromNet();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				ProductInformation.startProductInfo(Activity_Main.this, mCommList);
				// This page finishes once the product page has been started.
				finish();
			}
		}.execute();
	}

	//设置颜色 日间 夜间模式
	private void setColorMode(){
		if(m_App.whetherNight){
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			activity_main_back.setBackgroundColor(getResources().getColor(R.color.background_night));
			bottomBar.setBackgroundColor(getResources().getColor(R.color.bar_gray_night));
		}else{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			activity_main_back.setBackgroundColor(getResources().getColor(R.color.background_day));
			bottomBar.setBackgroundColor(getResources().getColor(R.color.bar_gray_day));
		}
	}
}
