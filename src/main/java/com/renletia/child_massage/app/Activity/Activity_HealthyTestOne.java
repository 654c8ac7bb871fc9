/*
 * First step of a three-screen health check, letting the user pick several symptoms at once. Each
 * of six toggle views flips one slot of a six-element boolean array kept on the shared
 * ChildApplication, and its background is recolored to match. onCreate allocates a fresh array, so
 * a new instance starts with nothing picked, while onResume repaints from the array so picks
 * survive a return from the next screen. The confirm view opens Activity_HealthyTestTwo only if
 * some slot is true; otherwise it shows a toast.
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

public class Activity_HealthyTestOne extends Activity {

	/**
	 * Set in onCreate to the newest instance; nothing in this class clears it.
	 */
	public static Activity_HealthyTestOne healthyTestOne =null;
	
	TextView title;
	TextView button_cough;
	TextView button_fever;
	TextView button_diarrhea;
	TextView button_inappetence;
	TextView button_attention;
	TextView button_drystool;
	TextView button_sure;
	ChildApplication m_App;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.activity_healthytestone);
		    healthyTestOne = this;
		    m_App = (ChildApplication)getApplication();
		    
		    // The length of 6 must match indices 0–5 passed by setClick and the six repaint calls
		    // in onResume, so adding a symptom means changing all three places.
		    m_App.choose_TestOne = new boolean[6];
		    for(int i = 0; i < m_App.choose_TestOne.length;i++)
		    	m_App.choose_TestOne[i] = false;
		    
		    initView();
		    setClick();
	}
	
	private void initView(){
		title =  (TextView)findViewById(R.id.title_title);
		button_cough = (TextView)findViewById(R.id.button_cough);
		button_fever = (TextView)findViewById(R.id.button_fever);
		button_diarrhea = (TextView)findViewById(R.id.button_diarrhea);
		button_inappetence = (TextView)findViewById(R.id.button_inappetence);
		button_attention = (TextView)findViewById(R.id.button_attention);
		button_drystool = (TextView)findViewById(R.id.button_drystool);
		button_sure = (TextView)findViewById(R.id.button_sure);
		title.setText(getString(R.string.healthyTest));
	}

	private void setClick(){
		// Index mapping used throughout: cough 0, fever 1, diarrhea 2, inappetence 3, attention 4,
		// drystool 5.
		button_cough.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,0);
			}
		});
		button_fever.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,1);
			}
		});
		button_diarrhea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,2);
			}
		});
		button_inappetence.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,3);
			}
		});
		button_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,4);
			}
		});
		button_drystool.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(v,5);
			}
		});
		
		button_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alreadyChoosed()){
					startActivity(new Intent(Activity_HealthyTestOne.this, Activity_HealthyTestTwo.class));
				}else{
					Toast.makeText(Activity_HealthyTestOne.this,  
							Activity_HealthyTestOne.this.getResources().getString(R.string.pleaseChoose),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//选择了哪些按钮
	private void clickItem(View view,int pos){
		// Flips the slot, then paints the view from its new value; for example, slot 1 going from
		// false to true gets the chosen color, and a second tap sets it back to false.
		if(m_App.choose_TestOne[pos]){
			m_App.choose_TestOne[pos] = false;
			
			setBack(view,m_App.choose_TestOne[pos]);
		}else{
			m_App.choose_TestOne[pos] = true;
			
			setBack(view,m_App.choose_TestOne[pos]);
		}
	}
	
	/**
	 * Returns true if any slot is true, so {false, true, false, false, false, false} gives true
	 * and an all-false array gives false.
	 */
	private boolean alreadyChoosed(){
		boolean already = false;
		for(int i = 0; i < m_App.choose_TestOne.length;i++)
			if(m_App.choose_TestOne[i])
				already = true;
		return already;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Painting happens only here, not in onCreate; on first start this runs after onCreate and
		// paints every view as not chosen.
		setBack(button_cough,m_App.choose_TestOne[0]);
		setBack(button_fever,m_App.choose_TestOne[1]);
		setBack(button_diarrhea,m_App.choose_TestOne[2]);
		setBack(button_inappetence,m_App.choose_TestOne[3]);
		setBack(button_attention,m_App.choose_TestOne[4]);
		setBack(button_drystool,m_App.choose_TestOne[5]);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setBack(View view,boolean choose) {
		if(choose)
			view.setBackgroundColor(getResources().getColor(R.color.choosed));
		else
			view.setBackgroundColor(getResources().getColor(R.color.notchoosed));
	}
}
