/*
 * Shows the user's saved products in a list loaded once from DBFavoritesService when the activity
 * is created. Tapping a row opens that product's page. A long press asks for confirmation and, if
 * confirmed, deletes the favorite from storage, then from the in-memory list, then refreshes the
 * adapter. Background colours follow the application's night flag, and resume and pause are
 * reported to the analytics agent.
 */
package com.renletia.child_massage.app.Shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Favorites extends Activity {
	
	private DBFavoritesService mDBFavo;

	private ListView mListView;
	private ImageButton mBtnClose;

	private BaseAdapter mAdapter;
	ImageLoader imageLoader;
	/**
	 * The same list is passed to ProductListAdapter, so list-view positions index into it, and
	 * each removal here must be followed by notifyDataSetChanged.
	 */
	List<Product> listP;
	
	ChildApplication m_App;
	RelativeLayout favorite_back;
	TextView rl_tab_favorite;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorites);
		m_App = (ChildApplication) getApplication();
		mListView = (ListView) findViewById(R.id.list_favorite);
		mBtnClose = (ImageButton) findViewById(R.id.btn_close_favorite_page);
		favorite_back = (RelativeLayout)findViewById(R.id.favorite_back);
		rl_tab_favorite = (TextView)findViewById(R.id.rl_tab_favorite);
		
		mDBFavo = new DBFavoritesService(this);
		
		// Favorites are loaded only here, so ones added while this activity is open appear only
		// when it is created again.
		listP = mDBFavo.getFavoritesProduct();
		imageLoader=new ImageLoader(this,R.drawable.loading);
		mAdapter = new ProductListAdapter(listP, this, imageLoader, 1);
		mListView.setAdapter(mAdapter);

		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Product p = listP.get(position);
				ProductPage.startFormIndexByProduct(Favorites.this, p);
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, final int position, long id) {
				  
				AlertDialog.Builder builder = new AlertDialog.Builder(Favorites.this);
				builder.setTitle(getString(R.string.deleteFavorite_Title));
				builder.setMessage(getString(R.string.deleteFavorite_Msg));
				// The positive button is the one labelled not to delete, and it only dismisses;
				// deletion is on the negative button.
				builder.setPositiveButton(getString(R.string.not_delete), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(getString(R.string.sure_delete), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// The product is read before listP.remove, so its id still belongs to the
						// row that was long-pressed. position is the final value captured at that
						// moment.
						Product product = listP.get(position);
						mDBFavo.deleteFavoritesByID(product.getId());
						Toast.makeText(Favorites.this, getResources().getString(R.string.toast_favorites_cancel), Toast.LENGTH_SHORT).show();

						dialog.dismiss();
						listP.remove(position);
						mAdapter.notifyDataSetChanged();
					}
				});
				builder.show();
				
				// Returning true consumes the long press, so the item click listener does not also
				// open the product page.
				return true;
			}
		});
		setColorMode();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favorites, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}
	@Override
	protected void onResume(){
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair, so the analytics session covers
		// the time this activity is in front.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public static void startFromMoreSetting(Context context) {
		Intent intent = new Intent(context, Favorites.class);
		context.startActivity(intent);
	}
	private void setColorMode() {
		// whetherNight is read once during onCreate, so a change while the activity is open takes
		// effect only the next time it is created.
		if(m_App.whetherNight){
			favorite_back.setBackgroundColor(getResources().getColor(R.color.background_night));
			rl_tab_favorite.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
		}else{
			favorite_back.setBackgroundColor(getResources().getColor(R.color.background_day));
			rl_tab_favorite.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
		}
	}
}
