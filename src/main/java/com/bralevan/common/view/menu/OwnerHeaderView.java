/*
 * Shows the signed-in owner's header: nickname, description, community name, auth badge, level
 * icon and avatar, all read from the user info stored in UserInfoPreferences. initView fills the
 * views from that stored info. It runs in the data constructor, again when a GET_USER_INFO_V3
 * request returns result code 0, and again from refreshTask 500 ms after onPrepare. onPrepare also
 * sends that request when the network is up, and onFinish cancels the delayed refresh. setItems
 * makes the whole widget open the first item's action.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.view.widget.EllipsisTextView;
import com.bralevan.common.R;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.enums.UserAuthEnums;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.List;

/**
 * 业主信息
 */
public class OwnerHeaderView extends RequestWidget {
    /**
     * Kept as fields because the ellipsis listener set up in initView changes statusView's margin
     * after the name is laid out.
     */
    private TextView nameView;
    private ImageView statusView;


    public OwnerHeaderView(Context context) {
        super(context);
    }

    public OwnerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OwnerHeaderView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("80002");
        // 在顶部加一个状态栏高度的空间
        int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height",
                "dimen", "android"));
        // status_bar_height is looked up by name in the android package; if getIdentifier found
        // nothing it would return 0 and getDimensionPixelSize would throw. Setting the top padding
        // also zeroes any padding contentView had on its other sides.
        contentView.setPadding(0, statusBarHeight, 0,0);
        // 初始化布局
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        return LayoutInflater.from(context).inflate(R.layout.owner_header_view, null);
    }

    /**
     * items must be non-empty: items.get(0) runs after super.setItems and throws on an empty or
     * null list.
     */
    @Override
    protected void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
        // 设置页面的点击事件
        final String action =  items.get(0).action;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With a null action a tap does nothing. Otherwise the string becomes an
                    // implicit Intent action, and when it contains "action.PERSONAL_HOMEPAGE" the
                    // stored user's userId goes in extra_data1. Any exception from building or
                    // starting the Intent, such as no matching activity, is caught and only
                    // printed.
                    if(action!=null){
                        Intent intent = new Intent(action);
                        if(action.contains("action.PERSONAL_HOMEPAGE")){
                            intent.putExtra("extra_data1", UserInfoPreferences.getInstance().getUserInfo().userId);
                        }
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onExecute() {

    }

    /**
     * Retrying resends the user info request, again only when the network is available.
     */
    @Override
    public void onRetry() {
        getUserInfo();
    }

    /**
     * With no network nothing is sent, so no success callback follows and the header keeps the
     * stored info until the delayed refresh or a later call.
     */
    public void getUserInfo() {
        if (NetworkUtils.isNetworkAvailable()) {
            sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
        }
    }

    /**
     * Re-reads UserInfoPreferences on each call, so it shows whatever user info is stored at that
     * moment. owner_desc, owner_community_name, owner_status and owner_level are optional and
     * skipped when absent, but owner_name must exist.
     */
    private void initView() {
        UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
        nameView = (TextView) findViewById(R.id.owner_name);
        nameView.setText(info.nickName);
        TextView descView = (TextView) findViewById(R.id.owner_desc);
        if(descView != null) {
            descView.setText(info.desc);
        }
        TextView communityName = (TextView)findViewById((R.id.owner_community_name));
        if(communityName != null) {
            ((TextView)findViewById(R.id.owner_community_name)).setText(info.communityName);
        }
        statusView = (ImageView) findViewById(R.id.owner_status);
        if(statusView != null){
            if (AdvertDisplayConfig.isShowAuthStatus()) {
                // Badge by authType: the default type hides it, the user, service and official
                // types each set their own label and show it, and any other value leaves the
                // badge's image and visibility as they were.
                if (UserAuthEnums.AUTH_DEFAULT.value() == info.authType) {
                    statusView.setVisibility(GONE);
                } else if (UserAuthEnums.AUTH_USER.value() == info.authType) {
                    statusView.setImageResource(R.drawable.label_household);
                    statusView.setVisibility(VISIBLE);
                } else if (UserAuthEnums.AUTH_SERVICE.value() == info.authType) {
                    statusView.setImageResource(R.drawable.label_servicer);
                    statusView.setVisibility(VISIBLE);
                } else if (UserAuthEnums.AUTH_OFFIC.value() == info.authType) {
                    statusView.setImageResource(R.drawable.label_official);
                    statusView.setVisibility(VISIBLE);
                }


                // The level icon is handled only inside the auth-status branch; when auth status
                // display is off, owner_level keeps whatever visibility it had before.
                if((ImageView) findViewById(R.id.owner_level) != null){
                    if (AdvertDisplayConfig.isShowUserLevel()) {
                        findViewById(R.id.owner_level).setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.owner_level),
                                "https://pic.community.example" + info.levelUrl, 0);
                    }else {
                        findViewById(R.id.owner_level).setVisibility(GONE);
                    }
                }
            }
            else {
                statusView.setVisibility(GONE);
            }
            // Only an EllipsisTextView name gets this listener: while the reported line count is
            // above zero the badge's left margin is x_10, otherwise x20. statusView must carry
            // LinearLayout params for the casts to succeed.
            if (nameView instanceof EllipsisTextView) {
                ((EllipsisTextView) nameView).setOnEllipsisListener(new EllipsisTextView.EllipsisListener() {
                    @Override
                    public void onEllipsisChanged(boolean ellipsized, int lines) {
                        if (lines > 0 && statusView != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
                            Resources resources = getResources();
                            params.setMargins(resources.getDimensionPixelOffset(R.dimen.x_10)
                                    , 0, 0, 0);
                            statusView.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
                            Resources resources = getResources();
                            params.setMargins(resources.getDimensionPixelOffset(R.dimen.x20), 0, 0, 0);
                            statusView.setLayoutParams(params);
                        }
                    }
                });
            }
        }

        ImageView ownerIcon = (ImageView) findViewById(R.id.owner_icon);
        // The avatar loads only for a non-empty ico, so an empty one leaves the previous image. A
        // getNoOffset result of 0 selects a circular image; any other value is passed to
        // loadRoundedImage as its rounding value.
        if (info.ico != null && !TextUtils.isEmpty(info.ico)) {
            int roundWidth = AdvertDisplayConfig.getNoOffset(getContext());
            if (roundWidth == 0) {
                ImageLoader.loadCircleImage(getContext(), ownerIcon, "https://pic.community.example" + info.ico, R
                        .drawable.headportrait_default_160x160);
            } else {
                ImageLoader.loadRoundedImage(getContext(),ownerIcon,"https://pic.community.example" +info.ico,
                        R.drawable.headportrait_default_160x160,roundWidth);
            }
        }

    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only a GET_USER_INFO_V3 reply with result code 0 triggers a redraw; the response body is
        // not read here.
        if (request.getActionId() == UserActionType.GET_USER_INFO_V3 && response.getResultCode() == 0) {
            initView();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }



    @Override
    public void onPrepare() {
        // Removing pending callbacks first stops repeated onPrepare calls from queuing more than
        // one refresh. The refresh runs 500 ms later whether or not the request has answered.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, 500);
        getUserInfo();
    }

    @Override
    public void onFinish() {
        // Cancels the delayed refresh so initView does not run after the widget has finished.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created when the instance is built, after super returns, and bound to that thread's Looper;
     * new Handler() throws if the thread has none.
     */
    private Handler handler = new Handler();
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            OwnerHeaderView.this.initView();
        }
    };
}
