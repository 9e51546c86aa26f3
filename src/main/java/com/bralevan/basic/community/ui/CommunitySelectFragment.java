/*
 * Shows the community-selection screen: the user's current community, a list of saved communities
 * that collapses to two rows, and a wrapped grid of hot-city labels. A presenter built in
 * createCommunityPresenter owns the community list. Its view callbacks refill the adapter, then
 * set section visibility and list height. The click listeners pass row indexes or community ids
 * back to the presenter. The hosting activity must be a CommunityManagerActivityNew, which
 * supplies the source mode and receives community-change and confirm calls. In mode 1000 the
 * saved-list section is hidden, onResume skips loading, and tapping a hot city confirms it through
 * the activity instead of adding it through the presenter.
 */
package com.bralevan.basic.community.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.community.adapter.CommunityEditAdapter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.model.basic.owner.model.HotCityInfo;
import com.bralevan.presenter.basic.commuity.contract.CommunityManagerContract;
import com.bralevan.presenter.basic.commuity.presenter.CommunityManagerPresenter;
import com.framework.view.scroll.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.List;

public class CommunitySelectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created lazily on the first data callback and reused afterwards; resizeListView reads it, so
     * it must exist before any resize.
     */
    private CommunityEditAdapter adapter;
    private ScrollDisabledListView listView;
    private LinearLayout historyLayout;
    private TextView expandText;
    private View divider ;
    private RelativeLayout expandLayout;
    private ImageView expandImage;
    /**
     * Whether the saved list shows every row (true) or only the first two; the expand row toggles
     * it and every resize reads it.
     */
    private boolean expanded = false;
    private LinearLayout hotCityContainer;
    private TextView hotCityText;
    // source mode of the hosting activity; 1000 hides the history section
    private int mode ;
    /**
     * Removes the saved community whose position the tapped view carries in its tag as an Integer.
     */
    private View.OnClickListener onRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer)view.getTag();
            ((CommunityManagerContract.CommunityManagerIPresenter)presenter).deleteCommunity(index);

        }
    };
    /**
     * Makes the tapped saved community the default, using the Integer position from the view's
     * tag.
     */
    private View.OnClickListener onSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer)view.getTag();
            ((CommunityManagerContract.CommunityManagerIPresenter)presenter).setDefaultCommunity(index);
        }
    };
    /**
     * The tag holds the HotCityInfo set in addHotCityViews. In mode 1000 the id goes to the
     * activity as a string and nothing is added to the saved list; otherwise the presenter adds
     * it.
     */
    private View.OnClickListener onHotCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HotCityInfo hotCityInfo = (HotCityInfo)view.getTag();
            if (mode == 1000){
                if(getActivity() != null) {
                    ((CommunityManagerActivityNew) getActivity()).confirmCommunity(String.valueOf(hotCityInfo.communityId));
                }
            } else {
                ((CommunityManagerContract.CommunityManagerIPresenter)presenter).addCommunity(hotCityInfo.communityId);
            }

        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createCommunityPresenter();
    }

    protected CommunityManagerContract.CommunityManagerIPresenter createCommunityPresenter(){
        // The anonymous view routes presenter callbacks back into this fragment's widgets and its
        // hosting activity.
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this){
            @Override
            public void notifyDataChanged() {
                // finishView must run first, because it creates the adapter that the resize inside
                // updateVisibility reads.
                finishView();
                updateVisibility();
            }

            @Override
            public void finishView() {
                ArrayList<CommunityInfo> hotCities = ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCommunityList();
                if(hotCities != null){
                    // The adapter is built once; later updates swap its items so the ListView
                    // keeps the same adapter. A null list changes nothing.
                    if(adapter == null) {
                        adapter = new CommunityEditAdapter(getActivity(),
                                hotCities,
                                R.layout.history_comm_item,
                                onRemoveListener, onSelectListener);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.setItems(hotCities);
                    }
                }
            }

            @Override
            public void notifyCommunityChanged(){
                // Skipped when the fragment is detached and has no activity to notify.
                if(getActivity() != null) {
                    ((CommunityManagerActivityNew) getActivity()).notifyCommunityChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_select_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each optional section starts hidden; updateVisibility and showHotCities reveal them once
        // data arrives.
        LinearLayout currentCommunityLayout = (LinearLayout) findView(R.id.cur_com_ll);
        ((TextView)findView(R.id.cur_community)).setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        historyLayout = (LinearLayout) findView(R.id.his_ll);
        historyLayout.setVisibility(View.GONE);
        listView = (ScrollDisabledListView) findView(R.id.list);
        divider = findView(R.id.line2);
        divider.setVisibility(View.GONE);
        expandLayout = (RelativeLayout) findView(R.id.expand_rl);
        expandLayout.setVisibility(View.GONE);
        expandLayout.setOnClickListener(this);
        expandText = (TextView) findView(R.id.expand);
        expandImage = (ImageView) findView(R.id.expand_img);
        hotCityText = (TextView) findView(R.id.hot_city_tv);
        hotCityText.setVisibility(View.GONE);
        hotCityContainer = (LinearLayout) findView(R.id.hot_city_container);
        CommunityManagerActivityNew activity = (CommunityManagerActivityNew)getActivity();
        // Without an activity the method stops here and mode stays 0, so the fragment then behaves
        // as in any mode other than 1000.
        if(activity == null){ return; }

        mode = ((CommunityManagerActivityNew)getActivity()).getFromSource();
        if(mode == 1000){
            currentCommunityLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            expandLayout.setVisibility(View.GONE);
            findView(R.id.line_below_history).setVisibility(View.GONE);
            findView(R.id.line2).setVisibility(View.GONE);
            findView(R.id.line3).setVisibility(View.GONE);
        }

    }

    /**
     * Empty: loading is started from onResume instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while the page is user-visible, except in mode 1000, where the
        // saved list is never shown.
        if(getUserVisibleHint()
                && mode != 1000){
            ((CommunityManagerContract.CommunityManagerIPresenter)presenter).loadCommunityList();
        }
    }

    @Override
    public void onClick(View view) {
        if(R.id.expand_rl == view.getId()){
            Bitmap bmp;
            // Flips expanded and swaps the arrow icon and label text to match the new state.
            if(!expanded) {
                expanded = true;
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_packup);
                expandText.setText(getResources().getString(R.string.expand_back));
            }else{
                expanded = false;
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
                expandText.setText(getResources().getString(R.string.expand_history));
            }

            expandImage.setImageBitmap(bmp);
            ArrayList<CommunityInfo> hotCities = ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCommunityList();
            // Resizing is skipped for an empty list, since resizeListView measures the adapter's
            // first row.
            if(hotCities != null && hotCities.size() > 0){
                resizeListView(expanded);
            }
        }

    }

    /**
     * Chooses the layout from the list size. With 0 items the whole history block is hidden. With
     * 1 or 2 items the list shows without a divider or expand row. With 3 or more the divider and
     * expand toggle are added. Example: 5 saved communities, collapsed, show two rows plus the
     * toggle. A null list leaves everything unchanged.
     */
    public void updateVisibility(){
        ArrayList<CommunityInfo> hotCities = ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCommunityList();
        if(hotCities != null){
            if(hotCities.size() == 0){
                historyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                expandLayout.setVisibility(View.GONE);
            }else if(hotCities.size() > 0 && hotCities.size() <= 2){
                historyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                expandLayout.setVisibility(View.GONE);
            }else if(hotCities.size() > 2){
                historyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                expandLayout.setVisibility(View.VISIBLE);
            }

            if(hotCities != null && hotCities.size() > 0){
                resizeListView(expanded);
            }
        }
    }

    /**
     * Sets the list height by hand to fit exactly count rows. count is every row when expanded or
     * when fewer than two exist, otherwise 2. Each row is assumed to be as tall as row 0. Example:
     * row height 100, divider 2, padding 10 and 10, collapsed with 5 items: 100*2 + 2*1 + 20 = 222
     * pixels.
     */
    private void resizeListView(boolean expand){
        ArrayList<CommunityInfo> hotCities = ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCommunityList();
        int count = expand == true || hotCities.size() < 2? adapter.getCount():2;
        View childView = adapter.getView(0,null,listView);
        // measure(0, 0) passes two UNSPECIFIED specs, so the row reports its natural height.
        childView.measure(0, 0);
        int totalHeight = childView.getMeasuredHeight() * count
                + listView.getDividerHeight() * (count - 1)
                + listView.getPaddingTop()
                + listView.getPaddingBottom() ;
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams() ;
        layoutParams.height = totalHeight;
        listView.setLayoutParams(layoutParams);
        // Asks the list to redraw its rows after the height change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lays the labels out left to right and wraps to a new row when the next label is wider than
     * the space left. tempWidth tracks that space, starting at the screen width minus the x30
     * margin on both sides. Example: a 1080 px screen with x30 = 30 leaves 1020. A 300 px label
     * leaves 1020-300-30 = 690, then 360, then 30. A fourth 300 px label no longer fits, so it
     * opens a new row and the space resets to 1020.
     */
    private void addHotCityViews(List<HotCityInfo> cityInfos){
        // Clears labels from an earlier call so repeated calls don't stack rows.
        if(hotCityContainer.getChildCount() != 0){
            hotCityContainer.removeAllViews();
        }

        LinearLayout lastLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lastLayout.setOrientation(LinearLayout.HORIZONTAL);
        lastLayout.setLayoutParams(layoutParams);
        hotCityContainer.addView(lastLayout);

        int rvMarginDp = getResources().getDimensionPixelSize(R.dimen.x30);
        int tempWidth = getResources().getDisplayMetrics().widthPixels - 2 * rvMarginDp;

        for(int i = 0; i < cityInfos.size(); i ++){
            LinearLayout.LayoutParams tvLayoutParams;
            TextView cityView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.hot_city_recycler_item, null);
            cityView.setOnClickListener(this.onHotCityClickListener);
            cityView.setText(cityInfos.get(i).communityName);
            cityView.setTag(cityInfos.get(i));
            // Measured before being attached and with no size limit, so getMeasuredWidth gives the
            // label's natural one-line width.
            cityView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cityView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.x60)));
            int itemWidthDp = cityView.getMeasuredWidth(); // 获取文字的宽度

            // A zero-width label never starts a new row. Each new row gets a top gap of x20.
            if(itemWidthDp != 0 && itemWidthDp > tempWidth){
                lastLayout = new LinearLayout(getActivity());
                lastLayout.setOrientation(LinearLayout.HORIZONTAL);
                tempWidth = getResources().getDisplayMetrics().widthPixels - 2 * rvMarginDp;
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.x20), 0, 0);
                lastLayout.setLayoutParams(layoutParams);
                hotCityContainer.addView(lastLayout);
            }

            lastLayout.addView(cityView);

            // If less than one margin would remain after this label, it gets no right margin and
            // only its width is subtracted. Otherwise it gets an x20 right margin, and its width
            // plus the x30 value are subtracted. A label wider than a fresh row drives tempWidth
            // negative, so the next label of non-zero width starts a new row.
            if(tempWidth > itemWidthDp && tempWidth - itemWidthDp < rvMarginDp) {
                tempWidth = tempWidth - itemWidthDp;
            }else{
                tvLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.x60));
                tvLayoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.x20), 0);
                cityView.setLayoutParams(tvLayoutParams);
                tempWidth = tempWidth - itemWidthDp - rvMarginDp;
            }

        }

    }


    /**
     * Null or empty input hides the title and container and drops old labels; otherwise both are
     * shown and the grid is rebuilt.
     */
    public void showHotCities(ArrayList<HotCityInfo> hotCities){
        if(hotCities != null && hotCities.size() > 0){
            hotCityContainer.setVisibility(View.VISIBLE);
            hotCityText.setVisibility(View.VISIBLE);
            addHotCityViews(hotCities);
        }else {
            hotCityText.setVisibility(View.GONE);
            hotCityContainer.removeAllViews();
            hotCityContainer.setVisibility(View.GONE);
        }
    }

}
