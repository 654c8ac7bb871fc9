/*
 * Shows one category of products in a pull-to-refresh list backed by DataManager, which fetches
 * pages from the network and leaves the latest time stamp in ProductPaseAdapter. The first page is
 * fetched in the background when the view is created. Pulling down refetches page 0 and replaces
 * the list only when its first product has changed, and the more-data callback fetches the next
 * page and appends it. Tapping a row opens the product, and a result coming back updates that
 * product's like and hate counts. After the first load, mProductList is changed only in UI-thread
 * callbacks, each followed by notifyDataSetChanged.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.renletia.child_massage.app.R;

import java.util.List;

/**
 * Fragment showing a pull-to-refresh list of the products of one category.
 */
public class ViewProduct extends Fragment {
	private static final String TAG = "ViewProduct";
	public static String PRODUCTS_URL = "products_url"; 
	public static int START_FOR_PRODUCT = 100;
	
	private PullToRefreshListView mListView;
	private BaseAdapter       mAdapter;
	private List<Product>     mProductList;
	private ImageLoader               imageLoader;
	/**
	 * Build.VERSION.SDK is the API level as a string, so it is parsed once here for the version
	 * checks in the click handler.
	 */
	private int               sysVersion = Integer.parseInt(Build.VERSION.SDK);  //OS version info
	private String            mUri;    

	// *******************************************
	// DATA PROVIDER
	// *******************************************
	private int category;
	/**
	 * Index of the last page fetched for the more-data callback; a refresh that replaces the list
	 * resets it to 0.
	 */
	private int page;
	/**
	 * Starts as "0", is reset to "0" on refresh, and takes the parser's time stamp after a fetch
	 * that set one; load-more requests reuse it.
	 */
	private String   timeStamp;
	private ProductPaseAdapter  mProPaseAdapter;
	private DataManager mData;

