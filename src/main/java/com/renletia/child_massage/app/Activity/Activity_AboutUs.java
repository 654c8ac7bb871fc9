/*
 * Shows an about screen: onCreate reads a UTF-8 raw text resource line by line into a text view,
 * turns the title bar's left button into a back button, and colors the screen by a day/night flag
 * held on the application object. onKeyDown finishes the activity for any key except volume keys,
 * and the back button reuses it. onResume and onPause report the screen's lifetime to the
 * analytics agent.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 功 能：关于我们Activity
 */
public class Activity_AboutUs extends Activity
{
	Button m_BtnLeft;
	TextView titleText;
	TextView aboutUsText;
    RelativeLayout titleBar;
	LinearLayout aboutUs_back;
    ChildApplication m_App;
    //===================================================================================================//
    // 方法
    //===================================================================================================//
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		setContentView(R.layout.activity_aboutus);
        // Must be set before setColorMode runs at the end of onCreate, which reads its night flag.
        m_App = (ChildApplication)getApplication();
		//取得控件
		m_BtnLeft = (Button)findViewById(R.id.title_btn_left);
		titleText = (TextView)findViewById(R.id.title_title);
		aboutUsText = (TextView)findViewById(R.id.aboutUs_Text);
        titleBar    = (RelativeLayout)findViewById(R.id.titleBar);
		aboutUs_back  = (LinearLayout)findViewById(R.id.aboutUs_back);
		
		m_BtnLeft.setVisibility(View.VISIBLE);
		m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	    titleText.setText(getString(R.string.aboutUs));
	    
	    // 取得关于我们信息
        InputStream       isFile          = null;
        BufferedReader    brReader        = null;
        InputStreamReader inputStreamReader   = null;
        String            strLine         = null;
        StringBuilder     strBuilderText  = null;
        // Starts empty so that, if reading the resource fails, the text view is still given a
        // string and shows nothing.
        String            strDisplayText  = "";

        try 
        {
            isFile  = getResources().openRawResource(R.raw.about);
            inputStreamReader = new InputStreamReader(isFile, "UTF-8");
            brReader = new BufferedReader(inputStreamReader); 
            strBuilderText = new StringBuilder();
            
            while ((strLine = brReader.readLine()) != null)
            {
                // readLine strips line terminators, so one newline is put back per line; a
                // resource holding "a\r\nb" becomes "a\nb\n", with a trailing newline even if the
                // file had none.
                strBuilderText.append((strLine + "\n"));
            }
        
            brReader.close();
            isFile.close();
            strDisplayText = strBuilderText.toString();
        } 
        catch (Exception e)
        {
            // Any open, decode or read failure lands here, leaving strDisplayText as the empty
            // string.
            e.printStackTrace();
        }
        
		aboutUsText.setText(strDisplayText);   
		//====================================================================================================//
		///////////////////////////////////////////// 监听器 //////////////////////////////////////////////
		//====================================================================================================//
        m_BtnLeft.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View arg0) 
			{
               // KEYCODE_UNKNOWN is not a volume key, so onKeyDown takes its finish branch; the
               // event is null because no real key press exists.
               onKeyDown(KeyEvent.KEYCODE_UNKNOWN ,null);
			}
		});  
        
        setColorMode();
	}
	
	
    /**
     * Volume keys are passed through so they still change the volume without closing the screen;
     * every other key finishes the activity and is then still handed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // 如果是调节音量健则不finish  
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            return super.onKeyDown(keyCode, event);
        }
        
        finish();
        return super.onKeyDown(keyCode, event);
        
    }
    

	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
  
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    /**
     * Reads whetherNight once, from onCreate, so a mode change made while this screen is open is
     * not applied until it is created again.
     */
    private void setColorMode()
    {
        // 按照日间和夜间模式重新变换背景颜色和字体颜色
        if(m_App.whetherNight == true)
        {
            // 夜间模式
            titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
            aboutUs_back.setBackgroundColor(getResources().getColor(R.color.background_night));
            aboutUsText.setTextColor(getResources().getColor(R.color.font_color_night));
        }
        else
        {
            // 日间模式
            titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
            aboutUs_back.setBackgroundColor(getResources().getColor(R.color.background_day));
            aboutUsText.setTextColor(getResources().getColor(R.color.font_color_day));
        }
    }
}
