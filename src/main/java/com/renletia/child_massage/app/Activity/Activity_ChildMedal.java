/*
 * Shows the child's medals in three rows. Each row is filled by its own ChildMedalRowView, built
 * with row index 0, 1 or 2 and initialised on the matching layout row. The page only displays
 * medals: the back button finishes it, and the colors follow the app's night-mode flag.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.ChildMedalRowView;
import com.umeng.analytics.MobclickAgent;

/**
 * 宝宝勋章
 */
public class Activity_ChildMedal extends Activity {

	ChildApplication m_App;

	TextView titleText;
	Button m_BtnLeft;

	//自定义绘图界面
	ChildMedalRowView childMedalRowView;

	//三行勋章
	LinearLayout medalRow1;
	LinearLayout medalRow2;
	LinearLayout medalRow3;

	RelativeLayout titleBar;
	LinearLayout childMedal_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_childmedal);

		m_App = (ChildApplication) getApplication();

		initView();

		setClick();
	}

	private void initView(){
		titleText = (TextView)findViewById(R.id.title_title);
		m_BtnLeft = (Button)findViewById(R.id.title_btn_left);

		medalRow1 = (LinearLayout)findViewById(R.id.medalRow1);
		medalRow2 = (LinearLayout)findViewById(R.id.medalRow2);
		medalRow3 = (LinearLayout)findViewById(R.id.medalRow3);

		titleBar = (RelativeLayout)findViewById(R.id.titleBar);
		childMedal_back = (LinearLayout)findViewById(R.id.childMedal_back);

		titleText.setText(getString(R.string.childMedal));
		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		//每行一个 ChildMedalRowView，行号 0、1、2
		childMedalRowView = new ChildMedalRowView(this, 0);
		childMedalRowView.init(medalRow1);

		childMedalRowView = new ChildMedalRowView(this, 1);
		childMedalRowView.init(medalRow2);

		childMedalRowView = new ChildMedalRowView(this, 2);
		childMedalRowView.init(medalRow3);

		// Runs after the title bar and background are looked up, since it colors both.
		setColorMode();
	}

	private void setClick(){
		m_BtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing is paired: it starts here and ends in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//设置颜色 日间 夜间模式 
	private void setColorMode(){
		if(m_App.whetherNight){
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			childMedal_back.setBackgroundColor(getResources().getColor(R.color.background_night));
		}else{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			childMedal_back.setBackgroundColor(getResources().getColor(R.color.background_day));
		}
	}
}
