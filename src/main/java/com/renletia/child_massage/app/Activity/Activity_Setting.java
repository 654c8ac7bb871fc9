/*
 * Settings screen: binds the rows and switches, restores the push and night-mode switches from the
 * shared ChildApplication object, and writes each later change back to that object and to shared
 * preferences. Turning night mode on or off repaints the backgrounds at once. The shopping button
 * starts NotificationService, fetches the commodity list on a background thread behind a progress
 * dialog, then hands the list to ProductInformation and finishes this screen. An ad banner is
 * added before the views are bound. The back key must be pressed twice within 3 seconds to close
 * the screen.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Shopping.Commodities;
import com.renletia.child_massage.app.Shopping.DBHelper;
import com.renletia.child_massage.app.Shopping.DataManager;
import com.renletia.child_massage.app.Shopping.NotificationService;
import com.renletia.child_massage.app.Shopping.ProductInformation;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.Date;
import java.util.List;

public class Activity_Setting extends Activity implements AdsMogoListener
{
	//内容控件
	private LinearLayout pushNotice;				//推送控件
	private LinearLayout aboutUs;					//关于我们
	private LinearLayout thanks;					//感谢控件
	private LinearLayout userSuggestion;			//意见反馈
	private LinearLayout acheivement;				//成就控件
	
	//推送控件内容
	CheckBox whetherPush;			//推送开关
	
	//标题栏内容
	TextView titleText;		
	
	//界面整体内容控件
	RelativeLayout setting_back;
	RelativeLayout title_bar_back;	
	
	ChildApplication m_App;
	private LinearLayout nightMode;
	private LinearLayout bottomBar_Left;
	private LinearLayout bottomBar_Shopping;
	private ImageView bottomBar_Shopping_Image;
	
	/**
	 * Time of the last back press that showed the exit toast; 0 makes the first press always count
	 * as a first press.
	 */
	private long exitTime = 0;
	
	CheckBox whetherNight;		//夜间开关
	
	private DataManager mDataManager;
	
	private ProgressDialog progressDialog;
	
	private List<Commodities> mCommList;
	
	private static final String TAG = "Activity_Setting";
	
	private DBHelper mDBHelp;			// 数据操作类
	
	private LinearLayout bottomBar;	//底部导航栏
	
	private Date startTime;
	
	private static final long DisplayDuration = 2000;
	
	AdsMogoLayout adsMogoLayout;				// 广告控件
	LinearLayout ad_container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* Request window features before setContentView. */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* Main layout of the application. */
		setContentView(R.layout.activity_setting);
		m_App=(ChildApplication)getApplication();
		// addAds runs before initView and also assigns m_App, so the banner sits in ad_container
		// before the other views are bound.
		addAds();
		initView();
	}
	
	private void initView()
	{
		titleText = (TextView)findViewById(R.id.title_title);
		bottomBar_Left = (LinearLayout)findViewById(R.id.bottomBar_Left);
		bottomBar_Shopping = (LinearLayout)findViewById(R.id.bottomBar_Shopping);
		pushNotice = (LinearLayout)findViewById(R.id.pushNotice);
		aboutUs = (LinearLayout)findViewById(R.id.aboutUs);
		thanks = (LinearLayout)findViewById(R.id.thanks);
		userSuggestion = (LinearLayout)findViewById(R.id.userSuggestion);
		acheivement = (LinearLayout)findViewById(R.id.acheivement);
	
		whetherNight = (CheckBox)findViewById(R.id.whetherNight);
		whetherPush = (CheckBox)findViewById(R.id.whetherPush);
		title_bar_back = (RelativeLayout)findViewById(R.id.titleBar);
		setting_back = (RelativeLayout)findViewById(R.id.setting_back);
		bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
		bottomBar_Shopping_Image = (ImageView)findViewById(R.id.bottomBar_Shopping_Image);
		// The shopping icon shows the update variant while the application's shoppingDataUpdate
		// flag is set, and the plain one otherwise.
		if(m_App.shoppingDataUpdate)
		{
			bottomBar_Shopping_Image.setImageResource(R.drawable.graysaleupdate);
		}
		else
		{
			bottomBar_Shopping_Image.setImageResource(R.drawable.graysale);
		}
		
		// The switches are set here, before setOnClick attaches their listeners, so restoring the
		// saved state does not write it straight back to preferences.
		whetherPush.setChecked(m_App.whetherPush);		//设置开关的初始状态
		whetherNight.setChecked(m_App.whetherNight);
		
		// 设置标题
		titleText.setText(getResources().getString(R.string.setting));
		
		//赋予监听事件
		setOnClick();
		
		//设置界面的颜色
		setColorMode();
	}
	
	private void setOnClick()
	{
		//返回按钮
		bottomBar_Left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Goes back by starting Activity_Main and finishing this screen, instead of only
				// popping the back stack.
				Intent intent = new Intent(Activity_Setting.this, Activity_Main.class);
				startActivity(intent);
				finish();
			}
		});
		
		//跳转到商城按钮
		bottomBar_Shopping.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openShoppingPage();
			}
		});
		
		//关于我们按钮
		aboutUs.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Activity_Setting.this, Activity_AboutUs.class);
				startActivity(intent);
			}		
		});
		
		//感谢按钮
		thanks.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Activity_Setting.this, Activity_Thanks.class);
				startActivity(intent);
			}
		});
		
		//推送开关按钮
		whetherPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				m_App.whetherPush=isChecked;
				// The flag is stored as the string "true" or "false", built by concatenating the
				// boolean.
				App_Sharedpreferences.saveSharedpreferences(Activity_Setting.this, "whetherPush", ""+isChecked);
			}
		});
		
		//夜间按钮
		whetherNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// m_App is updated before setColorMode runs, because setColorMode reads
				// m_App.whetherNight to choose the colours.
				m_App.whetherNight=isChecked;
				App_Sharedpreferences.saveSharedpreferences(Activity_Setting.this, "whetherNight", ""+isChecked);
				setColorMode();
			}
		});
		
		userSuggestion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FeedbackAgent agent = new FeedbackAgent(Activity_Setting.this);
				agent.startFeedbackActivity();
			}
		});
		
		acheivement.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Activity_Setting.this, Activity_Acheivement.class);
				startActivity(intent);
			}
		});
	}
	
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Back never reaches super.onKeyDown: it goes to exit() and returns false. Every other key is
	 * passed to super, and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) 
        {
        	exit();
        }
        else
        {
        	flag = super.onKeyDown(keyCode, event);
        }
        return flag;
	}
	
	/*
	 * 双击退出应用
	 */
	public void exit()
	{
		// Double-press rule: a press at 10000 ms shows the toast and records 10000. A press at
		// 12500 ms (2500 ms later) finishes the screen. A press at 14000 ms instead (4000 ms
		// later) shows the toast again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 3000) 
        {
            Toast.makeText(this, 
            		getResources().getString(R.string.beforeExit), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else 
        {
            finish();
        }
	}
	
	/*
     * 打开商城应用
     */
    private void openShoppingPage()
    {
    	// DataManager is built with a null argument, and a new one is made on each tap.
    	mDataManager = new DataManager(null);

		mDBHelp = new DBHelper(this.getApplicationContext());
		mDBHelp.close();
		startService(new Intent(this, NotificationService.class));
		
		// 初始化程序开始的时间
		startTime = new Date();
		
		// 进度条显示
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.dataLoading));
		progressDialog.show();
		
		// 子线程，获取商城数据，加载应用数据
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				// Runs off the UI thread and stores the result in the mCommList field. AsyncTask
				// makes that write visible to onPostExecute on the UI thread. A null result is
				// passed on unchanged.
				mCommList = mDataManager.obtainDataFromNet();
				return null;
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				// The dialog is dismissed before finish() so its window is not still attached when
				// the activity is torn down.
				progressDialog.dismiss();
				
				ProductInformation.startProductInfo(Activity_Setting.this, mCommList);
				
				// This screen closes after the product page is started, so returning from shopping
				// does not land back here.
				Activity_Setting.this.finish();
			}
		}.execute();
    }
    
  //设置界面的颜色模式 (目前的白天夜间模式，只设置了背景色)
  	private void setColorMode()
  	{
  		// Only the title bar, page background and bottom bar are recoloured. Any exception, such
  		// as a missing colour resource, is printed and the colours are left as they were.
  		try 
  		{
			if(m_App.whetherNight)
			{
				title_bar_back.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
				setting_back.setBackgroundColor(getResources().getColor(R.color.background_night));
				bottomBar.setBackgroundColor(getResources().getColor(R.color.bar_gray_night));
				
			}
			else
			{
				title_bar_back.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
				setting_back.setBackgroundColor(getResources().getColor(R.color.background_day));
				bottomBar.setBackgroundColor(getResources().getColor(R.color.bar_gray_day));
			}
		} 
  		catch (Exception e) 
  		{
			e.printStackTrace();
		}
  	}

  	//添加广告，无网络时隐藏广告栏
  	private void addAds()
  	{
  		try
  		{
  			m_App = (ChildApplication)getApplication();
  			adsMogoLayout = new AdsMogoLayout(this, "YOUR_ADSMOGO_APP_ID");
  	        adsMogoLayout.setAdsMogoListener(this);
  	        ad_container = (LinearLayout)findViewById(R.id.ad_container);
  	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
  	                LinearLayout.LayoutParams.WRAP_CONTENT);
  	        ad_container.addView(adsMogoLayout, layoutParams);
  	        // getActiveNetworkInfo returns null when there is no default network. In that case the
  	        // banner is disabled and its container set to GONE, so it takes no layout space.
  	        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
  			NetworkInfo network = cm.getActiveNetworkInfo();
  			if(network != null)
  			{
  				
  			}
  			else
  			{
  				adsMogoLayout.setADEnable(false);
  				ad_container.setVisibility(View.GONE);
  			}
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  		}
  	}

  	/*
  	 * 广告部分代码
  	 */
  	@Override
  	public void onClickAd(String adName)
  	{
  		
  	}

  	/**
  	 * Asks the user before hiding the banner. Only the positive button disables the ad and
  	 * collapses the container. The method returns true even if building or showing the dialog
  	 * throws.
  	 */
  	@Override
  	public boolean onCloseAd()
  	{
  		try
  		{
  			AlertDialog dialog = new AlertDialog.Builder(Activity_Setting.this).create();
  			dialog.setMessage(getString(R.string.whetherCloseAd));
  	        dialog.setButton(getString(R.string.closeAd), new AlertDialog.OnClickListener()
  			{
  				@Override
  				public void onClick(DialogInterface dialog, int which)
  				{
  					dialog.dismiss();
  					// The null check covers the case where addAds failed before the layout was
  					// created.
  					if(adsMogoLayout != null)
  					{
	  					adsMogoLayout.setADEnable(false);
	  					ad_container.setVisibility(View.GONE);
  					}
  				}
  			});
  	        dialog.setButton2(getString(R.string.dontCloseAd), new AlertDialog.OnClickListener()
  			{
  				@Override
  				public void onClick(DialogInterface dialog, int which)
  				{
  					dialog.dismiss();
  				}
  			});
  			dialog.show();
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  		}
  		return true;
  	}

  	@Override
  	public void onCloseMogoDialog()
  	{

  	}

  	/**
  	 * Returns null for every platform value, including AdsMogoCustomEventPlatform_1.
  	 */
  	@Override
  	public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum enumIndex)
  	{
  		
  		if (AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1.equals(enumIndex))
  		{
  			return null;
  		}
  		return null;
  	}

  	/**
  	 * This callback and the init, click, receive and request callbacks take no action. In this
  	 * file the banner's visibility changes only in addAds and onCloseAd.
  	 */
  	@Override
  	public void onFailedReceiveAd()
  	{

  	}

  	@Override
  	public void onInitFinish()
  	{

  	}

  	@Override
  	public void onRealClickAd()
  	{

  	}

  	@Override
  	public void onReceiveAd(ViewGroup view, String adName)
  	{

  	}

  	@Override
  	public void onRequestAd(String adName)
  	{

  	}
  	
  	@Override
  	protected void onDestroy()
  	{
  		super.onDestroy();
  		// The static AdsMogoLayout.clear() runs first, then the thread of this screen's own layout
  		// is cleared.
  		AdsMogoLayout.clear();
  		adsMogoLayout.clearThread();
  	}
}
