/*
 * Home-page widget that lists recent community activities and opens their detail or list screens.
 * onRetry builds a JSON request for the first page of two activities using the stored user's
 * location, and sends it through the base class. The success callback replaces the shared actList,
 * which the adapter also holds, and then shows or hides the empty layout. Tapping a row chooses
 * the detail screen by activity type; the "more" link opens the full list with the current title.
 */
package com.bralevan.activities.module.actmanage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.ActListItemAdapter;
import com.bralevan.activities.module.actmanage.ui.ActManageDetailActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageListActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageSignDetailActivity;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.common.view.menu.RequestWidget;
import com.bralevan.common.view.menu.WidgetViewPadding;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.bralevan.model.activities.actmanage.model.ActListInfo;
import com.bralevan.model.activities.actmanage.model.ActListItemInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.scroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActView extends RequestWidget {

    /**
     * The same list object is given to the adapter, so it is only ever cleared and refilled, never
     * replaced, which keeps notifyDataSetChanged working.
     */
    private ArrayList<ActListItemInfo> actList = new ArrayList<>();
    private ActListItemAdapter actAdapter;

    public CommunityActView(Context context) {
        super(context);
        initView();
    }

    public CommunityActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityActView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Built from a menu group; initView runs after super, which is where the child views found by
     * id must already exist.
     */
    public CommunityActView(Context context, MenuInfoGroup menuInfo,
                            WidgetViewPadding padding, Bundle extra) {
        super(context, menuInfo, padding, extra);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle extra) {
        // Inflated with no parent, so the root layout's own layout params are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.community_activity_view, null);

        return view;
    }

    @Override
    protected void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
        if (this.items.size() > 0)
        {
            setTitleName(this.items.get(0).serviceName);
        }
    }

    private void initView() {
        findViewById(R.id.act_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the title currently on screen, not the menu data, as "act_title".
                Intent intent = new Intent(getContext(), ActManageListActivity.class);
                intent.putExtra("act_title", ((TextView)findViewById(R.id.act_view_title)).getText().toString());
                getContext().startActivity(intent);
            }
        });

        NoScrollListView listview = (NoScrollListView) findViewById(R.id.community_activity_list);
        actAdapter = new ActListItemAdapter(getContext(), actList, R.layout.communiyty_act_list_item);
        listview.setAdapter(actAdapter);
        listview.setOnItemClickListener(itemClickListener);
        listview.setCacheColorHint(getResources().getColor(R.color.transparent));
        listview.setSelector(new ColorDrawable(0));
        listview.setDivider(null);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            Intent intent;
            // Type "6" opens the sign-in detail screen and every other type the general detail
            // screen; both get the id as a string in "extra_data1".
            if ("6".equals(actList.get(position).actType)) {
                intent = new Intent(getContext(), ActManageSignDetailActivity.class);
            } else {
                intent = new Intent(getContext(), ActManageDetailActivity.class);
            }
            intent.putExtra("extra_data1", String.valueOf(actList.get(position).actId));
            getContext().startActivity(intent);
        }
    };

    @Override
    public void onRetry() {
        // With no network no request is sent and the empty view appears straight away.
        if (NetworkUtils.isConnected()) {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            try {
                JSONObject actRequestObj = new JSONObject();
                // Values are sent as strings: page 1 with a limit of 2 rows, isMine "2" and an
                // empty isRecommend.
                actRequestObj.put("pageNo", "1");
                actRequestObj.put("pageLimit", "2");
                actRequestObj.put("userId", userInfo.userId);
                actRequestObj.put("communityId", userInfo.communityId);
                actRequestObj.put("provinceId", userInfo.provinceId);
                actRequestObj.put("cityId", userInfo.cityId);
                actRequestObj.put("region", userInfo.regionId);
                actRequestObj.put("isMine", "2");
                actRequestObj.put("isRecommend", "");
                sendRequest(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LIST_INFO, actRequestObj.toString());

            } catch (JSONException e) {
                // A JSON failure is only printed, so neither a request nor the empty view follows.
                e.printStackTrace();
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * Shows the empty layout with its text and picture, and sets the picture's top margin and the
     * text's top and bottom margins from the x100, x38 and x110 dimensions.
     */
    private void showEmptyView(){
        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) findViewById(R.id.emptytxt);
        emptyText.setText(R.string.data_null);
        ImageView emptyImg = (ImageView) findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.drawable.pic_default_page);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyImg.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getDimenPixelSize(getContext(), R.dimen.x100), 0, 0);
        RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
        layoutParamsText.setMargins(0, ScreenUtils.getDimenPixelSize(getContext(), R.dimen.x38), 0,ScreenUtils.getDimenPixelSize(getContext(), R.dimen.x110));
    }

    /**
     * Empty or null titles are ignored, so the previous title stays.
     */
    public void setTitleName(String title) {
        if (!TextUtils.isEmpty(title)){
            ((TextView)findViewById(R.id.act_view_title)).setText(title);
        }

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (request.getActionId() == ActManageAction.ACT_MANAGE_LIST_INFO) {
            // Rows are replaced only on result code 0 with data; any other code leaves the earlier
            // rows in place, and the check below still decides the empty view.
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object != null) {
                    ActListInfo actListInfo = (ActListInfo) object;
                    // Results replace the rows already shown, so a retry that succeeds does not
                    // add to them.
                    actList.clear();
                    actList.addAll(actListInfo.actInfoList);
                    actAdapter.notifyDataSetChanged();
                }
            }
            // Any rows, new or kept, hide the empty layout; no rows show it.
            if (actList != null && actList.size() != 0) {
                findViewById(R.id.empty_layout).setVisibility(View.GONE);
            } else {
                showEmptyView();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failure shows the empty view but leaves the current rows in the list.
        if (request.getActionId() == ActManageAction.ACT_MANAGE_LIST_INFO) {
            showEmptyView();
        }
    }
}
