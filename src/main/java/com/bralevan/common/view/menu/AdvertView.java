/*
 * Loads the adverts for one advert type through AdvertProcessor and shows them in an embedded
 * AdvertLayout. A network request is made first, and a local request is used as a fallback. The
 * size, type, indicator and community-label settings come from a Bundle via readAttributes, or
 * from the explicit-size constructor. initView then scales the layout to the design size and wires
 * up the click listener. Each result callback sets dataLoaded and notifies the optional
 * AdvertDataListener. A successful list is filtered and handed to AdvertLayout, which also sizes
 * the indicator.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.config.AdvertIndicatorTypeEnums;
import com.bralevan.base.config.AdvertTypeEnums;
import com.bralevan.base.utils.ScaleUtils;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.common.R;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.logic.AdvertProcessor;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告类
 */
public class AdvertView extends RequestWidget implements View.OnClickListener, Refreshable {

    private AdvertLayout advertLayout;
    /**
     * Holds the adverts actually shown after filtering. adjustHeight reads its size to decide
     * whether to collapse.
     */
    private ArrayList<AdvertInfo> advertList = new ArrayList<>();
    private ScaleUtils.ScaleRatio sizeInfo;
    /**
     * When true, a missing network or a non-zero network result does not fall back to local data.
     */
    private boolean hideWhenNoData = false;
    /**
     * Set to false when a request starts and to true when any result arrives, whether success or
     * failure.
     */
    private boolean dataLoaded = false;
    private AdvertDataListener dataCallback;

    //广告类型。广告宽度，高度。
    private int advertType;
    private int defaultImgRes;
    private int adWidth;
    private int adHeight;
    private int screenMargin;
    private int cornerRadius;
    private boolean indicatorCenter;
    private boolean showCommunity;
    private int indicatorType;

    public AdvertView(Context context) {
        super(context);
    }

    /**
     * Builds the widget from explicit sizes instead of a Bundle. The corner radius is fixed at 10,
     * the indicator is the rounded-rectangle type, it is not centred, and no community label is
     * shown.
     */
    public AdvertView(Context context, int advertType, int adWidth, int adHeight, int screenMargin, int cornerRadius, int defaultImgRes, WidgetViewPadding padding) {
        super(context);
        this.padding = padding;
        this.advertType = advertType;
        this.defaultImgRes = defaultImgRes;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.screenMargin = screenMargin;
        this.cornerRadius = 10;
        this.indicatorCenter = false;
        this.showCommunity = false;
        this.indicatorType = AdvertIndicatorTypeEnums.ROUND_RECTANGLE.value();
        applyPadding();
        initView();
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdvertView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle attrs) {
        super(context, groupInfo, padding, attrs);
        setTag("20003");
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle attrs) {
        // The attributes are read before the layout is inflated, so initView can use the parsed
        // sizes.
        readAttributes(attrs);
        return LayoutInflater.from(context).inflate(R.layout.adver_view, null);
    }

    private void readAttributes(Bundle attrs) {
        // Defaults: advert type 1, a 750 by 240 design size, radius 0, and the matching 750x240
        // placeholder drawable.
        advertType = getParsedInt(attrs, "advertType", 1);
        adWidth = getParsedInt(attrs, "ad_width", 750);
        adHeight = getParsedInt(attrs, "ad_height", 240);
        cornerRadius = getColorValue(attrs, "radius", 0);
        defaultImgRes = getDrawableRes(attrs, "imgId", R.drawable.pic_default_750x240);
        indicatorType = getParsedInt(attrs, "indicator_type", AdvertIndicatorTypeEnums.ROUND_RECTANGLE.value());
        indicatorCenter = getParsedBoolean(attrs, "is_indicator_center", true);
        showCommunity = getParsedBoolean(attrs, "is_show_community", false);
    }

