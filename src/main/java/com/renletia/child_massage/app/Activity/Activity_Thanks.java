/*
 * Thanks screen: reads the raw text resource desc as UTF-8 and shows it in a TextView under a
 * title bar with a back button. The colours come from the application's night-mode flag, read once
 * when the screen is created. Every key except the volume keys closes the screen, and the back
 * button closes it through the same key handler.
 */
package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Activity_Thanks extends Activity
{
	Button m_BtnLeft;
	TextView titleText;
	TextView doctor_text;
	RelativeLayout titleBar;
	RelativeLayout thanks_back;
	
	ChildApplication m_App;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_thanks);
		m_App = (ChildApplication)getApplication();
		m_BtnLeft = (Button)findViewById(R.id.title_btn_left);
		titleText = (TextView)findViewById(R.id.title_title);
		doctor_text = (TextView)findViewById(R.id.doctor_text);
		titleBar = (RelativeLayout)findViewById(R.id.titleBar);
		thanks_back = (RelativeLayout)findViewById(R.id.thanks_back);
		
		// The shared title bar's left button is made visible here and given the back image.
		m_BtnLeft.setVisibility(View.VISIBLE);  
	    m_BtnLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	    
	    titleText.setText(getString(R.string.thanks));
	    m_BtnLeft.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				// Passes KEYCODE_UNKNOWN with a null event, which is not a volume key, so
				// onKeyDown takes its finishing branch.
				onKeyDown(KeyEvent.KEYCODE_UNKNOWN, null);
			}
		});
	    
	    //显示内容
	  //加载介绍文本的控件
		String l_displayText = "";
		try
		{
			InputStream l_FileIn = getResources().openRawResource(R.raw.desc);
			BufferedReader l_Bin = new BufferedReader(new InputStreamReader(l_FileIn, "UTF-8"));
			String line;
			StringBuilder l_Builder = new StringBuilder();
			// readLine drops line terminators and each line gets "\n" added back, so "\r\n"
			// endings become "\n" and the text ends with a newline. An empty file gives "".
			while ((line = l_Bin.readLine()) != null)
			{
				l_Builder.append(line + "\n");
			}
			l_Bin.close();
			l_FileIn.close();
			// The text is assigned only after the whole file is read, so any read error leaves the
			// view showing "".
			l_displayText = l_Builder.toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
        doctor_text.setText(l_displayText);
        setColorMode();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
        // Volume keys go straight to super so the volume can change without leaving. Any other
        // key, back and menu included, finishes the screen first and is still passed to super.
        if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN || keyCode==KeyEvent.KEYCODE_VOLUME_UP)
        {
        	flag = super.onKeyDown(keyCode, event);
        }
        else
        {
        	finish();
        	flag = super.onKeyDown(keyCode, event);
        }
        return flag;
	}

	
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//设置界面的颜色模式 (背景色和文字颜色)
	private void setColorMode()
	{
		// Runs only from onCreate, so a night-mode change made elsewhere appears here only when
		// the screen is created again.
		if(m_App.whetherNight)
		{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
			thanks_back.setBackgroundColor(getResources().getColor(R.color.background_night));
			doctor_text.setTextColor(getResources().getColor(R.color.font_color_night));
			
		}
		else
		{
			titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
			thanks_back.setBackgroundColor(getResources().getColor(R.color.background_day));
			doctor_text.setTextColor(getResources().getColor(R.color.font_color_day));
		}
	}

}
