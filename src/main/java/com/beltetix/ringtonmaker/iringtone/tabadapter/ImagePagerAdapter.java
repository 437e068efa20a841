/*
 * Pager adapter that builds one inflated text page for each TextView in the given list and copies
 * that view's text into the page layout. The page views are themselves the keys: instantiateItem
 * adds and returns the layout, isViewFromObject compares by identity, and destroyItem removes it.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.beltetix.ringtonmaker.iringtone.R;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {

    private List<TextView> images;
    private LayoutInflater layoutInflater;
  TextView imageView;
      static int i;
    Context c;
    /**
     * Sets no fields; only the two-argument constructor prepares the inflater and the list that
     * the other methods read.
     */
    public ImagePagerAdapter(Context context) {


    }
    public ImagePagerAdapter(List<TextView> images, Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.images = images;
    }




    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        final View myImageLayout = layoutInflater.inflate(R.layout.pager_list_items, view, false);
        TextView text_lll = myImageLayout.findViewById(R.id.image_name);

        // Only the text is copied, so later changes to the source TextView do not reach a page
        // that is already built.
        text_lll.setText(images.get(position).getText().toString());

        view.addView(myImageLayout);
        return myImageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }



}
