/*
 * Shows a tabbed product screen. The caller passes parallel lists of category names and integer
 * ids through startProductInfo, and onCreate builds one radio-button tab and one ViewProduct
 * fragment for each entry. The ViewPager and the RadioGroup keep each other in step: selecting a
 * page clicks the matching radio button, and checking a radio button slides the indicator,
 * switches the page and scrolls the tab strip. currentIndicatorLeft carries the indicator's last x
 * position from one animation to the next. The back key finishes the screen only on a second press
 * within three seconds.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletia.child_massage.app.Activity.Activity_Main;
import com.renletia.child_massage.app.Activity.Activity_Setting;
import com.renletia.child_massage.app.R;
import com.renletia.child_massage.app.Util.App_Sharedpreferences;
import com.renletia.child_massage.app.Util.ChildApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductInformation extends FragmentActivity{
	
	public static final String ARGUMENTS_NAME = "arg"; 
	/**
	 * Intent extra keys written by startProductInfo and read in onCreate: PRODUCT_LIST holds the
	 * tab names and PRODUCT_ID holds the integer ids, matched by index.
	 */
	public static final String PRODUCT_LIST = "product_list";
	public static final String PRODUCT_ID = "product_id";
	private static final String TAG = "ProductInformation";
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always warns instead of finishing.
	 */
	private long exitTime = 0;
	
    private ViewPager mViewPager;                                        //页卡内容
    private FragmentPagerAdapter mAdapter; 
    private List<String> mCommTitleList;
    private TextView mTextNoData;
    
    // 顶部导航布局
    private RelativeLayout rl_nav;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    private SyncHorizontalScrollView mHsv;

    
    /**
     * X offset where the indicator's next slide animation starts. After each tab check it is set
     * to that tab's left edge.
     */
    private int currentIndicatorLeft = 0;
    private LayoutInflater mInflater;
    /**
     * A quarter of the screen width, set in initView. Every tab and the indicator use this width,
     * so four tabs fit across the screen.
     */
    private int indicatorWidth;  //指标宽度
    
    //底部栏
    LinearLayout bottomBar;
    private LinearLayout bottomBar_Left;
    private LinearLayout bottomBar_Right;
    private Time lastBackTime = null;
    ChildApplication m_App;
    
    //标题栏
    RelativeLayout titleBar;
    TextView titleText;
    Button m_BtnRight;
    ImageView tab_line;
    
    //背景
    RelativeLayout product_information_back;

	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_information); 
        
        m_App = (ChildApplication)this.getApplication();
       
        Log.i(TAG,"ProductInformation");

        Intent serviceIntent = new Intent(ProductInformation.this, NotificationService.class);
        startService(serviceIntent);
        
        // Must run before setColorMode, which colours titleBar, bottomBar, tab_line and
        // product_information_back that this call looks up.
        initBaseView();
        
    	//初始化Time
    	lastBackTime = new Time();
        //设置控件
        findViewById();
        
        setColorMode();
        
		// The names list decides the tab count. An empty list only shows the no-data text and
		// skips the pager, the tabs and the listeners.
		mCommTitleList = this.getIntent().getExtras().getStringArrayList(PRODUCT_LIST);
		
		//判断商品分类是否存在商品
		if(mCommTitleList.size()==0){
			mTextNoData.setVisibility(View.VISIBLE);
		}
		else{
	        mTextNoData.setVisibility(View.GONE);
	        
	        //初始化ViewPager
	        initView();
	        
	        //初始化顶部导航
	        initNavigationHSV();      
	        
	        //ViewPager数据
	        List<Fragment> listPage = new ArrayList<Fragment>();
	        Fragment mComm;
	        Bundle args;
	        // Ids are read with the same index i as the names, so this list needs at least as many
	        // entries as the names list. startProductInfo fills both in one loop.
	        List<Integer> idList = this.getIntent().getExtras().getIntegerArrayList(PRODUCT_ID);
	        for (int i = 0; i < mCommTitleList.size(); i++) {
	        	mComm = new ViewProduct();
	        	args = new Bundle();
	        	// Each page fragment receives only its product id, under the
	        	// ViewProduct.PRODUCTS_URL key.
	        	args.putInt(ViewProduct.PRODUCTS_URL, idList.get(i));
	        	mComm.setArguments(args);

	        	listPage.add(mComm);
	        }
	        
	        //Adapter
	        mAdapter = new ProductInformationAdapter(getSupportFragmentManager(),listPage); 
	        mViewPager.setAdapter(mAdapter); 
	              
	        //跳转到列表第一页
	        ((RadioButton) rg_nav_content.getChildAt(0)).performClick();

			// Listeners are attached only after the first tab has been clicked. That click checks
			// tab 0 without animating the indicator or setting the pager, and page 0 is already
			// the pager's starting page.
			setListener();
		}
	
	} 	
	
	/**
	 * Looks up the title and bottom bars and clears the app's shoppingDataUpdate flag. It also
	 * wires the bottom buttons to the main and settings screens and shows the favorites button.
	 */
	private void initBaseView(){
        //标题栏
        titleText = (TextView) findViewById(R.id.title_title);
        bottomBar_Left = (LinearLayout) findViewById(R.id.bottomBar_Left);
        bottomBar_Right = (LinearLayout) findViewById(R.id.bottomBar_Right);
        m_BtnRight = (Button) findViewById(R.id.title_btn_right);
        titleText.setText(getString(R.string.shoppingTitle));
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        tab_line = (ImageView) findViewById(R.id.tab_line);
        product_information_back = (RelativeLayout) findViewById(R.id.product_information_back);
        
        //重置商品数据更新标志
        if(m_App.shoppingDataUpdate){
        	m_App.shoppingDataUpdate = false;
        	App_Sharedpreferences.saveSharedpreferences(ProductInformation.this, "shoppingDataUpdate", "false");
        }

        bottomBar_Left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductInformation.this, Activity_Main.class);
				startActivity(intent);
				// Finishes so this screen is not left on the back stack beneath the screen just
				// opened.
				finish();
			}
       	
       });
        
        bottomBar_Right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductInformation.this, Activity_Setting.class);
				startActivity(intent);
				finish();
			}
       	
       });
        
        try {
        	m_BtnRight.setVisibility(View.VISIBLE);
        	m_BtnRight.setBackgroundResource(R.drawable.favorite_list);
        
        	//打开收藏列表
        	m_BtnRight.setOnClickListener(new View.OnClickListener(){
			
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ProductInformation.this, Favorites.class));				
				}
        
        	});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Takes no arguments, so it overloads the Activity's findViewById(int). The one-argument calls
     * inside resolve to the framework lookup, not back to this method.
     */
    private void findViewById() {
    	rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
    	iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
    	iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager)findViewById(R.id.mViewPager);
        mTextNoData = (TextView) findViewById(R.id.text_has_data);
    }
    
    /**
     * Example: on a 1080-pixel-wide display, indicatorWidth becomes 270, and the indicator and
     * each tab are 270 pixels wide.
     */
    private void initView(){
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels/4;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);

        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right,ProductInformation.this);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

    /**
     * Rebuilds the tab strip from mCommTitleList. It clears existing buttons first, so repeated
     * calls do not duplicate tabs.
     */
    private void initNavigationHSV() {
    	rg_nav_content.removeAllViews();
    	for(int i = 0;i<mCommTitleList.size();i++){
    		// Inflated with no parent, so the layout params are set explicitly below using
    		// indicatorWidth.
    		RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
    		// Each button's id equals its index. onCheckedChanged relies on this to use checkedId
    		// as both the child index and the pager position.
    		rb.setId(i);
    		rb.setText(mCommTitleList.get(i));
    		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(indicatorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    		rb.setLayoutParams(params);
    		rg_nav_content.addView(rb);
    	}
   } 
 
    
    /**
     * Links the pager and the tabs in both directions. Clicking a radio button that is already
     * checked leaves it checked, so its check listener does not fire again.
     */
    private void setListener() {
    	 mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
             @Override 
             public void onPageSelected(int position) {
            	 
            	//行为数据统计
                 String channel;
        		// On every page selection, reads the channel from the app's manifest metadata and
        		// logs the page position with it. If the package lookup fails, the error is only
        		// printed and the tab sync below still runs.
        		try {
        			channel = getPackageManager().getApplicationInfo(
        					getPackageName(),
        					PackageManager.GET_META_DATA).metaData
        					.getString("UMENG_CHANNEL");
		  	           	ClientLog
		  	           	.createLog().setDatatype("actsave")
		  	           	.setDataitem(position+"")
		  	           	.setAttrs("channel", channel).send(true);
        		} catch (final PackageManager.NameNotFoundException e) {
        			e.printStackTrace();
        		}
            	
            	 // Guards against a page position with no matching tab.
            	 if(rg_nav_content!=null&&rg_nav_content.getChildCount() > position)
            		 ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
             } 
             @Override 
             public void onPageScrolled(int arg0, float arg1, int arg2) {} 
             @Override 
             public void onPageScrollStateChanged(int arg0) {} 
         });
        
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	// getChildAt returns null for an out-of-range index, such as -1 when the group has
            	// no checked button, so those ids are ignored.
            	if(rg_nav_content.getChildAt(checkedId)!=null){
            		// Slides the indicator from the previous tab's left edge to the checked tab's.
            		// setFillAfter keeps it drawn at the end position, because a
            		// TranslateAnimation does not move the view itself.
            		TranslateAnimation animation = new TranslateAnimation(
            				currentIndicatorLeft,
                            ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
            		animation.setInterpolator(new LinearInterpolator());
	                animation.setDuration(200);
	                animation.setFillAfter(true);
	                iv_nav_indicator.startAnimation(animation);
	                mViewPager.setCurrentItem(checkedId);
	                // Saved as the start point of the next slide animation.
	                currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
	                // 少于三个分类时没有第三个标签
	                View thirdTab = rg_nav_content.getChildAt(2);
	                // Example with 270-pixel tabs: the third tab's left is 540, and checking id 3
	                // (left 810) scrolls to 810 - 540 = 270, so the checked tab appears third from
	                // the left. For ids 0 and 1 the target is 0 - 540, which the scroll view
	                // clamps to the start.
	                mHsv.smoothScrollTo(
	                        (checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0)
	                                - (thirdTab != null ? thirdTab.getLeft() : 0), 0);
            	}
            }
        });
    
    }

	/**
	 * Builds the name and id lists in one pass, so index i in both refers to the same commodity.
	 * Integer.parseInt throws on a non-numeric id before the activity is started.
	 */
	public static void startProductInfo(Context context,List<Commodities> commList){
		Intent intent = new Intent(context, ProductInformation.class);
		Bundle bundle = new Bundle();
		ArrayList<String> sendList = new ArrayList<String>();
		ArrayList<Integer> idList = new ArrayList<Integer>();
		for(Commodities comm:commList){
			sendList.add(comm.getName());
			idList.add(Integer.parseInt(comm.getId()));
		}
		bundle.putStringArrayList(PRODUCT_LIST,sendList);
		bundle.putIntegerArrayList(PRODUCT_ID, idList);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes to exit() and is not passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    /**
     * Handle exit
     */
    public void exit() {
        // Example: a first press at time T shows the toast and records T. A second press at T+2000
        // finishes the screen, while one at T+4000 shows the toast again and records the new time.
        if ((System.currentTimeMillis() - exitTime) > 3000) {

            Toast.makeText(ProductInformation.this,
                    getResources().getString(R.string.beforeExit), Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    /**
     * Picks night or day colours from the application's whetherNight flag. It runs only in
     * onCreate, so a mode change shows only when the activity is created again.
     */
    private void setColorMode(){
    	if(m_App.whetherNight){
    		titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
    		bottomBar.setBackgroundColor(getResources().getColor(R.color.bar_gray_night));
    		tab_line.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
    		iv_nav_indicator.setBackgroundColor(getResources().getColor(R.color.standard_blue_night));
    		product_information_back.setBackgroundColor(getResources().getColor(R.color.background_night));
    		rg_nav_content.setBackgroundColor(getResources().getColor(R.color.background_night));
    	}
    	else{
    		titleBar.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
    		bottomBar.setBackgroundColor(getResources().getColor(R.color.bar_gray_day));
    		tab_line.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
    		iv_nav_indicator.setBackgroundColor(getResources().getColor(R.color.standard_blue_day));
    		product_information_back.setBackgroundColor(getResources().getColor(R.color.background_day));
    		rg_nav_content.setBackgroundColor(getResources().getColor(R.color.background_day));
    	}
    }
    
}
