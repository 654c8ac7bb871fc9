/*
 * List adapter that draws rows from the application's shared showSymptomList, where each row is a
 * map holding symptomId, whetherPushEveryDay, completeNumberToday and acupointTotal. getView
 * inflates or recycles a row and decodes a background image from a raw resource chosen by
 * symptomId. It then picks the everyday or five-day label, appends today's completion percentage
 * from getPercent and sets the text color. Count and items are read live from that list.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletia.child_massage.app.R;

import java.io.InputStream;
import java.util.HashMap;

public class ShowSymptomAdapter extends BaseAdapter 
{
	private LayoutInflater m_Inflater = null;
	private Context m_Context;
	private ChildApplication m_App;
	/**
	 * Holds the row most recently bound; getView reassigns it on every call, so it is not per-row
	 * state.
	 */
	private ShowSymptomListItemHolder m_ShowSymptomListItemView;
	
	public class ShowSymptomListItemHolder 
	{
		public TextView m_whetherEveryDay;
		public TextView m_alreadyDoText;
		public ImageView m_showSymptomBack;
		public ImageView m_showSymptomBackAbove;
	}
	
	public ShowSymptomAdapter(Context context)
	{
		m_Context = context;
		m_Inflater = LayoutInflater.from(context);
		// The application object must be a ChildApplication, or this cast throws
		// ClassCastException.
		m_App = (ChildApplication) context.getApplicationContext();
	}
	
	@Override
	public int getCount() 
	{
		return m_App.showSymptomList.size();
	}

	@Override
	public Object getItem(int position) 
	{		
		return m_App.showSymptomList.get(position);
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
			// A null convertView means there is no row to recycle, so one is inflated and its
			// child views are cached in a holder stored as the tag; recycled rows then skip
			// findViewById.
			if(convertView == null)
			{
				convertView = m_Inflater.inflate(R.layout.showsymptomlistrow, null);
				
				m_ShowSymptomListItemView = new ShowSymptomListItemHolder();
				
				m_ShowSymptomListItemView.m_whetherEveryDay = (TextView)convertView.findViewById(R.id.whetherEveryDay);
				m_ShowSymptomListItemView.m_alreadyDoText = (TextView)convertView.findViewById(R.id.alreadyDoText);
				m_ShowSymptomListItemView.m_showSymptomBack = (ImageView)convertView.findViewById(R.id.showSymptomBack);
				m_ShowSymptomListItemView.m_showSymptomBackAbove = (ImageView)convertView.findViewById(R.id.showSymptomBack_above);
				
				convertView.setTag(m_ShowSymptomListItemView);
			}
			else
			{
				m_ShowSymptomListItemView = (ShowSymptomListItemHolder)convertView.getTag();
			}
			
			// symptomId indexes symptomBack, an array of raw resource ids, and the decoded bitmap
			// replaces whatever a recycled row showed before.
			InputStream is = m_Context.getResources().openRawResource(m_App.symptomBack[(Integer)m_App.showSymptomList.get(
					position).get("symptomId")]);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			m_ShowSymptomListItemView.m_showSymptomBack.setImageBitmap(bitmap);
			is.close();
			
			HashMap<String, Object> showSymptomItem = m_App.showSymptomList.get(position);
		
			if(((Boolean)showSymptomItem.get("whetherPushEveryDay")) == true)
			{
				m_ShowSymptomListItemView.m_whetherEveryDay.setText(m_Context.getResources().getString(R.string.everyDay));
			}
			else
			{
				m_ShowSymptomListItemView.m_whetherEveryDay.setText(m_Context.getResources().getString(R.string.fiveday));
			}
			
			m_ShowSymptomListItemView.m_alreadyDoText.setText(m_Context.getResources().getString(R.string.alreadyDo) + getPercent(position));		
			
			// Both branches set a color because a recycled row may still carry the other one; only
			// symptomId 3 gets white text.
			if((Integer)showSymptomItem.get("symptomId") == 3)
			{
				m_ShowSymptomListItemView.m_alreadyDoText.setTextColor(Color.WHITE);
				m_ShowSymptomListItemView.m_whetherEveryDay.setTextColor(Color.WHITE);
			}
			else
			{
				m_ShowSymptomListItemView.m_alreadyDoText.setTextColor(Color.BLACK);
				m_ShowSymptomListItemView.m_whetherEveryDay.setTextColor(Color.BLACK);
			}
		}
		catch(Exception e)
		{			
			// Any exception while binding is logged here and the row is still returned, possibly
			// only partly filled; the overlay image is hidden in day and night mode alike.
			e.printStackTrace();
			
			if(m_App.whetherNight)
			{
				m_ShowSymptomListItemView.m_showSymptomBackAbove.setVisibility(View.GONE);
			}
			else
			{
				m_ShowSymptomListItemView.m_showSymptomBackAbove.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	// Share of today's completed acupoints; "-1%" when the symptom has none
	private String getPercent(int position)
	{
		int completeNumberToday = (Integer) m_App.showSymptomList.get(position).get("completeNumberToday");
		int acupointTotal = (Integer) m_App.showSymptomList.get(position).get("acupointTotal");
		
		// Integer division truncates, so 3 done of 8 gives 300 / 8 = 37 and the result is "37%". A
		// zero total returns "-1%" instead of dividing by zero.
		if(acupointTotal == 0)
			return "-1%";
		else
			return completeNumberToday * 100 / acupointTotal + "%";		
	}
}