    private void initView() {
        // The design size and screen margin are scaled by ScaleUtils. The resulting width and
        // height are applied to the AdvertLayout.
        sizeInfo = ScaleUtils.scaleToDesign(adWidth, adHeight, screenMargin, getContext());
        advertLayout = (AdvertLayout) (contentView.findViewById(R.id.advert_view));
        advertLayout.getRoundParams().setCornerRadius(cornerRadius);
        ViewGroup.LayoutParams advertLayoutParams = advertLayout.getLayoutParams();
        advertLayoutParams.width = sizeInfo.newWidth;
        advertLayoutParams.height = sizeInfo.newHeight;
        advertLayout.setIndicatorType(AdvertIndicatorTypeEnums.toEnum(indicatorType));
        advertLayout.setOnAdvertClickListener(this);
        // Passes the scaled height on so the pager and its placeholders match the layout.
        advertLayout.setLayoutHeight(advertLayout.getLayoutParams().height);
        // The community label shows only when it is enabled, the type is FIRST_PAGE and the stored
        // user has a non-empty community name.
        if (showCommunity && advertType == AdvertTypeEnums.FIRST_PAGE.value() && UserInfoPreferences.getInstance().getUserInfo().communityName != null && !TextUtils.isEmpty(UserInfoPreferences.getInstance().getUserInfo().communityName)) {
            contentView.findViewById(R.id.advert_community_layout).setVisibility(View.VISIBLE);
            TextView advertCommunity = (TextView) (contentView.findViewById(R.id.advert_community));
            advertCommunity.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
            advertCommunity.setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.advert_community_layout).setVisibility(View.GONE);
        }
    }

    //接口回调，重新获取广告
    @Override
    public void onRetry() {
        // With a network, it fetches the list remotely. Without one, it either collapses the view
        // or reads the local copy, depending on hideWhenNoData.
        if (NetworkUtils.isNetworkAvailable()) {
            dataLoaded = false;
            sendRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, advertType);
        } else {
            if (hideWhenNoData) {
                hideView();
            } else
                getLocalData();
        }
    }

    /**
     * 获取指定类型的本地数据
     */
    private void getLocalData() {
        dataLoaded = false;
        // The local result arrives in onProcessSuccessResult under the local action id.
        sendLocalRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, advertType);
    }

    private void showAdverts(ArrayList<AdvertInfo> advertInfos) {
        this.advertList.clear();
        // For the first-page type, only adverts whose type is "0" and whose position equals
        // advertType are kept. Other types show the whole list.
        if (advertType == AdvertTypeEnums.FIRST_PAGE.value()) {
            for (AdvertInfo advertInfo : advertInfos) {
                if ("0".equals(advertInfo.getType()) && advertInfo.getPosition() == advertType)
                    this.advertList.add(advertInfo);
            }
        } else {
            this.advertList.addAll(advertInfos);
        }
        this.advertLayout.setDefaultImg(defaultImgRes);
        this.advertLayout.setAdvertInfos(advertList);

        if (advertList.size() > 1) {
            // With more than one advert, a non-centred circle indicator is sized to fit its dots.
            // For example, if x12, x6 and x20 resolve to 12, 6 and 20 px, three adverts give 3*12
            // + 2*6 + 2*20 = 88 px. Otherwise the indicator spans the screen width.
            if (!indicatorCenter && AdvertIndicatorTypeEnums.CIRCLE.value() == indicatorType) {
                int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.x12);
                int indicatorMarginWidth = getResources().getDimensionPixelSize(R.dimen.x6);
                int indicatorLeftAndRightMargin = getResources().getDimensionPixelSize(R.dimen.x20);
                advertLayout.setIndicatorWidth((advertList.size() * indicatorWidth) + ((advertList.size() - 1) * indicatorMarginWidth) + (indicatorLeftAndRightMargin * 2));
            } else {
                advertLayout.setIndicatorWidth(ScreenUtils.getScreenWidth());
            }
        }
    }

    //弹出无权限提示
    @Override
    public void refresh() {
        // This view is registered as AdvertLayout's click listener, which passes it to JumpHelper.
        // refresh shows the no-permission confirm dialog.
        DialogUtil2.showConfirm(getContext(), R.string.purview_tips, R.string.cancel, R.string.call_manager);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.advert_community) {
            // 切换小区
            getContext().startActivity(new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST"));
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dataLoaded = true;
        int actionId = request.getActionId();
        if (actionId == AdvertActionType.NEW_ADVERT_LIST) {
            // The listener is notified before the adverts are shown. The result is used only if it
            // is a List, and it is cast to ArrayList.
            if (response.getResultCode() == 0) {
                if (dataCallback != null) {
                    dataCallback.onDataLoaded();
                }
                Object object = response.getResultData();
                if (object instanceof List) {
                    this.showAdverts((ArrayList<AdvertInfo>) object);
                }
            } else {
                // With hideWhenNoData, a non-zero code just reports completion. Otherwise the
                // local request runs, and its own result reports completion later.
                if (hideWhenNoData) {
                    if (dataCallback != null) {
                        dataCallback.onDataLoaded();
                    }
                } else {
                    getLocalData();
                }
            }
        } else if (actionId == AdvertActionType.NEW_ADVERT_LIST_LOCAL) {
            // For the local request, completion is reported whatever the result code, and adverts
            // are shown only on code 0.
            if (dataCallback != null) {
                dataCallback.onDataLoaded();
            }
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object instanceof List) {
                    this.showAdverts((ArrayList<AdvertInfo>) object);
                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Failures report completion at once. A failed network request leaves the default image as
        // the layout background, with no local fallback.
        dataLoaded = true;
        if (dataCallback != null) {
            dataCallback.onDataLoaded();
        }
        int actionId = request.getActionId();
        if (actionId == AdvertActionType.NEW_ADVERT_LIST) {
            advertLayout.setBackgroundResource(defaultImgRes);
        }
    }

    public void setNoDataHideView(boolean hideWhenNoData) {
        this.hideWhenNoData = hideWhenNoData;
    }

    public boolean getDataOk() {
        return dataLoaded;
    }

    /**
     * 设置数据回调接口
     *
     * @param dataCallback 数据的回调接口
     */
    public void setDataCallback(AdvertDataListener dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setBundle(Bundle bundle) {
        readAttributes(bundle);
        initView();
    }

    public void adjustHeight() {
        // The view collapses to 0 only when nothing was shown and hideWhenNoData is set. Otherwise
        // its height is the vertical padding plus the advert layout's height.
        if (advertList.size() == 0 && hideWhenNoData) {
            getLayoutParams().height = 0;
        } else {
            getLayoutParams().height = getPaddingTop() + getPaddingBottom() + advertLayout.getLayoutParams().height;
        }
        requestLayout();
    }

    public void hideView() {
        // The height is changed without a requestLayout call, so it applies on the next layout
        // pass.
        getLayoutParams().height = 0;
    }

    public interface AdvertDataListener {
        void onDataLoaded();
    }
}