	//********************************************************
	//*onCreateView
	//* @param   inflater           inflater
	//* @param   container          tab content view
	//* @param   savedInstanceState Bundle info
	//********************************************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;
		try{
			rootView =  inflater.inflate(R.layout.fragment_product_information, container, false);

			// Get list view
			mListView        = (PullToRefreshListView)rootView.findViewById(R.id.product_info_list);
			
			//Product category
			Bundle bundle = getArguments();
			// The category id arrives as an int under the PRODUCTS_URL key; if getArguments()
			// returns null, the catch below returns a null view.
			category = bundle.getInt(PRODUCTS_URL);
			page = 0;
			timeStamp = "0";
			mProPaseAdapter  = new ProductPaseAdapter();
			mData = new DataManager(mProPaseAdapter);

			imageLoader = new ImageLoader(getActivity(), R.drawable.loading);
			new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					// Fetching and building the adapter both happen off the UI thread, and
					// onPostExecute only attaches the adapter, so the list stays empty until the
					// first page arrives.
					mProductList = mData.obtainProductFromNet(timeStamp, page, category);
					if(null != mProPaseAdapter.getTimeStamp()){
						timeStamp = mProPaseAdapter.getTimeStamp();
					}
					mAdapter    = new ProductListAdapter(mProductList, getActivity(), imageLoader, 0);
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					mListView.setAdapter(mAdapter);
					//选择
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								// The tapped position is one more than the product's index, so
								// position 1 maps to mProductList.get(0).
								Product product = mProductList.get(position - 1);
								// API 14 and above opens ProductPage with every product field and
								// waits for its result. API 9 to 13 hands the product URL to
								// whatever activity views it, and lower levels do nothing on a
								// tap.
								if(sysVersion > 13 ){//4.0及以上
									Intent intent = new Intent(getActivity(),ProductPage.class);
									Bundle bundle = new Bundle();
									bundle.putString(ProductPage.PRODUCT_URL, product.getProductUrl());  
									bundle.putString(ProductPage.COMMISSIONRATE, product.getCommissionRate());  
									bundle.putString(ProductPage.GOODFLAG, product.getGoodFlag());  
									bundle.putString(ProductPage.PRODUCT_ID, product.getId());    
									bundle.putString(ProductPage.IMAGE_URL, product.getImageUrl()); 
									bundle.putString(ProductPage.PRICE, product.getPrice());
									bundle.putString(ProductPage.PUBLISH_TIME, product.getPublishTime());
									bundle.putString(ProductPage.SHOP_URL, product.getShopUrl());
									bundle.putString(ProductPage.SOURCE, product.getSource());
									bundle.putString(ProductPage.SPECIAL, product.getSpecial());
									bundle.putString(ProductPage.PRODUCT_TITLE, product.getTitle());
									bundle.putInt(ProductPage.HATE,product.getHate());
									bundle.putInt(ProductPage.LIKE,product.getLike());
									intent.putExtras(bundle); 
									// START_FOR_PRODUCT tags this request; onActivityResult reads
									// the like and hate counts that come back.
									startActivityForResult(intent, START_FOR_PRODUCT);
								}else
								if(sysVersion > 8 && sysVersion < 14 ){
									Intent intent = new Intent();
									mUri = product.getProductUrl();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_uri = Uri.parse(mUri);
									intent.setData(content_uri);
									startActivity(intent);
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}.execute();
			
			mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new AsyncTask<Void, Void, List<Product>>() {
						@Override
						protected List<Product> doInBackground(Void... params) {
							timeStamp = "0";
				    	    List<Product> mProductListTmp = mData.obtainProductFromNet(timeStamp, 0, category);
				    	    if(mProductListTmp.size() != 0) {
				    	    	if(null != mProPaseAdapter.getTimeStamp()){
				    	    		timeStamp = mProPaseAdapter.getTimeStamp();
				    	    	}
				    	    }

							return mProductListTmp; 
						}

						@Override
						protected void onPostExecute(List<Product> mProductListTmp) {
							// 列表只在界面线程里改，改完立即告诉适配器
							if(mProductListTmp.size() != 0) {
								// The list is replaced only if it is empty or the newest product
								// id differs, so an unchanged first page keeps the loaded pages
								// and the page index. The refresh indicator is cleared either way.
								if(mProductList.isEmpty() || !mProductList.get(0).getId().equals(mProductListTmp.get(0).getId())) {
									page = 0;
									mProductList.clear();
									for(Product product : mProductListTmp) {
										mProductList.add(product);
									}
								}
							}
							mAdapter.notifyDataSetChanged();
							mListView.onRefreshComplete();
						}
						
					}.execute();
				}
			});

			mListView.setOnDataMoreListener(new PullToRefreshListView.OnDataMoreListener() {
				@Override
				public void onDataMore() {
					new AsyncTask<Void, Void, List<Product>>() {
						@Override
						protected List<Product> doInBackground(Void... params) {	
							// page is advanced before the fetch and stepped back if nothing came
							// back, so an empty result leaves the page index where it was.
							page++;
							List<Product> mProductListTmp = mData.obtainProductFromNet(timeStamp, page, category);
							if(mProductListTmp.size() == 0) {
								page--;
							}

							return mProductListTmp; 
						}

						@Override
						protected void onPostExecute(List<Product> mProductListTmp) {
							// 新的一页在界面线程里加入，再刷新数据
							mProductList.addAll(mProductListTmp);
							mAdapter.notifyDataSetChanged();
						}
						
					}.execute();
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
			// Any exception during setup yields a null view instead of propagating.
			rootView = null;
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored. Any result with data is matched by product id
		// regardless of request code, and only the first matching product is updated.
		if(null != data) {
			Bundle bundle   = data.getExtras();
			String pId = bundle.getString(ProductPage.PRODUCT_ID);
			int like  = bundle.getInt(ProductPage.LIKE);
			int hate = bundle.getInt(ProductPage.HATE);
			for(Product product : mProductList) {
				if(pId.equals(product.getId())) {
					product.setLike(like);
					product.setHate(hate);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
