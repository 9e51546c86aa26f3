/*
 * A home-menu widget that shows the user's total points and opens the first menu entry of its
 * group when tapped. RequestWidget drives the lifecycle: onPrepare and onRetry both send the
 * coupon-list request through IntegralProcessor. The result callbacks write the total into the
 * integral_value text. The success path sums the balance of every coupon entry of balanceType 5; a
 * non-zero result code, null data or a failed request shows 0.
 */
package com.bralevan.activities.module.actmanage.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.menu.RequestWidget;
import com.bralevan.common.view.menu.WidgetViewPadding;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.logic.IntegralProcessor;
import com.bralevan.model.common.model.CouponInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.List;

/**
 * 我的积分总计
 */
public class TotalIntegralBusinessView extends RequestWidget {

    /**
     * Always zero here, so the margin applied in initView leaves no bottom margin.
     */
    private int bottomMargin = 0;
    private NewMenuInfo menuInfo;

    /**
     * menuInfoGroup must hold at least one entry; the first one is the tap target.
     */
    public TotalIntegralBusinessView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding viewPadding, Bundle bundle) {
        super(context, menuInfoGroup, viewPadding, bundle);
        menuInfo = menuInfoGroup.menuInfos.get(0);
        // initView reads contentView, so contentView must already be set when the super
        // constructor returns.
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle viewBundle) {
        // Inflated without a parent; initView casts its layout params to FrameLayout.LayoutParams,
        // so it must be attached inside a FrameLayout by then.
        return LayoutInflater.from(getContext()).inflate(R.layout.totalintegral_request_layout, null);
    }

    @Override
    protected void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
    }

    @Override
    public void onRetry() {
        // A retry repeats the same request as onPrepare.
        getTotalIntegral();
    }

    private void initView() {
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.jumpToMenu(getContext(), menuInfo);
            }
        });
    }

    private void getTotalIntegral() {
        // The request is sent with no parameters.
        sendRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        getTotalIntegral();
    }

    @Override
    public void onExecute() {
        super.onExecute();
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Responses to other request ids are ignored.
        if (request.getActionId() == IntegralRequestSetting.GET_COUPON_LIST) {
            TextView tvView = (TextView) findViewById(R.id.integral_value);
            // Starts at zero so that an error code or missing data still shows 0.
            int totalIntegral = 0;
            if (response.getResultCode() == 0 && response.getResultData() != null) {
                List<CouponInfo> list = (List<CouponInfo>) response.getResultData();
                // Example: balances 30 and 20 of type 5 plus 100 of another type give 50. The cast
                // assumes the data is a list of CouponInfo.
                for (CouponInfo info : list) {
                    // 余额类型 5 为积分
                    if (5 == info.balanceType) {
                        totalIntegral += info.balance;
                    }
                }
            }
            // The total is formatted into the my_integral_total string resource.
            tvView.setText(String.format(getResources().getString(R.string.my_integral_total), totalIntegral));
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        if (request.getActionId() == IntegralRequestSetting.GET_COUPON_LIST) {
            TextView tvView = (TextView) findViewById(R.id.integral_value);
            // A failure shows the same format with 0 rather than leaving the old text.
            tvView.setText(String.format(getResources().getString(R.string.my_integral_total), 0));
        }
    }

}
