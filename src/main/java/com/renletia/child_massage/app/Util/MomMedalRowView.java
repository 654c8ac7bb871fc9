/*
 * Drives one row of an eight-medal grid that rewards the total massage count. Rows 0 and 1 hold
 * three medals each and row 2 holds two, so a row's medals are the global indices from rowNum*3
 * onward. The constructor only stores the context and row number, and init must then be called
 * with the inflated row view. init reads doMassageTotal from shared preferences, saves an earned
 * flag for all eight medals, reads back this row's flags, and then sizes, fills and wires the
 * views. Clicking a medal that is not yet earned shows its hint toast, and the text colour follows
 * the application's night flag.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;

import java.io.InputStream;

public class MomMedalRowView {
	Context m_Context;
	ChildApplication m_App;
	int m_rowNum;
	
	ImageView medalImage1;
	ImageView medalImage2;
	ImageView medalImage3;
	TextView medalText1;
	TextView medalText2;
	TextView medalText3;
	
	String[] momMedalName;
	String[] momMedalToast;
	/**
	 * Locked and earned image arrays share the global medal index and have eight entries each.
	 */
	int[] momMedalImage_none = new int[]{R.drawable.mom_medal_none0, R.drawable.mom_medal_none1, R.drawable.mom_medal_none2, R.drawable.mom_medal_none3, R.drawable.mom_medal_none4, R.drawable.mom_medal_none5, R.drawable.mom_medal_none6, R.drawable.mom_medal_none7};
	int[] momMedalImage_have = new int[]{R.drawable.mom_medal_have0, R.drawable.mom_medal_have1, R.drawable.mom_medal_have2, R.drawable.mom_medal_have3, R.drawable.mom_medal_have4, R.drawable.mom_medal_have5, R.drawable.mom_medal_have6, R.drawable.mom_medal_have7};
	/**
	 * Earned flags by global medal index. init fills only this row's entries; the rest stay false.
	 */
	boolean[] getMedal = new boolean[8];
	/**
	 * Medal i is earned once doMassageTotal reaches medal_NeedNum[i]. For example, a total of 25
	 * earns medals 0 to 2 (1, 5, 20) but not medal 3 (100).
	 */
	int[] medal_NeedNum = new int[]{1, 5, 20, 100, 400, 1000, 2000, 5000};
	int doMassageTotal;
	
	public MomMedalRowView(Context context, int rowNum) {
		m_Context = context;
		m_rowNum = rowNum;
		m_App = (ChildApplication)m_Context.getApplicationContext();
	}
	
	public void init(View view) {
		momMedalName = m_Context.getResources().getStringArray(R.array.momMedal);
		momMedalToast = m_Context.getResources().getStringArray(R.array.momMedalToast);
		
		doMassageTotal = getInt("doMassageTotal");
		// All eight flags are recomputed and saved on every init, so after each init the stored
		// flags match the current total, including flags for other rows.
		for (int i=0; i<medal_NeedNum.length; i++) {
			if (doMassageTotal >= medal_NeedNum[i])
				App_Sharedpreferences.saveSharedpreferences(m_Context, "momMedal"+i, "true");
			else
				App_Sharedpreferences.saveSharedpreferences(m_Context, "momMedal"+i, "false");
		}
		
		// the last row only holds two medals
		int column = 3;
		if (m_rowNum==2)
			column = 2;
		for (int i=0; i<column; i++) {
			// Row 1 reads flags 3 to 5, and row 2 reads flags 6 and 7.
			getMedal[m_rowNum*3+i] = App_Sharedpreferences.getSharedpreferences(m_Context, "momMedal"+(m_rowNum*3+i)).equals("true");
		}
		
		medalImage1 = (ImageView) view.findViewById(R.id.medalImage1);
		medalImage2 = (ImageView) view.findViewById(R.id.medalImage2);
		medalImage3 = (ImageView) view.findViewById(R.id.medalImage3);
		
		medalText1 = (TextView) view.findViewById(R.id.medalText1);
		medalText2 = (TextView) view.findViewById(R.id.medalText2);
		medalText3 = (TextView) view.findViewById(R.id.medalText3);
		
		// setHeight only registers a listener, so the sizing happens at the next draw, after the
		// images below are set.
		setHeight();
		setImageAndText();
		
		medalImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whenClick(0);
			}
		});
		
		medalText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whenClick(0);
			}
		});
		
		medalImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whenClick(1);
			}
		});
		
		medalText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whenClick(1);
			}
		});
		
		medalImage3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row 2 has no third medal, so its third slot ignores clicks.
				if (m_rowNum<2)
					whenClick(2);
			}
		});
		
		medalText3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_rowNum<2)
					whenClick(2);
			}
		});
		
		if(m_App.whetherNight) {
    		medalText1.setTextColor(m_Context.getResources().getColor(R.color.medal_font_night));
    		medalText2.setTextColor(m_Context.getResources().getColor(R.color.medal_font_night));
    		medalText3.setTextColor(m_Context.getResources().getColor(R.color.medal_font_night));
    	} else {
    		medalText1.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
    		medalText2.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
    		medalText3.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
    	}
	}
	
	/**
	 * Reads a stored counter. An empty stored value gives 0, and any non-numeric text throws
	 * NumberFormatException.
	 */
	private int getInt(String name) {
		String num = App_Sharedpreferences.getSharedpreferences(m_Context, name);
		if (num.equals("") || num.equals(null))
			return 0;
		else
			return Integer.parseInt(num);
	}
	
	/**
	 * i is the column within the row. Clicking an earned medal does nothing.
	 */
	private void whenClick(int i) {
		if (!getMedal[m_rowNum*3+i])
			showToast(momMedalToast[m_rowNum*3+i]);
	}
	
	private void setImageAndText() {
		// Any exception, such as a name array shorter than eight, is printed and leaves the
		// remaining slots unset. The third slot is filled only for rows 0 and 1.
		try {
			medalImage1.setImageBitmap(getBitmap(m_rowNum*3));
			medalText1.setText(momMedalName[m_rowNum*3]);
			
			medalImage2.setImageBitmap(getBitmap(m_rowNum*3+1));
			medalText2.setText(momMedalName[m_rowNum*3+1]);
			
			if (m_rowNum<2) {
				medalImage3.setImageBitmap(getBitmap(m_rowNum*3+2));
				medalText3.setText(momMedalName[m_rowNum*3+2]);
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Decodes the earned or locked image for global index i from its raw resource and closes the
	 * stream. On any failure it returns null.
	 */
	private Bitmap getBitmap(int i) {
		Bitmap bitmap = null;
		InputStream is;
		try {
			if (getMedal[i]) {
				is = m_Context.getResources().openRawResource(momMedalImage_have[i]);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} else {
				is = m_Context.getResources().openRawResource(momMedalImage_none[i]);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	// make every medal image square once its width is known
	private void setHeight() {
		ViewTreeObserver vto = medalImage1.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	        @Override
	        public boolean onPreDraw() {
	        	// medalImage1's measured width becomes the height of all three images, which
	        	// assumes the three share one width.
	        	int viewLength = medalImage1.getMeasuredWidth();
	        	// 已是正方形就不再重设，否则每次重设都会引起新的布局，绘制不停
	        	if (medalImage1.getLayoutParams().height == viewLength)
	        		return true;
	        	// The cast requires each image's parent to be a LinearLayout; otherwise a
	        	// ClassCastException is thrown.
	        	LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)medalImage1.getLayoutParams();
	        	param.height = viewLength;
	        	medalImage1.setLayoutParams(param);
	        	
	        	param = (LinearLayout.LayoutParams)medalImage2.getLayoutParams();
	        	param.height = viewLength;
	        	medalImage2.setLayoutParams(param);
	        	
	        	param = (LinearLayout.LayoutParams)medalImage3.getLayoutParams();
	        	param.height = viewLength;
	        	medalImage3.setLayoutParams(param);
	        	
	            // Returning true lets the pending draw go ahead. The listener is never removed, so
	            // the square check runs before every draw.
	            return true;
	        }
	    });
	}
	
	private void showToast(String str) {
		Toast.makeText(m_Context, str, Toast.LENGTH_SHORT).show();
	}
}
