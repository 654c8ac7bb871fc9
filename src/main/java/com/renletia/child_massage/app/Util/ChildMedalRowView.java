/*
 * Builds one row of the medal screen, showing up to three of the eight medals; each slot's medal
 * index is rowNum*3 plus its column, and row 2 holds only medals 6 and 7. init recomputes each
 * medal's earned flag by comparing its "doSymptom" counter with medal_NeedNum, saves the flag to
 * shared preferences and reads it back into getMedal. It then binds the views, keeps the images
 * square, shows the earned or unearned picture with its name, and applies night or day text
 * colour. Clicking an unearned medal shows its hint toast; init must run before any click, since
 * the names, hints and flags are loaded there.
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

public class ChildMedalRowView {

	Context m_Context;
	ChildApplication m_App;

	/**
	 * Loaded in init from string arrays and indexed by medal index.
	 */
	String childMedalName[];
	String childMedalToast[];

	int m_rowNum;

	/**
	 * Both image arrays are indexed by medal index 0–7, and getBitmap picks from one or the other
	 * by the earned flag.
	 */
	int childMedalImage_none[]={R.drawable.child_medal_none0,R.drawable.child_medal_none1,R.drawable.child_medal_none2,R.drawable.child_medal_none3,R.drawable.child_medal_none4,R.drawable.child_medal_none5,R.drawable.child_medal_none6,R.drawable.child_medal_none7};
	int childMedalImage_have[]={R.drawable.child_medal_have0,R.drawable.child_medal_have1,R.drawable.child_medal_have2,R.drawable.child_medal_have3,R.drawable.child_medal_have4,R.drawable.child_medal_have5,R.drawable.child_medal_have6,R.drawable.child_medal_have7};
	/**
	 * Only this row's entries are filled by init; the others stay false.
	 */
	boolean getMedal[]=new boolean[8];
	/**
	 * Completions needed per medal, so medal 1 needs 20 and medal 2 needs 5.
	 */
	int medal_NeedNum[]={5,20,5,5,5,5,20,20};

	ImageView medalImage1,medalImage2,medalImage3;
	TextView medalText1,medalText2,medalText3;
	/**
	 * Only stores the context and row; nothing is read or shown until init is called.
	 */
	public ChildMedalRowView(Context context,int rowNum){
		super();
		m_Context=context;
		m_rowNum=rowNum;
		m_App=(ChildApplication)m_Context.getApplicationContext();
	}

	public void init(View view){
		try {
			childMedalName=m_Context.getResources().getStringArray(R.array.childMedal);
			childMedalToast=m_Context.getResources().getStringArray(R.array.childMedalToast);

			int columNum=3;
			// Row 2 starts at index 6, so two columns reach index 7, the last entry of the
			// eight-entry arrays; a third column would index 8.
			if(m_rowNum==2)columNum=2;

			for(int i=0;i<columNum;i++){
				// For example, rowNum 0 and i 1 read "doSymptom1", which needs 20; a count of 19
				// saves "false".
				int doThisSymptom=getInt("doSymptom"+(m_rowNum*3+i));
				if(doThisSymptom>=medal_NeedNum[m_rowNum*3+i]){
					// The flag is rewritten on every init, so it follows the current counter
					// rather than staying earned.
					App_Sharedpreferences.saveSharedpreferences(m_Context, "childMedal"+(m_rowNum*3+i), "true");
				}else{
					App_Sharedpreferences.saveSharedpreferences(m_Context, "childMedal"+(m_rowNum*3+i), "false");
				}
			}

			for(int i=0;i<columNum;i++){
				getMedal[m_rowNum*3+i]=App_Sharedpreferences.getSharedpreferences(m_Context, "childMedal"+(m_rowNum*3+i)).equals("true");
			}

			medalImage1=(ImageView)view.findViewById(R.id.medalImage1);
			medalImage2=(ImageView)view.findViewById(R.id.medalImage2);
			medalImage3=(ImageView)view.findViewById(R.id.medalImage3);
			medalText1=(TextView)view.findViewById(R.id.medalText1);
			medalText2=(TextView)view.findViewById(R.id.medalText2);
			medalText3=(TextView)view.findViewById(R.id.medalText3);

			// The square-size listener is registered before the bitmaps are set; it takes effect
			// on the next draw.
			setHeight();
			setImageAndText();

			medalImage1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					whenClick(0);
				}
			});
			medalText1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					whenClick(0);
				}
			});

			medalImage2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					whenClick(1);
				}
			});
			medalText2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					whenClick(1);
				}
			});

			medalImage3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Row 2's third slot has no medal, so the guard keeps whenClick from reading
					// index 8.
					if(m_rowNum<2)whenClick(2);
				}
			});
			medalText3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(m_rowNum<2)whenClick(2);
				}
			});

			// The night flag is read once here, so a later change does not recolour this row until
			// init runs again.
			if(m_App.whetherNight){
				medalText1.setTextColor(m_Context.getResources().getColor(R.color.medal_font_night));
				medalText2.setTextColor(m_Context.getResources().getColor(R.color.medal_font_night));
				medalText3.setTextColor(m_Context.getResources().getColor(R.color.medal_font_night));
			}else{
				medalText1.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
				medalText2.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
				medalText3.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
			}
		} catch (Exception e) {
			// Any failure stops init at that point, so later steps such as the click listeners or
			// colours may not be applied.
			e.printStackTrace();
		}
	}

	/**
	 * An empty stored value counts as 0; non-numeric text throws NumberFormatException to the
	 * caller.
	 */
	private int getInt(String key){
		String value=App_Sharedpreferences.getSharedpreferences(m_Context, key);
		if(value.equals("")||value.equals(null))return 0;
		else return Integer.parseInt(value);
	}

	private void whenClick(int num){
		int NowMedal=m_rowNum*3+num;
		// Earned medals give no feedback on click.
		if(!getMedal[NowMedal]){
			showToast(childMedalToast[m_rowNum*3+num]);
		}
	}

	private void setImageAndText(){
		try {
			medalImage1.setImageBitmap(getBitmap(m_rowNum*3+0));
			medalText1.setText(childMedalName[m_rowNum*3+0]);

			medalImage2.setImageBitmap(getBitmap(m_rowNum*3+1));
			medalText2.setText(childMedalName[m_rowNum*3+1]);

			// In row 2 the third image and text keep whatever the layout sets.
			if(m_rowNum<2){
				medalImage3.setImageBitmap(getBitmap(m_rowNum*3+2));
				medalText3.setText(childMedalName[m_rowNum*3+2]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the resource cannot be opened or decoded, which leaves the ImageView empty.
	 */
	private Bitmap getBitmap(int medalId){
		Bitmap bitmap = null;
		try {
			if(getMedal[medalId]){
				InputStream is = m_Context.getResources().openRawResource(childMedalImage_have[medalId]); 
				bitmap  = BitmapFactory.decodeStream(is);  
				is.close();
			}else{
				InputStream is = m_Context.getResources().openRawResource(childMedalImage_none[medalId]); 
				bitmap  = BitmapFactory.decodeStream(is);  
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	private void setHeight(){
		ViewTreeObserver vto = medalImage1.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){ 
			@Override 
			public boolean onPreDraw() { 
				// All three images take the first image's measured width as their height, making
				// square slots.
				int viewLength=medalImage1.getMeasuredWidth();
				//已是正方形就不再重设，否则每次重设都会引起新的布局，绘制不停
				if(medalImage1.getLayoutParams().height==viewLength)return true;
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) medalImage1.getLayoutParams();  
				layoutParams.height=viewLength;
				medalImage1.setLayoutParams(layoutParams);

				layoutParams = (LinearLayout.LayoutParams) medalImage2.getLayoutParams();  
				layoutParams.height=viewLength;
				medalImage2.setLayoutParams(layoutParams);

				layoutParams = (LinearLayout.LayoutParams) medalImage3.getLayoutParams();  
				layoutParams.height=viewLength;
				medalImage3.setLayoutParams(layoutParams);

				// The listener is never removed, so it runs before every draw and returns at the
				// early check once the heights match.
				return true;
			} 
		});

	}

	private void showToast(String str){
		Toast.makeText(m_Context, str, Toast.LENGTH_SHORT).show();
	}
}
