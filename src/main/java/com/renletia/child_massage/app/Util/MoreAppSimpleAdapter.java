/*
 * Adapts a list of maps to rows that each show an image, a title and an info line. getView ignores
 * the resource, from and to arrays given to SimpleAdapter and always inflates my_simple_list_item.
 * It reads the "title" and "info" strings and the "img" Bitmap from the map at the row's position.
 * Recycled rows keep their looked-up views in a holder stored as the view tag, and text colours
 * are reapplied on every call from the application's night flag.
 */
package com.renletia.child_massage.app.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renletia.child_massage.app.R;

import java.util.List;
import java.util.Map;

public class MoreAppSimpleAdapter extends SimpleAdapter {
	private List<Map<String, Object>> data;		//记录data对象
	/**
	 * Holder for the row currently being bound. It is reassigned on each getView call, so it is
	 * valid only during that call.
	 */
	private MoreAppItemHolder more_ItemView;
	
	private LayoutInflater m_Inflater = null;
	private Context m_Context;
	private ChildApplication m_App;
	
	public MoreAppSimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) { 
		super(context, data, resource, from, to);
		m_App = ((ChildApplication)context.getApplicationContext());
		m_Inflater = LayoutInflater.from(context);
		m_Context = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a row is inflated and its views
		// are looked up once and stored in the tag. Otherwise the stored holder is reused.
		if(convertView == null) {
			// Inflated without a parent, so the layout root's own layout parameters are not
			// applied.
			convertView = m_Inflater.inflate(R.layout.my_simple_list_item, null);
			more_ItemView = new MoreAppItemHolder();
			more_ItemView.more_Image = (ImageView) convertView.findViewById(R.id.img);
			more_ItemView.more_title = (TextView) convertView.findViewById(R.id.title);
			more_ItemView.more_info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(more_ItemView);
		} else {
			more_ItemView = (MoreAppItemHolder) convertView.getTag();
		}
		
		Map<String, Object> item = data.get(position);
		more_ItemView.more_title.setText((String)item.get("title"));
		more_ItemView.more_info.setText((String)item.get("info"));
		// Each map's "img" value must be a Bitmap or null, and "title" and "info" must be Strings
		// or null; otherwise these casts throw ClassCastException.
		more_ItemView.more_Image.setImageBitmap((Bitmap)item.get("img"));
		
		// Colours are set on every bind, not only on inflation, so a recycled row picks up the
		// current night flag.
		if(m_App.whetherNight) {
    		more_ItemView.more_title.setTextColor(m_Context.getResources().getColor(R.color.bottom_bar_text_blue));
    		more_ItemView.more_info.setTextColor(m_Context.getResources().getColor(R.color.font_color_night));
    	} else {
    		more_ItemView.more_title.setTextColor(m_Context.getResources().getColor(R.color.font_color_day));
    		more_ItemView.more_info.setTextColor(m_Context.getResources().getColor(R.color.bottom_bar_text_gray));
    	}
		return convertView;
	}

	/**
	 * Non-static inner class, so each holder keeps a reference to its adapter.
	 */
	public class MoreAppItemHolder{
		public ImageView more_Image;
		public TextView more_title;
		public TextView more_info;
	}
}
