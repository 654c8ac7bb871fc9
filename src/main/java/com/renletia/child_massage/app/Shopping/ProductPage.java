/*
 * Shows one product's web page in a WebView, with buttons for web navigation, a favorites
 * checkbox, a like/hate appraisal panel and sharing. onCreate rebuilds the Product from Intent
 * extras written by one of the two static start methods. It copies the product's like and hate
 * counts into fields that the vote handlers increment and appraisalTextShow renders. A vote is
 * sent through DataManager on an AsyncTask and recorded in DBAppraiseService, after which the
 * appraisal button only shows a toast. When the close button has no web history left, it sets the
 * updated counts as the activity result with code 1 and finishes.
 */
package com.renletia.child_massage.app.Shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

//商品详细页面
public class ProductPage extends Activity {
	private static final String TAG = "ProductPage";
	RelativeLayout product_page_back;
	TextView rl_tab_infopage;
	
	private WebView mWebView;
	private ImageButton mBtnClose, mBtnBlack, mBtnRefresh, mBtnForward;
	private TextView mBtnAppraisal;
	private CheckBox mCheckBox;
	private Product product;
	private View mViewProgress, mViewAppraisal;
	private TextView mTextAppraisal, mTextLike, mTextHate, mTextShare;
	private static String appraise;
	private DBFavoritesService mDBFavo;
	private DBAppraiseService mDBA;
	private DataManager mData;
	/**
	 * Working copies of the product's counts: each vote adds one here, so the display and the
	 * result set on close include the vote without reloading the product.
	 */
	private int like;
	private int hate;

	/**
	 * Stays null in this class; onDestroy passes it to unregisterListener.
	 */
	private SocializeListeners.SnsPostListener snsListener = null;
	ChildApplication m_App;
		
	public static final String PRODUCT_URL = "product_url";
	public static final String IMAGE_URL = "imageUrl";
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_TITLE = "title";
	public static final String PRICE = "price";
	public static final String COMMISSIONRATE = "commissionRate";
	public static final String GOODFLAG = "goodFlag";
	public static final String SPECIAL = "special";
	public static final String SHOP_URL = "shopUrl";
	public static final String SOURCE = "source";
	public static final String PUBLISH_TIME = "publishTime";
	public static final String LIKE = "like";
	public static final String HATE = "hate";
	
	int flag = 0;

