/*
 * Hands the ViewPager the page fragments from the list given to it, one per position; the page
 * count is the list size.
 */
package com.renletia.child_massage.app.Shopping;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ProductInformationAdapter extends FragmentPagerAdapter {

	private static final String TAG = "ProductInformationAdapter";
    
	 /**
	  * Keeps the caller's list reference, indexed directly by page position.
	  */
	 List<Fragment> mListFragment;

    public ProductInformationAdapter(FragmentManager fm,List<Fragment> mCommList) {
        super(fm);
        mListFragment = mCommList;
    }

    @Override
    public Fragment getItem(int position) {

        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }


}
