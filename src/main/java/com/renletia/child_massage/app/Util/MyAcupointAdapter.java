/*
 * Drives the acupoint list for the symptom being done. The row count comes from
 * m_App.nowAcupointList, and each row's name and done mark are read at the same position from the
 * other two arrays, so all three must stay the same length. getView inflates a row only once and
 * keeps its three views in a holder stored as the view's tag. When a row is reused, only the
 * holder's views are refilled. The name colour follows m_App.whetherNight on every draw.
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

/**
 * Lists the acupoints of the symptom being done: m_App.nowAcupointList with the parallel
 * nowAcupointNameList and whetherDone.
 */
public class MyAcupointAdapter extends BaseAdapter 
{
	private LayoutInflater m_Inflater = null;
	private Context m_Context;
	private ChildApplication m_App;
	/**
	 * Holder for the row being filled; every getView call overwrites it, so it carries no state
	 * from one row to the next.
	 */
	private MyAcupointListItemHolder m_MyAcupointListItemView;
	
	// 第几步的图标
	private int acupointIcon[] = {R.drawable.acupoint01, R.drawable.acupoint02, R.drawable.acupoint03, R.drawable.acupoint04, R.drawable.acupoint05,
			R.drawable.acupoint06, R.drawable.acupoint07, R.drawable.acupoint08, R.drawable.acupoint09, R.drawable.acupoint10};
	
	/**
	 * Keeps a row's three child views so a recycled row skips the findViewById lookups.
	 */
	public class MyAcupointListItemHolder 
	{
		public ImageView m_acupointIcon;
		public TextView m_acupointName;
		public TextView m_acupointDone;
	}
	
	public MyAcupointAdapter(Context context)
	{
		m_Context = context;
		m_Inflater = LayoutInflater.from(context);
		// The shared lists live on the application object, so the app must run as ChildApplication
		// for this cast to hold.
		m_App = (ChildApplication) context.getApplicationContext();
	}
	
	@Override
	public int getCount() 
	{
		return m_App.nowAcupointList.length;
	}

	@Override
	public Object getItem(int position) 
	{		
		// Returns the display name rather than the acupoint entry, so getItem hands out a string.
		return m_App.nowAcupointNameList[position];
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			convertView = m_Inflater.inflate(R.layout.myacupointlist, null);
			
			m_MyAcupointListItemView = new MyAcupointListItemHolder();
			
			m_MyAcupointListItemView.m_acupointIcon = (ImageView)convertView.findViewById(R.id.acupointIcon);
			m_MyAcupointListItemView.m_acupointName = (TextView)convertView.findViewById(R.id.acupointName);
			m_MyAcupointListItemView.m_acupointDone = (TextView)convertView.findViewById(R.id.acupointDone);
			
			convertView.setTag(m_MyAcupointListItemView);
		}
		else
		{
			m_MyAcupointListItemView = (MyAcupointListItemHolder)convertView.getTag();
		}
		
		// The icon is picked by position from the ten-entry table, so a symptom may list at most
		// ten acupoints.
		m_MyAcupointListItemView.m_acupointIcon.setImageResource(acupointIcon[position]);
		m_MyAcupointListItemView.m_acupointName.setText(m_App.nowAcupointNameList[position]);
		// 今天已做的穴位显示“已完成”
		m_MyAcupointListItemView.m_acupointDone.setVisibility(m_App.whetherDone[position] ? View.VISIBLE : View.INVISIBLE);
		
		// Both branches set a colour, so a recycled row never keeps the colour of the mode it was
		// last drawn in.
		if(m_App.whetherNight)
		{
			m_MyAcupointListItemView.m_acupointName.setTextColor(m_Context.getResources().getColor(R.color.font_color_night));
		}
		else
		{
			m_MyAcupointListItemView.m_acupointName.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
		}
		
		return convertView;
	}
}