	/**
	 * URL of the most recently finished page, set in onPageFinished and sent as the Referer header
	 * by shouldOverrideUrlLoading; null until the first page finishes loading.
	 */
	private String mWebViewRefererUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, so the activity stays open with whatever was
		// wired up before the failure.
		try {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android rejects window features requested
			// after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_product_page);
			m_App = (ChildApplication)getApplication();
			mWebView = (WebView) findViewById(R.id.web_product);
			mBtnClose = (ImageButton) findViewById(R.id.btn_close_product_page);
			mBtnAppraisal = (TextView) findViewById(R.id.text_praise_appraisal);
			mBtnBlack = (ImageButton) findViewById(R.id.btn_black_appraisal);
			mBtnRefresh = (ImageButton) findViewById(R.id.btn_refresh_appraisal);
			mBtnForward = (ImageButton) findViewById(R.id.btn_forward_appraisal);
			mCheckBox = (CheckBox) findViewById(R.id.check_favorites);
			mViewProgress = findViewById(R.id.view_progress_web);
			mViewAppraisal = findViewById(R.id.view_like_hate);
			mTextLike = (TextView) findViewById(R.id.text_like);
			mTextHate = (TextView) findViewById(R.id.text_hate);
			mTextShare = (TextView) findViewById(R.id.text_share_appraisal);
			// Same view id as mBtnAppraisal, so appraisalTextShow puts both the icon and the text
			// on one TextView.
			mTextAppraisal = (TextView) findViewById(R.id.text_praise_appraisal);
			product_page_back = (RelativeLayout)findViewById(R.id.product_page_back);
			rl_tab_infopage= (TextView)findViewById(R.id.rl_tab_infopage);

			
			mData = new DataManager(null);
			mDBFavo = new DBFavoritesService(this);
			mDBA = new DBAppraiseService(this);

			Intent intent = getIntent();

			// When started through startFormIndexByProductURL, only the URL is present, so the
			// other string fields come back null and both counts come back 0.
			product = obtainProductFromBundle(intent.getExtras());
			Log.d(TAG, "product.getId():" + product.getId());
			like = product.getLike();
			hate = product.getHate();
			// 关闭按钮，退出该界面
			mBtnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The close button first steps back through web history and only leaves the
					// activity once there is nothing to go back to.
					if (mWebView.canGoBack()) {
						mWebView.goBack(); // goBack()表示返回WebView的上一页面
					} else {
						Intent intent = new Intent (ProductPage.this, ViewProduct.class);
						Bundle bundle = new Bundle();
						bundle.putString(PRODUCT_ID, product.getId());
						bundle.putInt(LIKE, like);
						bundle.putInt(HATE, hate);
						intent.putExtras(bundle);
						// The id and current counts go back to the caller, so it can show the
						// updated like and hate values for this product.
						setResult(1, intent);
						finish();
					}
				}
			});

			mBtnBlack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWebView.goBack(); // goBack()表示返回WebView的上一页面
					Log.d(TAG, "goBack");
				}
			});

			mBtnRefresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWebView.reload(); // 刷新
					Log.d(TAG, "reload");
				}
			});

			mBtnForward.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWebView.goForward(); // goForward()表示返回WebView的下一页面
					Log.d(TAG, "goForward");
				}
			});

			// 显示商品赞和不好
			appraisalTextShow();
			mBtnAppraisal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Once the product id is stored in the appraisal table, the panel is never
					// shown again and the user gets the already-appraised toast instead.
					if (mDBA.hasID(product.getId())) {
						Toast.makeText(ProductPage.this, R.string.toast_appraisal_already, Toast.LENGTH_SHORT).show();
					} else {
						
					if (View.GONE == mViewAppraisal.getVisibility()) {
						mViewAppraisal.setVisibility(View.VISIBLE);
					} else {
						mViewAppraisal.setVisibility(View.GONE);
					}
					}
				}
			});

			mTextHate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "product.getId():" + product.getId());
					// Only the network send runs off the main thread; the panel, the counter, the
					// database row and the text below update at once without waiting for it.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void...params) {
							mData.sendHate(product.getId());
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							
							Toast.makeText(ProductPage.this, R.string.toast_appraisal_sussess, Toast.LENGTH_SHORT).show();
						}

					}.execute();

					mViewAppraisal.setVisibility(View.GONE);
					hate++;
					// Storing the product here is what makes later taps on the appraisal button
					// show the already-appraised toast.
					mDBA.insertFavoritesProduct(product);
					appraisalTextShow();
				}
			});

			mTextLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "product.getId():" + product.getId());
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void...params) {
							mData.sendLike(product.getId());
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							
							Toast.makeText(ProductPage.this, R.string.toast_appraisal_sussess, Toast.LENGTH_SHORT).show();
						}

					}.execute();

					mViewAppraisal.setVisibility(View.GONE);
					// Mirrors the hate handler: the panel closes, the local count rises by one,
					// the vote is recorded and the text is redrawn.
					like++;
					mDBA.insertFavoritesProduct(product);
					appraisalTextShow();
				}
			});

			mTextShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					share(product);
				}
			});

			Log.d(TAG, product.toString());
			// CheckBox
			mCheckBox.setChecked(mDBFavo.hasID(product.getId()));
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						mDBFavo.insertFavoritesProduct(product);
						Toast.makeText(ProductPage.this, getResources().getString(R.string.toast_favorites_sussess), Toast.LENGTH_SHORT).show();
					} else {
						mDBFavo.deleteFavoritesByID(product.getId());
						Toast.makeText(ProductPage.this, getResources().getString(R.string.toast_favorites_cancel), Toast.LENGTH_SHORT).show();
					}
				}
			});

			Log.d(TAG, product.getProductUrl());
			webBrowse(product);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so it also runs when setup throws; it reads m_App,
		// product_page_back and rl_tab_infopage, which are assigned at the start of the try.
		setColorMode();
	}

	/**
	 * 在WebView中打开商品页面
	 * @param product
	 */
	private void webBrowse(Product product) {
		//设置焦点以使键盘输入能够定位
		mWebView.requestFocus();
		// 支持javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts may still run, but they cannot open new windows without a user action.
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
				
		mWebView.getSettings().setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// WebView database storage goes into the app-private "database" directory.
		mWebView.getSettings().setDatabasePath(dir);
		mWebView.getSettings().setDomStorageEnabled(true);
		//设置滚动条的风格。默认值是SCROLLBARS_INSIDE_OVERLAY
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 允许使用插件
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// 通过反射调用setPluginsEnabled
		try {
			// setPluginsEnabled is looked up by name at runtime; if it is missing or the call
			// fails, the exception is printed and setup goes on.
			Method method = mWebView.getSettings().getClass()
					.getMethod("setPluginsEnabled", new Class[] { boolean.class });
			method.invoke(mWebView.getSettings(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mWebView.setWebViewClient(new WebViewClient() {
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean override = false;
				Log.d(TAG, "shouldOverrideUrlLoading url:" + url);
				//当加载的网页需要重定向的时候就会回调这个函数,告知我们应用程序是否需要接管控制网页加载,如果应用程序接管,
				//则返回true,不接管则返回false,默认情况
				if (url.startsWith("http:") 
						|| url.startsWith("https:")) {
					override = true;
					Map<String, String> refer = new HashMap<String, String>();
					refer.put("Referer", mWebViewRefererUrl);
					view.loadUrl(url, refer);
				} 
				return override;
			}
			
			@Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  
                super.onPageStarted(view, url, favicon);
                // The progress view is visible from the start of each page load until
                // onPageFinished hides it.
                mViewProgress.setVisibility(View.VISIBLE);              
            }  

			@Override	
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished url:" + url);
				mWebViewRefererUrl = url;
				
				mViewProgress.setVisibility(View.GONE);

			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			// 获取加载进度
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress values are only logged; the progress view is driven by the page start
				// and finish callbacks.
				Log.d(TAG, "newProgress:" + newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		// 接受cookie
		CookieManager cm = CookieManager.getInstance();
		// Cookies are accepted so that sessions on the product site persist between pages.
		cm.setAcceptCookie(true);

		Log.d(TAG, "product.getProductUrl():" + product.getProductUrl());
		mWebView.loadUrl(product.getProductUrl());
	}

	/**
	 * 商品赞和不好各自比率
	 */
	private void appraisalTextShow() {
		// With more than 3 votes, the like share is shown as a percentage with the "more" icon;
		// otherwise the plain icon shows the total vote count. The threshold also keeps the
		// divisor above zero. Integer division truncates: like 2 and hate 5 give 200 / 7 = 28,
		// shown as "28%".
		if (3 < like + hate) {
			Drawable drawable = getResources().getDrawable(R.drawable.button_good_more);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mBtnAppraisal.setCompoundDrawables(drawable, null, null, null);
	
			int k = like * 100 / (like + hate);
			String text = k + "%";
			mTextAppraisal.setText(text);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.button_good);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mBtnAppraisal.setCompoundDrawables(drawable, null, null, null);
	
			mTextAppraisal.setText(String.valueOf(like + hate));
		}
		// The like and hate panel always shows the raw counts, whichever branch ran above.
		mTextLike.setText(String.valueOf(like));
		mTextHate.setText(String.valueOf(hate));
	}

	private void share(Product product) {
		StringBuffer urlbuf = new StringBuffer();
		// The share link is ConstVars.getShareUrl() with the product id appended directly.
		urlbuf.append(ConstVars.getShareUrl());
		urlbuf.append(product.getId());
			
		String text = product.getTitle();
		
		StringBuffer strbuf = new StringBuffer();
		// The share text has three lines: a fixed header, the product title, and a read-more label
		// followed by the share link.
		strbuf.append("[物品分享]\n").append(text)
			  .append("\n[阅读全部] ").append(urlbuf);
		
		// 第一步，创建UMSocialService对象
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.renletia.shoppingtaogebao", RequestType.SOCIAL);
		
		text.trim();
		
		// 设置分享平台
		controller.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, 
											SHARE_MEDIA.WEIXIN_CIRCLE, 
											SHARE_MEDIA.QZONE, 
											SHARE_MEDIA.TENCENT, 
											SHARE_MEDIA.SINA);
		//设置需要分享的文字
		controller.setShareContent(strbuf.toString());
		
		// 有商品图片时设置分享图片
		if ((null != product.getImageUrl()) && (0 < product.getImageUrl().length())) {
			controller.setShareMedia(new UMImage(this, product.getImageUrl()));
		}
		// Tags the share entity with the product id.
		controller.getEntity().mCustomID = product.getId();
		
		MobclickAgent.onEvent(this, "share_button_click");
		// Opens the share panel for the five platforms set above.
		controller.openShare(this, false);
	}

	@Override
	protected void onDestroy() {
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.renletia.ladiesfashion", RequestType.SOCIAL);
		controller.unregisterListener(snsListener);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.product_page, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	/**
	 * 
	 * 根据商品链接跳转
	 * 
	 * **/
	public static void startFormIndexByProductURL(Context context, String productUrl) {
		Intent intent = new Intent(context, ProductPage.class);
		Bundle bundle = new Bundle();
		bundle.putString(PRODUCT_URL, productUrl);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 
	 * 根据商品跳转
	 * 
	 * **/
	public static void startFormIndexByProduct(Context context, Product product) {
		Intent intent = new Intent(context, ProductPage.class);

		Bundle bundle = new Bundle();
		bundle.putString(PRODUCT_URL, product.getProductUrl());
		bundle.putString(COMMISSIONRATE, product.getCommissionRate());
		bundle.putString(GOODFLAG, product.getGoodFlag());
		bundle.putString(PRODUCT_ID, product.getId());
		bundle.putString(IMAGE_URL, product.getImageUrl());
		bundle.putString(PRICE, product.getPrice());
		bundle.putString(PUBLISH_TIME, product.getPublishTime());
		bundle.putString(SHOP_URL, product.getShopUrl());
		bundle.putString(SOURCE, product.getSource());
		bundle.putString(SPECIAL, product.getSpecial());
		bundle.putString(PRODUCT_TITLE, product.getTitle());
		bundle.putInt(HATE, product.getHate());
		bundle.putInt(LIKE, product.getLike());
		
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * A missing key reads back as null for strings and 0 for the two counts.
	 */
	private Product obtainProductFromBundle(Bundle bundle) {
		Product product = new Product();
		product.setProductUrl(bundle.getString(PRODUCT_URL));
		product.setCommissionRate(bundle.getString(COMMISSIONRATE));
		product.setGoodFlag(bundle.getString(GOODFLAG));
		product.setId(bundle.getString(PRODUCT_ID));
		product.setImageUrl(bundle.getString(IMAGE_URL));
		product.setPrice(bundle.getString(PRICE));
		product.setPublishTime(bundle.getString(PUBLISH_TIME));
		product.setShopUrl(bundle.getString(SHOP_URL));
		product.setSource(bundle.getString(SOURCE));
		product.setSpecial(bundle.getString(SPECIAL));
		product.setTitle(bundle.getString(PRODUCT_TITLE));	
		product.setHate(bundle.getInt(HATE));
		product.setLike(bundle.getInt(LIKE));
		
		return product;
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Paired with onPause, so the analytics session and the WebView's paused state follow
			// the activity's lifecycle.
			MobclickAgent.onResume(this);
			mWebView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			MobclickAgent.onPause(this);
			mWebView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 回退
	 * */
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// The back key steps back through web history unless there is none or the current URL
		// contains ConstVars.LoginUrl. In either of those cases it finishes without setting a
		// result, unlike the close button.
		if((keyCode == KeyEvent.KEYCODE_BACK)) {
			String mWebViewUrlString = mWebView.getUrl();
			if (mWebView.canGoBack() && (-1 == mWebViewUrlString.indexOf(ConstVars.LoginUrl))) {
				mWebView.goBack();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The day or night colors for the page background and the tab bar are chosen from
	 * m_App.whetherNight.
	 */
	private void setColorMode() {
		if(m_App.whetherNight){
			product_page_back.setBackgroundColor(getResources().getColor(R.color.background_night));
			rl_tab_infopage.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
		} else {
			product_page_back.setBackgroundColor(getResources().getColor(R.color.background_day));
			rl_tab_infopage.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
		}
	}
}
