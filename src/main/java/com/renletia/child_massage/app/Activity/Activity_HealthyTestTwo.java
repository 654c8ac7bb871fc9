/*
 * Middle step of the health check, a single choice among three levels. The choice is stored in
 * choose_TestTwo on the shared ChildApplication as 0, 1 or 2, with -1 meaning none. The choice is
 * reset to -1 and all options are repainted as not chosen both in onCreate and on every resume.
 * Confirm opens Activity_HealthyTestThree only after an option is picked, otherwise it shows a
 * toast.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;

public class Activity_HealthyTestTwo extends Activity {

	public static Activity_HealthyTestTwo healthyTestTwo =null;
	
	TextView title;
	TextView button_higher;
	TextView button_normal;
	TextView button_lower;
	TextView button_sure;
	ChildApplication m_App;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.activity_healthytesttwo);
		    healthyTestTwo = this;
		    m_App = (ChildApplication)getApplication();
		    
		    m_App.choose_TestTwo = -1;
		    initView();
		    setClick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clearing here means going back from step three always shows this step blank, unlike step
		// one, which keeps its picks.
		m_App.choose_TestTwo = -1;
		
		setBack(button_higher,false);
		setBack(button_normal,false);
		setBack(button_lower,false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		title =  (TextView)findViewById(R.id.title_title);
		button_higher = (TextView)findViewById(R.id.button_higher);
		button_normal = (TextView)findViewById(R.id.button_normal);
		button_lower = (TextView)findViewById(R.id.button_lower);
		button_sure = (TextView)findViewById(R.id.button_sure);
		title.setText(getString(R.string.healthyTest));
	}

	private void setClick(){
		// Index mapping: higher 0, normal 1, lower 2, matching the repaint order in clickItem.
		button_higher.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,0);
			}
		});
		button_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,1);
			}
		});
		button_lower.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,2);
			}
		});
		
		button_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only -1 is stored as a negative value here, so a value below zero means no
				// option is picked.
				if(m_App.choose_TestTwo < 0){
					Toast.makeText(Activity_HealthyTestTwo.this,  
							getString(R.string.pleaseChoose),
							Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(Activity_HealthyTestTwo.this, Activity_HealthyTestThree.class));
				}
			}
		});
	}
	
	//选择了哪些按钮
	private void clickItem(View view, int pos){
		// Tapping the current option again sets -1. Otherwise, for example tapping normal while
		// higher (0) is set stores 1, resets all three colors and then marks only normal.
		if(m_App.choose_TestTwo == pos){
			m_App.choose_TestTwo = -1;
			setBack(view,false);
		}
		else{
			m_App.choose_TestTwo = pos;
			setBack(button_higher,false);
			setBack(button_normal,false);
			setBack(button_lower,false);
			setBack(view,true);
		}
	}
	
	private void setBack(View view,boolean choose) {
		if(choose)
			view.setBackgroundColor(getResources().getColor(R.color.choosed));
		else
			view.setBackgroundColor(getResources().getColor(R.color.notchoosed));
	}
}
