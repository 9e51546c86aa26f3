/*
 * Shows menu items in pages of five inside a ViewPager, with one single-row GridView per page and
 * a line indicator that appears only when there is more than one page. Each setItems copies the
 * items and rebuilds every page through initView. That hands a fresh list of grids to
 * PagePagerAdapter, which returns POSITION_NONE so the pager recreates all pages. Each
 * GridPageAdapter copies only its own slice of five items and binds a MenuItemClickListener per
 * cell.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.view.indicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OneRowFiveServicePageTurnView extends MenuWidget {

    /**
     * Both values are 5, so each page fills exactly one grid row.
     */
    public static final int ITEMS_PER_PAGE = 5;
    public static final int COLUMN_COUNT = 5;

    /**
     * Stays null until the constructor body assigns it; setItems checks this before rebuilding
     * pages.
     */
    private PagePagerAdapter pagerAdapter;
    private List<GridView> gridViews = new ArrayList<>();
    private LinePageIndicator pageIndicator;

    public OneRowFiveServicePageTurnView(Context context) {
        super(context);
    }

    public OneRowFiveServicePageTurnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowFiveServicePageTurnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneRowFiveServicePageTurnView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle data) {
        super(context, menuInfoGroup, padding, data);
        setTag("90001");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        pagerAdapter = new PagePagerAdapter();
        pager.setAdapter(pagerAdapter);

        pageIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        // The indicator is bound after the adapter is set, so it follows the pager's pages.
        pageIndicator.setViewPager(pager);
    }

    @Override
    protected View createContentView(Context context, Bundle data) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(R.layout.one_row_five_service_page_turn_view, null);
    }

    @Override
    public void clearContent() {
        contentView.setVisibility(GONE);
    }

    /**
     * A null items list, as passed by MenuWidget.onRecycle when there is no group, is treated as
     * empty.
     */
    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Calls made before the constructor creates pagerAdapter only store the items; no pages
        // are built.
        if (pagerAdapter != null) {
            initView();
        }
    }

    private void initView() {
        // Every call discards the old grids and builds new GridView instances for the current
        // items.
        if (gridViews.size() > 0) {
            gridViews.clear();
        }
        int page;
        // Page count is the ceiling of size / 5. For example, 12 items gives 12 % 5 = 2, so 12 / 5
        // + 1 = 3 pages holding 5, 5 and 2. 10 items gives 2 pages, and 0 items gives 0 pages, an
        // empty pager and a hidden indicator.
        if (items.size() % ITEMS_PER_PAGE == 0) {
            page = items.size() / ITEMS_PER_PAGE;
        } else {
            page = items.size() / ITEMS_PER_PAGE + 1;
        }
        for (int i = 0; i < page; i++) {
            GridView gridView = new GridView(getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.x10);
            gridView.setPadding(padding, 0, padding, 0);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setSelector(R.drawable.transparent);
            // Each adapter gets the full list plus its page index and copies only its own slice.
            GridPageAdapter gridPageAdapter = new GridPageAdapter(getContext(), items, i);
            gridView.setNumColumns(COLUMN_COUNT);
            gridView.setAdapter(gridPageAdapter);
            gridViews.add(gridView);
        }

        if (page > 1) {
            pageIndicator.setVisibility(VISIBLE);
        } else {
            pageIndicator.setVisibility(GONE);
        }

        // setPages copies the grids into the adapter's own list, so clearing gridViews on the next
        // call does not empty the pages the pager is showing.
        pagerAdapter.setPages(gridViews);
    }

    @Override
    public void resetItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    class PagePagerAdapter extends PagerAdapter {

        private List<GridView> pages = new ArrayList<>();

        void setPages(List<GridView> pages) {
            if (this.pages.size() > 0) {
                this.pages.clear();
            }
            this.pages.addAll(pages);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored GridView itself is both the page view and the key object, which is why
            // isViewFromObject compares by identity.
            container.addView(pages.get(position));

            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, so rebuilt grids replace the old ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    static class GridPageAdapter extends BaseAdapter {
        private List<NewMenuInfo> items = new ArrayList<>();

        private Context context;

        GridPageAdapter(Context context, List<NewMenuInfo> items, int page) {
            this.context = context;
            // For page 2, startIndex is 10 and endIndex is 15; with 12 items the loop copies only
            // indexes 10 and 11.
            int startIndex = page * OneRowFiveServicePageTurnView.ITEMS_PER_PAGE;
            int endIndex = startIndex + OneRowFiveServicePageTurnView.ITEMS_PER_PAGE;
            while (startIndex < items.size() && startIndex < endIndex) {
                this.items.add(items.get(startIndex));
                startIndex++;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Reuses a recycled cell's holder from its tag and inflates a new cell only when none
            // is given.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_five_service, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.row_two_pic_title);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            NewMenuInfo item = (NewMenuInfo) getItem(position);
            if (item != null) {
                ImageLoader.loadImage(context, holder.iconView, "https://img.estate.example" + item.androidIcon, R.drawable.default_image);
                holder.titleView.setText(item.serviceName);
                // A new listener is set on each bind, so a recycled cell opens the item it now
                // shows.
                convertView.setOnClickListener(new MenuItemClickListener(context, item));
            }

            return convertView;
        }

        private class ItemHolder {
            private ImageView iconView;
            private TextView titleView;
        }
    }
}
