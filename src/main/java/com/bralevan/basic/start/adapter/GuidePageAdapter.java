/*
 * Supplies a ViewPager with one image page per drawable resource id, all inflated in the
 * constructor and kept for the adapter's lifetime. The pager attaches and detaches these same View
 * objects as the user scrolls, and each View also serves as its own page key.
 */
package com.bralevan.basic.start.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bralevan.basic.R;
import com.bralevan.model.common.UHomeInitializer;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private List<View> views = null;

    public GuidePageAdapter(List<Integer> resLI){
        views = createViews(resLI);
    }

    /**
     * Pages follow the order of the list, and an empty list gives a pager with no pages.
     */
    private List<View> createViews (List<Integer> resLI){
        List<View> lst = new ArrayList<>();
        for(int i = 0; i < resLI.size(); i++){
            View page = createPageView(resLI.get(i));
            lst.add(page);
        }
        return lst;
    }

    /**
     * Inflates with no parent because instantiateItem attaches the page to the pager's container
     * later.
     */
    private View createPageView(int resid){
        View page = LayoutInflater.from(UHomeInitializer.getContext()).inflate(R.layout.guide_item,
                null);
        ImageView imgPage = page.findViewById(R.id.imgPage);
        imgPage.setBackgroundResource(resid);
        return page;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    /**
     * Matches by identity because instantiateItem returns the page View itself as the key.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * The view stays in the list, so a later instantiateItem for the same position can attach it
     * again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

}
