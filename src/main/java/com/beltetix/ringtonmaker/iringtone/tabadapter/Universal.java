/*
 * Static slots for the live tab pager and its adapter, which MainQuotesActivity sets and clears,
 * plus a bitmap.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.graphics.Bitmap;

import androidx.viewpager.widget.ViewPager;


public class Universal {

    public static Bitmap Ringtone_Bitmap;
    public static MainQuotesActivity.TabPagerAdapter tabPagerAdapter;
    public static ViewPager viewPager;

}
