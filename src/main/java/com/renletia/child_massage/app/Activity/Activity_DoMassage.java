/*
 * getData first loads shared symptom state into the application object. It refreshes the symptom
 * lists, reads this symptom's acupoint and done strings from the mySymptomTable database, and
 * derives acupoint info and done marks through GetDataUtil. initView then builds the title and
 * list from that state. Every way out of the page opens either Activity_Acupoint, with the step
 * position, acupoint id, do-all flag and symptom id, or Activity_Main, and finishes this page in
 * both cases. The ignoreDone flag on the application object is set just before each launch of
 * Activity_Acupoint.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.Database.MySymptomDatabaseHelper;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.renletia.child_massage.app.Util.GetDataUtil;
import com.renletia.child_massage.app.Util.GetShowSymptomList;
import com.renletia.child_massage.app.Util.GetSymptomList;
import com.renletia.child_massage.app.Util.MyAcupointAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the acupoints of the symptom symptomId with today's done marks. A tap opens that step in
 * Activity_Acupoint; the title's right button does all steps one after the other.
 */
public class Activity_DoMassage extends Activity {
	ChildApplication m_App;
	/**
	 * Comes from the starting intent and is 0 when absent; it also indexes symptomList and
	 * symptomDone.
	 */
	int symptomId;
	
	RelativeLayout titleBar;
	Button m_BtnLeft, m_BtnRight;
	TextView titleText;
	ListView myAcupointList;
	MyAcupointAdapter myAcupointAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_domassage);
		
		m_App=(ChildApplication)getApplication();
		symptomId=getIntent().getIntExtra("symptomId", 0);
		
		// getData must come before initView, which reads the symptom name from m_App.symptomList
		// loaded here.
		getData();
		initView();
		setOnClick();
	}
	
	/**
	 * Reads the symptom's mySymptomTable row into nowAcupointList, nowAlreadyDoList, the names
	 * and whetherDone.
	 */
	private void getData(){
		// 先把不是今天的进度清零，并得到 symptomDone 与症状名称
		GetShowSymptomList.getShowSymptomList(this);
		GetSymptomList.getSymptomList(this);
		
		MySymptomDatabaseHelper mySymptomDatabaseHelper=new MySymptomDatabaseHelper(this,"mySymptomTable.db3",m_App.MySymptomDatabaseVersion);
		// Only symptomAcupoints and alreadyDoArray are read, from rows whose symptomId matches
		// this page's id passed as text.
		Cursor cursor=mySymptomDatabaseHelper.getReadableDatabase().query("mySymptomTable", new String[]{"symptomAcupoints","alreadyDoArray"},"symptomId like ?", new String[]{symptomId+""}, null, null, null);
		while(cursor.moveToNext()){
			// Column 0 is symptomAcupoints and column 1 is alreadyDoArray, following the order of
			// the projection above.
			GetDataUtil.getNowAcupointList(this, cursor.getString(0));
			GetDataUtil.getNowAlreadyDoList(this, cursor.getString(1));
		}
		// Cursor and helper are closed before the GetDataUtil calls that follow.
		cursor.close();
		mySymptomDatabaseHelper.close();
		
		GetDataUtil.getAcupointInfo(this);
		GetDataUtil.getWhetherDone(this);
	}
	
	private void initView(){
		titleBar=(RelativeLayout)findViewById(R.id.titleBar);
		m_BtnLeft=(Button)findViewById(R.id.title_btn_left);
		m_BtnRight=(Button)findViewById(R.id.title_btn_right);
		titleText=(TextView)findViewById(R.id.title_title);
		myAcupointList=(ListView)findViewById(R.id.myAcupointList);
		
		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		m_BtnRight.setVisibility(View.VISIBLE);
		m_BtnRight.setText(getString(R.string.continueAll));
		// symptomList 的位置就是 symptomId
		titleText.setText((String)m_App.symptomList.get(symptomId).get("symptomName"));
		
		myAcupointAdapter=new MyAcupointAdapter(this);
		myAcupointList.setAdapter(myAcupointAdapter);
		
		setColorMode();
	}
	
	private void setOnClick(){
		m_BtnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow reuses onKeyDown with an unknown key, which takes the branch that
				// opens Activity_Main.
				onKeyDown(KeyEvent.KEYCODE_UNKNOWN, null);
			}
		});
		
		m_BtnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 今天全部做完了就不再开始；有已做的穴位时先问要不要跳过
				if(m_App.symptomDone[symptomId]){
					Toast.makeText(Activity_DoMassage.this, getString(R.string.doAnotherTime), Toast.LENGTH_SHORT).show();
				}else if(m_App.nowAlreadyDoList==null){
					doAll(false);
				}else{
					// Ignore starts with ignoreDone true so steps already done are passed over;
					// not-ignore redoes every step from the first.
					new AlertDialog.Builder(Activity_DoMassage.this)
						.setTitle(getString(R.string.whetherIgnore_Title))
						.setMessage(getString(R.string.whetherIgnore_Text))
						.setPositiveButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								doAll(true);
							}
						})
						.setNegativeButton(getString(R.string.notIgnore), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								doAll(false);
							}
						})
						.show();
				}
			}
		});
		
		myAcupointList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 单独做一个穴位时，已做的也照做
				m_App.ignoreDone=false;
				openAcupoint(position, false);
			}
		});
	}
	
	/**
	 * Starts at the first step; with ignoreDone set, Activity_Acupoint passes over the steps
	 * already done today.
	 */
	private void doAll(boolean ignore){
		// Kept on the shared application object because Activity_Acupoint, not this page, acts on
		// it.
		m_App.ignoreDone=ignore;
		openAcupoint(0, true);
	}
	
	/**
	 * position indexes m_App.nowAcupointList, so it must be within that array; do-all always
	 * passes 0.
	 */
	private void openAcupoint(int position, boolean whetherDoAll){
		Intent intent=new Intent(this, Activity_Acupoint.class);
		intent.putExtra("acupointPosition", position);
		intent.putExtra("acupointId", m_App.nowAcupointList[position]);
		intent.putExtra("whetherDoAll", whetherDoAll);
		intent.putExtra("symptomId", symptomId);
		startActivity(intent);
		// Finishing here means returning from Activity_Acupoint never lands on this instance
		// again.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 音量键照常，其他键回到任务列表
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN||keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			// Volume keys keep their normal handling.
			return super.onKeyDown(keyCode, event);
		}else{
			// Any other key, back included, opens Activity_Main and finishes this page.
			Intent intent=new Intent(this, Activity_Main.class);
			startActivity(intent);
			finish();
			return super.onKeyDown(keyCode, event);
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
	}
	
	private void setColorMode(){
		if(m_App.whetherNight){
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			myAcupointList.setBackgroundColor(getResources().getColor(R.color.background_night));
		}else{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			myAcupointList.setBackgroundColor(getResources().getColor(R.color.background_day));
		}
	}
}
