/*
 * Shows or hides a left and a right arrow image depending on how far this horizontal scroll view
 * has scrolled and whether its content is wider than the screen. setSomeParam stores the content
 * view, both arrows and the activity, and records the display width in pixels. showAndHideArrow
 * does a one-off check, and onScrollChanged repeats the check on each scroll.
 */
package com.renletia.child_massage.app.Shopping;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView  {

	private static final String TAG = "SyncHorizontalScrollView";
	private Activity      mContext;
	private View          mView;
	private ImageView     mLeftImage;
	private ImageView     mRightImage;
	/**
	 * Display width in pixels; stays 0 until setSomeParam runs.
	 */
	private int           mWindowWitdh = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	
	//**************************************************************************
	//* setSomeParam
	//*
	//* @param view         The head view's title.
	//* @param leftImage    Left arrow.
	//* @param rightImage   Right arrow.
	//**************************************************************************
	public void setSomeParam(View view,ImageView leftImage, ImageView rightImage, Activity context){
		mContext       = context;
		mView          = view;
		mLeftImage  = leftImage;
		mRightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();  
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		mWindowWitdh = dm.widthPixels; 
	}
	
	/**
	 * setSomeParam must run first, because mContext is used here without a null check. With a
	 * 720-pixel window and a measured width of 1200, scrollX 0 shows only the right arrow, scrollX
	 * 480 shows only the left one, and anything in between shows both.
	 */
	public void showAndHideArrow(){
		//not need if finishing.
		if(mContext.isFinishing()){
			return;
		}

		if(null == mView ){
			return;
		}

		// measure(0,0) passes UNSPECIFIED specs, so the measured width is the width the view asks
		// for rather than one bounded by its parent.
		measure(0,0);
		int mHorizontalScrollViewWitdh = getMeasuredWidth();//HorizontalScrollView可视区域的宽
		if(mWindowWitdh >= mHorizontalScrollViewWitdh){
			mLeftImage.setVisibility(View.GONE);
			mRightImage.setVisibility(View.GONE);
		}else{
			if(getScrollX() == 0){//第一页，可向右伸缩
				mLeftImage.setVisibility(View.GONE);
				mRightImage.setVisibility(View.VISIBLE);
			}else if(getScrollX() == (mHorizontalScrollViewWitdh - mWindowWitdh)){//最后一页还可向左滑
				mLeftImage.setVisibility(View.VISIBLE);
				mRightImage.setVisibility(View.GONE);
			}else{
				mLeftImage.setVisibility(View.VISIBLE);
				mRightImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if(null == mContext 		||  mContext.isFinishing()
		    || null == mView 		||  null == mRightImage ||
			null == mLeftImage){
			return;
		}
		// This compares the content view's laid-out width, not a fresh measurement. The last page
		// is reached exactly when the content width minus l equals the window width, for example
		// 1200 - 480 = 720.
		if(mView.getWidth() <= mWindowWitdh){//不需要滑动
			mLeftImage.setVisibility(View.GONE);
			mRightImage.setVisibility(View.GONE);
		}else{
			if(l == 0){//第一页，可向右伸缩
				mLeftImage.setVisibility(View.GONE);
				mRightImage.setVisibility(View.VISIBLE);
			}else if(mView.getWidth()-l == mWindowWitdh ){//最后一页还可向左滑
				mLeftImage.setVisibility(View.VISIBLE);
				mRightImage.setVisibility(View.GONE);
			}else{
				mLeftImage.setVisibility(View.VISIBLE);
				mRightImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
