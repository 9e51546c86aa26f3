/*
 * A toolbar that shows the current user's community name, which opens the community list when
 * tapped, and a check-in icon that stays hidden until the server confirms a check-in on the home
 * screen. setItems builds the view from the first menu item and must run before onRetry. onRetry
 * sends the status request, and onProcessSuccessResult stores the returned activity id on the icon
 * and shows it. Tapping the visible icon opens the check-in detail for that id.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.view.widget.ToolbarRelativeLayout;
import com.bralevan.common.R;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.bralevan.model.activities.actmanage.model.IsSignInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarLeftCommunityRightCheckInRequestView extends AbsToolbarRequestView {

    /**
     * Assigned in setItems and read by the click handler and onProcessSuccessResult, so setItems
     * has to run before any check-in response arrives.
     */
    ImageView checkInIcon;

    public ToolbarLeftCommunityRightCheckInRequestView(Context context) {
        super(context);
    }

    public ToolbarLeftCommunityRightCheckInRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarLeftCommunityRightCheckInRequestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolbarLeftCommunityRightCheckInRequestView(Context context, MenuInfoGroup menuInfoGroup,
            WidgetViewPadding padding, Bundle args) {
        super(context, menuInfoGroup, padding, args);
        setTag("99005");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        // Style values are read before inflation because setItems uses them for the text and the
        // bottom line.
        readStyleAttributes(args);
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.toolbar_left_community_right_checkin, null);
    }

    @Override
    public void clearContent() {

    }

    /**
     * Keeps only the first item and returns without touching the views when the list is empty.
     */
    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();

        if (items.size() > 0) {
            this.items.add(items.get(0));
        }

        if (this.items.size() == 0) {
            return;
        }
        
        TextView communityName = (TextView)contentView.findViewById(R.id.community_name);

        // Theme color wins over transparency. The fallback background here is more_light_gray
        // rather than white.
        if (this.items.get(0).isShowThemeColor == 1) {
            contentView.setBackgroundColor(getResources().getColor(R.color.color_theme));
            communityName.setTextColor(getResources().getColor(themeTextColor));
        }
        else if (this.items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // Consumes taps on the transparent bar so they do not fall through to the views behind
            // it.
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 消耗掉事件
                }
            });
            communityName.setTextColor(getResources().getColor(transparentTextColor));
        }
        else {
            contentView.setBackgroundColor(getResources().getColor(R.color.more_light_gray));
            contentView.setOnClickListener(null);
            communityName.setTextColor(getResources().getColor(textColor));
        }

        if (contentView instanceof ToolbarRelativeLayout) {
            ToolbarRelativeLayout layout = (ToolbarRelativeLayout)contentView;
            // Offsets the first child by the status bar height and configures the bottom line from
            // the style values and the item's flags.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getChildAt(0).getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            layout.setTransparentLine(this.items.get(0).isTransparent == 1);
            layout.setLineColor(getResources().getColor(bottomLineColor));
            layout.setLineHeight(bottomLineHeight);
            layout.setLineLeftRightMargin(bottomLineMargin);
            if (this.items.get(0).isShowLine == 1) {
                layout.showLine();
            }
            else {
                layout.hideLine();
            }
        }

        // Tapping the title area opens the community list through an implicit Intent action.
        contentView.findViewById(R.id.title_lot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST"));
            }
        });
        
        // The action_desc view in this layout is used as an ImageView for the check-in icon.
        checkInIcon = ((ImageView)contentView.findViewById(R.id.action_desc));

        communityName.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        
        // Hidden on every rebuild, so a stale icon never shows; only a successful status response
        // makes it visible again.
        checkInIcon.setVisibility(View.GONE);
        // The image loads into the icon while it is still hidden, so it is ready when the response
        // reveals it.
        ImageLoader.loadImage(getContext(), checkInIcon, "https://pic.images.example" + this.items.get(0).androidIcon, R.drawable.btn_qiandao);

        checkInIcon.setOnClickListener(v -> onCheckInClick(v));
    }

    private void onCheckInClick(View v) {
        openCheckInDetail();
    }

    /**
     * The tag is set only together with making the icon visible, so a tap on the visible icon
     * sends that actId as extra_data1.
     */
    private void openCheckInDetail() {
        String actid = (String)checkInIcon.getTag();
        if (!TextUtils.isEmpty(String.valueOf(actid))) {
            Intent intent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL");
            intent.putExtra("extra_data1", actid);
            getContext().startActivity(intent);
        }
    }

    /**
     * Rereads the stored user info on every retry, so a change of community is picked up in the
     * next request.
     */
    @Override
    public void onRetry() {
        requestCheckInStatus(UserInfoPreferences.getInstance().getUserInfo());
    }

    /**
     * Sends nothing while the network is unavailable. The JSON body carries the community,
     * province, city and region ids, and the reply arrives in onProcessSuccessResult.
     */
    private void requestCheckInStatus(UserInfo userInfo) {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                JSONObject object = new JSONObject();
                object.put("communityId", userInfo.communityId);
                object.put("provinceId", userInfo.provinceId);
                object.put("cityId", userInfo.cityId);
                object.put("region", userInfo.regionId);
                sendRequest(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_IS_SIGN, object.toString());
            }
            catch (JSONException e) {
                // A JSON error is only printed, and no request is sent.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetItems(List<NewMenuInfo> items) {
        this.setItems(items);
    }
    
    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onExecute() {
        super.onExecute();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onNotification(int notificationType) {

    }

    /**
     * Only check-in status replies are handled. Result code 0 with isHome "1" stores the actId and
     * shows the icon; code 0 in any other case leaves the icon as it is; any other code hides it.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (request.getActionId() == ActManageAction.ACT_MANAGE_IS_SIGN) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() instanceof IsSignInfo) {
                    IsSignInfo info = (IsSignInfo)response.getResultData();
                    if (info != null) {
                        if ("1".equals(info.isHome)) {
                            checkInIcon.setTag(String.valueOf(info.actId));
                            checkInIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else {
                checkInIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A failed request leaves the icon in its current state, which is hidden after setItems.
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        
    }

}
