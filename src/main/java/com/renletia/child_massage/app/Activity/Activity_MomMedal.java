/*
 * Shows three rows of medals under a title bar that has a back button. Each row is filled by its
 * own MomMedalRowView, built with this activity and a row index of 0, 1 or 2, and hooked to the
 * matching LinearLayout through init. The title bar and page background take day or night colors
 * from the application-wide whetherNight flag. The back button simply finishes the activity.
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
import com.renletia.child_massage.app.Util.MomMedalRowView;
import com.umeng.analytics.MobclickAgent;

/**
 * 妈妈勋章 
 */
public class Activity_MomMedal extends Activity {
	
	/**
	 * Shared application object; only its whetherNight flag is read here.
	 */
	ChildApplication m_App;
	
	TextView titleText;
	Button m_BtnLeft;
	
	//自定义绘图界面
	MomMedalRowView momMedalRowView;

	//三行勋章
	LinearLayout medalRow1;
	LinearLayout medalRow2;
	LinearLayout medalRow3;
	
	RelativeLayout titleBar;
	LinearLayout momMedal_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mommedal);
	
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
		momMedal_back = (LinearLayout)findViewById(R.id.momMedal_back);
		
		titleText.setText(getString(R.string.momMedal));
		// The left title button is turned on and given the back image; setClick makes it close the
		// screen.
		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
				
		// Each row gets a new MomMedalRowView whose index picks the row's content. The field is
		// reassigned each time, so afterwards it refers only to the row-2 instance.
		momMedalRowView = new MomMedalRowView(this, 0);
		momMedalRowView.init(medalRow1);
		
		momMedalRowView = new MomMedalRowView(this, 1);
		momMedalRowView.init(medalRow2);

		momMedalRowView = new MomMedalRowView(this, 2);
		momMedalRowView.init(medalRow3);
		
		// Colors are applied once during creation, so a change to whetherNight while this screen
		// is open shows only after the activity is recreated.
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
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//设置颜色 日间 夜间模式 
	private void setColorMode(){
		// Night mode uses the night variants of the title blue and the background color; otherwise
		// the day variants are used.
		if(m_App.whetherNight){
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			momMedal_back.setBackgroundColor(getResources().getColor(R.color.background_night));
		}else{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			momMedal_back.setBackgroundColor(getResources().getColor(R.color.background_day));
		}
	}
}
