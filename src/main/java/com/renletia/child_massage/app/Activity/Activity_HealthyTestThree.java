/*
 * Last step of the health check, a single choice among three options. The choice is stored in
 * choose_TestThree on the shared ChildApplication as 0, 1 or 2, with -1 meaning none. clickItem
 * selects or deselects an option and repaints so that at most one view shows the chosen color.
 * Both onCreate and onResume reset the choice to -1 and paint all options as not chosen, so every
 * return to this screen starts blank. Confirm opens Activity_Main only once a choice is set.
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

public class Activity_HealthyTestThree extends Activity {

	public static Activity_HealthyTestThree healthyTestThree =null;
	
	TextView title;
	TextView button_verygood;
	TextView button_justok;
	TextView button_worse;
	TextView button_sure;
	ChildApplication m_App;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.activity_healthytestthree);
		    healthyTestThree = this;
		    m_App = (ChildApplication)getApplication();
		    
		    m_App.choose_TestThree = -1;
		    initView();
		    setClick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reset on every resume, so a choice made before leaving is not kept when coming back.
		m_App.choose_TestThree = -1;
		
		setBack(button_verygood,false);
		setBack(button_justok,false);
		setBack(button_worse,false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		title =  (TextView)findViewById(R.id.title_title);
		button_verygood = (TextView)findViewById(R.id.button_verygood);
		button_justok = (TextView)findViewById(R.id.button_justok);
		button_worse = (TextView)findViewById(R.id.button_worse);
		button_sure = (TextView)findViewById(R.id.button_sure);
		title.setText(getString(R.string.healthyTest));
	}
	
	private void setClick(){
		button_verygood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,0);
			}
		});
		button_justok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,1);
			}
		});
		button_worse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,2);
			}
		});
		
		button_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 is the only value below zero this class stores, so this branch means nothing
				// is chosen.
				if(m_App.choose_TestThree < 0){
					Toast.makeText(Activity_HealthyTestThree.this,  
							getString(R.string.pleaseChoose),
							Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(Activity_HealthyTestThree.this, Activity_Main.class));
				}
			}
		});
	}
	
	//选择了哪些按钮
	private void clickItem(View view, int pos){
		// Tapping the chosen option again clears it to -1. Tapping another option, for example
		// worse while the value is 0, sets it to 2, clears all three backgrounds and then
		// highlights only worse.
		if(m_App.choose_TestThree == pos){
			m_App.choose_TestThree = -1;
			setBack(view,false);
		}
		else{
			m_App.choose_TestThree = pos;
			setBack(button_verygood,false);
			setBack(button_justok,false);
			setBack(button_worse,false);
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
