/*
 * Shows the signed-in user's header card: nickname, community name, an authentication badge, a
 * level image, the avatar and a points total. updateUserInfo draws most fields from the UserInfo
 * held in UserInfoPreferences. getUserInfo sends a user-info request and a coupon-list request; a
 * successful reply either redraws from that stored copy or sums coupon balances into the points
 * text. onPrepare clears pending handler work, schedules a redraw 500 ms later and fires both
 * requests, and onFinish clears pending work again. Only the four-argument constructor binds the
 * view fields, and the drawing and result code depend on them.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.common.R;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.enums.UserAuthEnums;
import com.bralevan.model.common.logic.IntegralProcessor;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.List;

public class OwnerHeaderViewBCH extends RequestWidget {
    private TextView nameView;
    private TextView communityNameView;
    private TextView integralView;
    /**
     * Created on the constructing thread, so refreshTask runs on that thread's looper; onPrepare
     * and onFinish both clear its whole queue.
     */
    private Handler handler = new Handler();
    /**
     * Redraws from the stored user info only and sends no request.
     */
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            updateUserInfo();
        }
    };

    public OwnerHeaderViewBCH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OwnerHeaderViewBCH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerHeaderViewBCH(Context context) {
        super(context);
    }

    /**
     * initView must run before updateUserInfo, because updateUserInfo writes into the views that
     * initView binds.
     */
    public OwnerHeaderViewBCH(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle bundle) {
        super(context, menuInfoGroup, padding, bundle);
        setTag("80004");
        initView();
        updateUserInfo();
    }

    @Override
    protected View createContentView(Context context, Bundle arguments) {
        return LayoutInflater.from(context).inflate(R.layout.owner_header_view_bch, null);
    }

    private void initView() {
        nameView = (TextView) findViewById(R.id.owner_name);
        communityNameView = (TextView) findViewById(R.id.owner_community_name);
        integralView = (TextView) findViewById(R.id.integral_info);
        // Gives the points area no click action, so tapping it starts nothing.
        findViewById(R.id.integral_layout).setOnClickListener(null);
        setBackground(getContext().getResources().getDrawable(R.drawable.pic_mine_head_bg));
    }

    @Override
    protected void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
        // The first menu item's action string becomes the intent action for both the avatar and
        // the name area; items is read at index 0, so it must hold at least one entry.
        final String action = items.get(0).action;
        findViewById(R.id.owner_icon).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action != null) {
                    // If no activity answers the action, startActivity throws; the catch prints
                    // the trace and the tap does nothing.
                    try {
                        Intent intent = new Intent(action);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        findViewById(R.id.name_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action != null) {
                    try {
                        Intent intent = new Intent(action);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onExecute() {
    }

    @Override
    public void onRetry() {
        // Retrying re-sends both requests, subject to the network check in getUserInfo.
        getUserInfo();
    }

    /**
     * 获取详情
     */
    public void getUserInfo() {
        // When offline nothing is sent and the header keeps showing the stored values; online, the
        // two requests go out independently and are handled separately by action id.
        if (NetworkUtils.isNetworkAvailable()) {
            sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
            sendRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null);
        }
    }


    /**
     * 更新数据
     */
    private void updateUserInfo() {
        // Badge side length in pixels. setCompoundDrawables draws a drawable at its own bounds, so
        // each badge first gets bounds 0,0,markSiz,markSiz.
        int markSiz = getResources().getDimensionPixelSize(R.dimen.x32);
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // With user marks turned off, neither the badge nor the level image is touched, and both
        // keep whatever state they had.
        if (AdvertDisplayConfig.isShowUserMark()) {

            // AUTH_DEFAULT removes the badge; an authType that matches none of the four branches
            // leaves the previous badge in place.
            if (UserAuthEnums.AUTH_DEFAULT.value() == userInfo.authType) {
                nameView.setCompoundDrawables(null, null, null, null);
            } else if (UserAuthEnums.AUTH_USER.value() == userInfo.authType) {
                Drawable markDrawable = getResources().getDrawable(R.drawable.label_household);
                markDrawable.setBounds(0, 0, markSiz, markSiz);
                nameView.setCompoundDrawables(null, null, markDrawable, null);
            } else if (UserAuthEnums.AUTH_SERVICE.value() == userInfo.authType) {
                Drawable markDrawable = getResources().getDrawable(R.drawable.label_servicer);
                markDrawable.setBounds(0, 0, markSiz, markSiz);
                nameView.setCompoundDrawables(null, null, markDrawable, null);
            } else if (UserAuthEnums.AUTH_OFFIC.value() == userInfo.authType) {
                Drawable markDrawable = getResources().getDrawable(R.drawable.label_official);
                markDrawable.setBounds(0, 0, markSiz, markSiz);
                nameView.setCompoundDrawables(null, null, markDrawable, null);
            }

            //等级信息
            ImageView levelImageView = (ImageView) findViewById(R.id.owner_level);
            // The layout may lack owner_level, so the level block is skipped when the lookup
            // returns null.
            if (levelImageView != null) {
                if (AdvertDisplayConfig.isShowUserLevel()) {
                    findViewById(R.id.owner_level).setVisibility(View.VISIBLE);
                    // The stored levelUrl is appended to a fixed image host.
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.owner_level),
                            "https://images.example" + userInfo.levelUrl, 0);
                } else {
                    findViewById(R.id.owner_level).setVisibility(View.GONE);
                }
            }
        }


        ImageView imageView = (ImageView) findViewById(R.id.owner_icon);
        // A null or empty avatar path leaves the image view unchanged.
        if (userInfo.ico != null && !TextUtils.isEmpty(userInfo.ico)) {
            // An offset of 0 selects the plain head loader; any other value goes to the offset
            // variant with the same default avatar.
            int offsetvalue = AdvertDisplayConfig.getNoOffset(getContext());
            if (offsetvalue == 0) {
                ImageLoader.loadHeadImage(getContext(), imageView,
                        "https://images.example" + userInfo.ico, R.drawable.headportrait_default_160x160);
            } else {
                ImageLoader.loadHeadImageWithOffset(getContext(), imageView, "https://images.example" + userInfo.ico,
                        R.drawable.headportrait_default_160x160, offsetvalue);
            }

        }

        // Name and community text are set on every redraw, including when the badge block is
        // skipped.
        nameView.setText(userInfo.nickName);
        communityNameView.setText(userInfo.communityName);
    }

    @Override
    public void onPrepare() {
        // Clearing first keeps repeated onPrepare calls from stacking several delayed redraws.
        handler.removeCallbacksAndMessages(null);
        // The delayed redraw shows stored data shortly after preparation, whether or not the
        // requests below succeed.
        handler.postDelayed(refreshTask, 500);
        getUserInfo();
    }

    @Override
    public void onFinish() {
        // Drops a redraw that is still pending, so it does not run after the widget finishes.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // A successful user-info reply redraws from UserInfoPreferences; the response data itself
        // is not read here.
        if (actionId == UserActionType.GET_USER_INFO_V3) {
            if (response.getResultCode() == 0) {
                updateUserInfo();
            }
        } else if (actionId == IntegralRequestSetting.GET_COUPON_LIST) {
            if (response.getResultCode() == 0) {
                // Balances are summed only from a non-null list, and a null result still shows
                // "0". Example: type-5 balances of 10, 20 and 5 plus a balance of 100 of another
                // type give 35.
                long integral = 0;
                if (response.getResultCode() == 0 && response.getResultData() != null) {
                    List<CouponInfo> received = (List<CouponInfo>) response.getResultData();
                    for (CouponInfo couponInfo : received) {
                        // only balances of type 5 are summed into the shown total
                        if (5 == couponInfo.balanceType) {
                            integral += couponInfo.balance;
                        }
                    }
                }
                integralView.setText("" + integral);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) integralView.getLayoutParams();
                // More than four characters switches to right/bottom alignment: 9999 stays
                // centred, while 12345 is pushed right.
                if (integralView.getText().length() > 4) {
                    layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                } else {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }
            }
        }
    }

    /**
     * Failed requests leave the header as it is.
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }
}
