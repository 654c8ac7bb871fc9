/*
 * Shows the achievement page. Counts saved in shared preferences are read on every resume and
 * written into several places: the child's health texts and progress bar, the mother's massage and
 * share counts, and the number of earned child and mother medals. Before counting medals, showData
 * runs the medal row views once so their saved medal flags are current. The totals it keeps in
 * fields feed the share text, and the share callback calls showData again so the share count
 * refreshes. Tapping either medal area opens the matching medal page.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.ChildMedalRowView;
import com.renletia.child_massage.app.Util.MomMedalRowView;
import com.renletia.child_massage.app.Util.ShareUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的成就：宝宝的健康值、妈妈的推拿与分享次数、两种勋章的个数
 */
public class Activity_Acheivement extends Activity {

	/**
	 * Application object holding app-wide state; only its night-mode flag is read here.
	 */
	ChildApplication m_App;

	TextView titleText;
	Button m_BtnLeft;
	RelativeLayout titleBar;
	LinearLayout acheivement_back;

	//宝宝的成就
	TextView childHealthPoint;
	ProgressBar childHealthProgress;
	TextView childHealthTotal;
	TextView childHealthToday;

	//妈妈的成就
	TextView momDoMassage;
	TextView momShare;

	//勋章
	LinearLayout childMedal;
	TextView getMedal_child;
	LinearLayout momMedal;
	TextView getMedal_mom;

	Button showAcheivement;

	/**
	 * Last values read by showData; the share button formats these, so they hold whatever the
	 * latest resume or share refresh loaded.
	 */
	int healthTotal;
	int doMassageTotal;
	int medalNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_acheivement);

		m_App = (ChildApplication) getApplication();

		// initView must run first, because setClick attaches listeners to the views it looks up.
		initView();
		setClick();
	}

	private void initView(){
		titleText = (TextView)findViewById(R.id.title_title);
		m_BtnLeft = (Button)findViewById(R.id.title_btn_left);
		titleBar = (RelativeLayout)findViewById(R.id.titleBar);
		acheivement_back = (LinearLayout)findViewById(R.id.acheivement_back);
		childHealthPoint = (TextView)findViewById(R.id.childHealthPoint);
		childHealthProgress = (ProgressBar)findViewById(R.id.childHealthProgress);
		childHealthTotal = (TextView)findViewById(R.id.childHealthTotal);
		childHealthToday = (TextView)findViewById(R.id.childHealthToday);
		momDoMassage = (TextView)findViewById(R.id.momDoMassage);
		momShare = (TextView)findViewById(R.id.momShare);
		childMedal = (LinearLayout)findViewById(R.id.childMedal);
		getMedal_child = (TextView)findViewById(R.id.getMedal_child);
		momMedal = (LinearLayout)findViewById(R.id.momMedal);
		getMedal_mom = (TextView)findViewById(R.id.getMedal_mom);
		showAcheivement = (Button)findViewById(R.id.showAcheivement);

		titleText.setText(getString(R.string.acheivement));
		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		// Colors are set only here, so a change of night mode shows on this page only when it is
		// created again.
		setColorMode();
	}

	private void setClick(){
		m_BtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		childMedal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Acheivement.this, Activity_ChildMedal.class));
			}
		});

		momMedal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Acheivement.this, Activity_MomMedal.class));
			}
		});

		//晒成就，分享成功后刷新分享次数
		showAcheivement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The format's arguments go in this order: massage total, health total, medal
				// total.
				String text = String.format(getResources().getStringArray(R.array.shareText)[1], doMassageTotal, healthTotal, medalNum);
				// ShareUtil is handed the Runnable to run after sharing; it rereads every count,
				// not just the share count.
				ShareUtil.share(Activity_Acheivement.this, text, new Runnable() {
					@Override
					public void run() {
						showData();
					}
				});
			}
		});
	}

	//读出各步骤保存的计数
	private void showData(){
		// Keys that were never saved read as 0 through getInt, so a fresh install shows zeros.
		healthTotal = getInt("healthTotal");
		doMassageTotal = getInt("doMassageTotal");

		childHealthPoint.setText(getString(R.string.childHealthPoint) + healthTotal + getString(R.string.point));
		childHealthProgress.setProgress(healthTotal);
		childHealthTotal.setText(getString(R.string.childAcheivementText2) + getInt("healthUpTotal") + getString(R.string.point));
		childHealthToday.setText(getString(R.string.childAcheivementText1) + getInt("healthUpToday") + getString(R.string.point));
		momDoMassage.setText(getString(R.string.momAcheivementText1) + doMassageTotal + getString(R.string.momAcheivementText2)
				+ getInt("doMassageToday") + getString(R.string.times));
		momShare.setText(getString(R.string.momAcheivementText3) + getInt("shareTotal") + getString(R.string.momAcheivementText4));

		// The medal pages' row views decide and save which medals the counts earn; running them on
		// a row that is never shown keeps their rules in one place.
		View medalRow = getLayoutInflater().inflate(R.layout.medal_row, null);
		// Child rows are indexed 0 to 2 and the mother medals use row 0 only; all four init calls
		// target the same off-screen row.
		for(int i = 0; i < 3; i++)
			new ChildMedalRowView(this, i).init(medalRow);
		new MomMedalRowView(this, 0).init(medalRow);
		// Counting comes after the row views ran, so medals they just saved are included.
		int childMedalNum = countMedal("childMedal");
		int momMedalNum = countMedal("momMedal");
		// Combined total, used only by the share text.
		medalNum = childMedalNum + momMedalNum;
		getMedal_child.setText(childMedalNum + getString(R.string.times2));
		getMedal_mom.setText(momMedalNum + getString(R.string.times2));
	}

	//已得到的勋章个数（八枚中保存为 "true" 的）
	private int countMedal(String key){
		int num = 0;
		for(int i = 0; i < 8; i++)
			if(App_Sharedpreferences.getSharedpreferences(this, key + i).equals("true"))
				num++;
		return num;
	}

	/**
	 * Turns a stored string into an int: an empty stored value gives 0, otherwise the text is
	 * parsed as a decimal integer, for example the text 12 gives 12.
	 */
	private int getInt(String key){
		String get = App_Sharedpreferences.getSharedpreferences(this, key);
		if(get.equals(""))
			return 0;
		else
			return Integer.parseInt(get);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshing in onResume rather than onCreate picks up counts changed on other pages,
		// including the medal pages opened from here.
		showData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//设置颜色 日间 夜间模式 
	private void setColorMode(){
		// whetherNight picks night or day colors for the title bar and the page background.
		if(m_App.whetherNight){
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			acheivement_back.setBackgroundColor(getResources().getColor(R.color.background_night));
		}else{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			acheivement_back.setBackgroundColor(getResources().getColor(R.color.background_day));
		}
	}
}
