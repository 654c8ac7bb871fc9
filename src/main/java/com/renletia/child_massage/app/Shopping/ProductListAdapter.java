/*
 * Binds Product items to list rows, reusing row views through a ViewHolder and loading each image
 * through ImageLoader. It shows either an approval percentage or a raw like count. When tag is 0
 * it shows a checkbox that adds or removes the product in DBFavoritesService. Night mode from the
 * application flag sets the title colour and shows an overlay image.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	
	private List<Product> mProductList;
	private Context mContext;
	private ImageLoader imageLoader;
	/**
	 * 0 shows the favorites checkbox on each row; any other value hides it.
	 */
	private int tag;
	
	private static final String TAG = "ProductListAdapter";
	private ChildApplication m_App;

	public ProductListAdapter(List<Product> mProductList, Context mContext,ImageLoader imageLoader,int tag) {
		
		
		this.mProductList = mProductList;
		this.mContext = mContext;
		this.imageLoader = imageLoader;
		this.tag = tag;
		m_App = (ChildApplication)mContext.getApplicationContext();
	}
	private DBFavoritesService mDBFavo;
	@Override
	public int getCount() {
		
		// A null list is treated as empty.
		return mProductList == null ? 0:mProductList.size();
		
	}

	@Override
	public Object getItem(int position) {
		
		return mProductList == null ? null:mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		// View lookups happen only when a new row is inflated. Recycled rows get their cached
		// holder back from the view tag.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pruduct_info, null);
			viewHolder.productImg = (ImageView) convertView.findViewById(R.id.image_product_img);
			viewHolder.productGood = (ImageView) convertView.findViewById(R.id.image_product_good);
			viewHolder.productLike = (TextView) convertView.findViewById(R.id.text_product_like);
			viewHolder.productTitle = (TextView) convertView.findViewById(R.id.text_product_title);
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.text_product_price);
			viewHolder.productPublishTime = (TextView) convertView.findViewById(R.id.text_product_publish_time);
			viewHolder.productSpecial = (TextView) convertView.findViewById(R.id.text_product_special);
			viewHolder.check_favorites = (CheckBox) convertView.findViewById(R.id.check_favorites);
			viewHolder.image_product_img_above = (ImageView) convertView.findViewById(R.id.image_product_img_above);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Product product = mProductList.get(position);
	     // 更新图片  
		imageLoader.DisplayImage(product.getImageUrl(), viewHolder.productImg);  
	  	// Total votes. The percentage is shown only above 2 votes, which also keeps the division
	  	// off zero. Example: 9 likes and 1 hate give 90, above 80, so the "more" icon and "90%"
	  	// are shown. 1 like and 1 hate show the plain icon and "1". Integer division truncates, so
	  	// 5 of 6 gives 83.
	  	int apps = product.getLike() + product.getHate();
	  	if(2 < apps){
	  		if(80 < 100*product.getLike()/apps){
	  			viewHolder.productGood.setBackgroundResource(R.drawable.button_good_more);
	  		}else{
	  			viewHolder.productGood.setBackgroundResource(R.drawable.button_good);
	  		}
	  		StringBuilder sb = new StringBuilder();
	  		sb.append(100*product.getLike()/apps).append("%");
			viewHolder.productLike.setText(sb.toString());
	  		
	  	}else{
	  		viewHolder.productGood.setBackgroundResource(R.drawable.button_good);
		  	viewHolder.productLike.setText(String.valueOf(product.getLike()));
	  	}
	  	viewHolder.productTitle.setText(product.getTitle());
	  	viewHolder.productPrice.setText(product.getPrice());
	  	viewHolder.productPublishTime.setText(product.getPublishTime());
	  	viewHolder.productSpecial.setText(product.getSpecial());
	  	// A new favorites service is created on every bind and stored in the shared field.
	  	mDBFavo = new DBFavoritesService(mContext);
	  	
	  	if(tag!=0){
	  		viewHolder.check_favorites.setVisibility(View.GONE);
	  	}else{
	  		// Set from the database on every bind, because a recycled row would otherwise keep the
	  		// previous product's checked state. The listener is also replaced on every bind, so it
	  		// captures this row's product.
	  		viewHolder.check_favorites.setChecked(mDBFavo.hasID(product.getId()));  
		  	viewHolder.check_favorites.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click fires after the checkbox has toggled, so isChecked is the new
					// state: checked inserts the product and unchecked deletes it by id.
					if(viewHolder.check_favorites.isChecked()){
						mDBFavo.insertFavoritesProduct(product);
						Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_favorites_sussess), Toast.LENGTH_SHORT).show();
					}else{
						mDBFavo.deleteFavoritesByID(product.getId());
						Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_favorites_cancel), Toast.LENGTH_SHORT).show();
					}
				}
			});
	  	}
	  	
	  	// Both modes use the same price colour. Only the title colour and the overlay image
	  	// differ.
	  	if(m_App.whetherNight){
	  		viewHolder.productTitle.setTextColor(mContext.getResources().getColor(R.color.font_color_night));
			viewHolder.productPrice.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_text_blue));
			viewHolder.image_product_img_above.setVisibility(View.VISIBLE);
	  	}
	  	else{
	  		viewHolder.productTitle.setTextColor(mContext.getResources().getColor(R.color.font_color_day));
			viewHolder.productPrice.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_text_blue));
			viewHolder.image_product_img_above.setVisibility(View.GONE);
	  	}
		return convertView;
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	private static class ViewHolder {
		
		ImageView productImg;
		TextView productTitle;
		TextView productPrice;
		ImageView productGood;
		TextView productLike;
		TextView productPublishTime;
		TextView productSpecial;
		CheckBox check_favorites;
		ImageView image_product_img_above;
	}
	
}
