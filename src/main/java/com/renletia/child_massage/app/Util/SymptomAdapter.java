/*
 * List adapter that draws the application's shared symptomList, where each row is a map holding
 * symptomName, symptomInfo, symptomId and symptomBuy. getView inflates or recycles a row through a
 * holder and fills in the name, the info and a bitmap from symptomBitmap. It then shows at most
 * one status indicator, chosen by symptomBuy, and passes the shared progress value to the round
 * progress bar. Finally it applies day or night text colors according to whetherNight.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletia.child_massage.app.R;

import java.util.HashMap;

public class SymptomAdapter extends BaseAdapter 
{
	private LayoutInflater m_Inflater = null;
	private Context m_Context;
	private ChildApplication m_App;
	/**
	 * Holds the row last bound; it is overwritten on every getView call rather than kept per row.
	 */
	private SymptomListItemHolder m_SymptomListItemView;
	
	public class SymptomListItemHolder 
	{
		public ImageView m_SymptomImage;
		public TextView m_SymptomNameText;
		public TextView m_SymptomInfoText;
		public ImageView m_SymptomDownloadImage;
		public ImageView m_SymptomOpenImage;
		public RoundProgressBar m_SymptomProgressBar;
		public ImageView m_SymptomWaitImage;
	}
	
	public SymptomAdapter(Context context)
	{
		m_Context = context;
		m_Inflater = LayoutInflater.from(context);
		// Requires the application object to be a ChildApplication, since the adapter reads all
		// its data from it.
		m_App = (ChildApplication) context.getApplicationContext();
	}
	
	@Override
	public int getCount() 
	{
		return m_App.symptomList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return m_App.symptomList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		try
		{			
			// Child views are inflated and cached only when there is no recycled row; otherwise
			// the holder saved in the row's tag is reused.
			if(convertView == null)
			{
				convertView = m_Inflater.inflate(R.layout.symptomlistrow, null);
				
				m_SymptomListItemView = new SymptomListItemHolder();
				
				m_SymptomListItemView.m_SymptomImage = (ImageView)convertView.findViewById(R.id.symptomImage);
				m_SymptomListItemView.m_SymptomNameText = (TextView)convertView.findViewById(R.id.symptomNameText);
				m_SymptomListItemView.m_SymptomInfoText = (TextView)convertView.findViewById(R.id.symptomInfoText);
				m_SymptomListItemView.m_SymptomDownloadImage = (ImageView)convertView.findViewById(R.id.symptomDownloadImage);
				m_SymptomListItemView.m_SymptomOpenImage = (ImageView)convertView.findViewById(R.id.symptomOpenImage);
				m_SymptomListItemView.m_SymptomProgressBar = (RoundProgressBar)convertView.findViewById(R.id.symptomProgressBar);
				m_SymptomListItemView.m_SymptomWaitImage = (ImageView)convertView.findViewById(R.id.symptomWaitImage);
				
				convertView.setTag(m_SymptomListItemView);
			}
			else
			{
				m_SymptomListItemView = (SymptomListItemHolder)convertView.getTag();
			}
			
			HashMap<String, Object> symptomItem = m_App.symptomList.get(position);
			
			m_SymptomListItemView.m_SymptomNameText.setText(symptomItem.get("symptomName").toString());
			m_SymptomListItemView.m_SymptomInfoText.setText(symptomItem.get("symptomInfo").toString());
			// symptomId is an index into the preloaded symptomBitmap array.
			m_SymptomListItemView.m_SymptomImage.setImageBitmap(m_App.symptomBitmap[(Integer)symptomItem.get("symptomId")]);
			
			// All four indicators are hidden first because a recycled row may still show the one
			// from its previous position.
			m_SymptomListItemView.m_SymptomProgressBar.setVisibility(View.GONE);
			m_SymptomListItemView.m_SymptomDownloadImage.setVisibility(View.GONE);
			m_SymptomListItemView.m_SymptomOpenImage.setVisibility(View.GONE);
			m_SymptomListItemView.m_SymptomWaitImage.setVisibility(View.GONE);
			
			// Show the indicator matching the symptom's purchase/download state
			if((Integer)symptomItem.get("symptomBuy") == 1)
			{
				m_SymptomListItemView.m_SymptomOpenImage.setVisibility(View.VISIBLE);
			}
			else if((Integer)symptomItem.get("symptomBuy") == -1)
			{
				m_SymptomListItemView.m_SymptomDownloadImage.setVisibility(View.VISIBLE);
			}
			else if((Integer)symptomItem.get("symptomBuy") == 0)
			{
				m_SymptomListItemView.m_SymptomProgressBar.setVisibility(View.VISIBLE);
				// progress is a single application-wide value, so every row in state 0 shows the
				// same progress.
				m_SymptomListItemView.m_SymptomProgressBar.setProgress(m_App.progress);
			}
			else if((Integer)symptomItem.get("symptomBuy") == 2)
			{
				m_SymptomListItemView.m_SymptomWaitImage.setVisibility(View.VISIBLE);
			}
			
			// Colors are set in both branches so that a recycled row never keeps the other mode's
			// colors.
			if(m_App.whetherNight)
			{
				m_SymptomListItemView.m_SymptomNameText.setTextColor(m_Context.getResources().getColor(R.color.bottom_bar_text_blue));
				m_SymptomListItemView.m_SymptomInfoText.setTextColor(m_Context.getResources().getColor(R.color.font_color_night));
			}
			else
			{
				m_SymptomListItemView.m_SymptomNameText.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
				m_SymptomListItemView.m_SymptomInfoText.setTextColor(m_Context.getResources().getColor(R.color.bottom_bar_text_gray));
			}
		}
		catch(Exception e)
		{			
			// A failure such as a missing map key or a bad cast is logged, and the possibly
			// half-filled row is still returned.
			e.printStackTrace();
		}
		
		return convertView;
	}
}
