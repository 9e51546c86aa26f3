/*
 * Abstract vertical LinearLayout base for menu widgets that stubs the phase, loading, toast,
 * empty-view and refresh callbacks as no-ops, so subclasses override only what they use.
 * Constructors store the context and, where given, the group string, bundle and padding, applying
 * the padding only when it is non-null. onProcessSuccessResult reacts to one case: a response with
 * result code 0 to the ADD_INTEGRAL_FOR_BUS action whose data is a GrowthInfo opens the growth
 * dialog. notify passes notifications to the handleNotification hook only while the view has a
 * parent.
 */
package com.bralevan.common.view.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralevan.base.callback.PhaseCallback;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.utils.GrowthDialogHelper;
import com.bralevan.model.base.notice.OnNotificationListener;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.model.GrowthInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.view.BaseFrameworkLinearLayout;

public abstract class BaseNetRequestLinearLayout extends BaseFrameworkLinearLayout implements PhaseCallback, LoadingView, OnNotificationListener {

    /**
     * Kept for GrowthDialogHelper in onProcessSuccessResult; set by every constructor.
     */
    protected Context           context;
    /**
     * May be null; when non-null its four sides are applied once with setPadding at construction.
     */
    protected WidgetViewPadding padding;
    /**
     * bundle and disgroup are assigned only by the four-argument constructor and stay null
     * otherwise.
     */
    protected Bundle            bundle;
    protected String            disgroup;

    public BaseNetRequestLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
    }

    @Deprecated
    public BaseNetRequestLinearLayout(Context context) {
        super(context);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
    }

    @Deprecated
    public BaseNetRequestLinearLayout(Context context, WidgetViewPadding padding) {
        super(context);
        this.context = context;
        this.padding = padding;

        if (padding != null) {
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    public BaseNetRequestLinearLayout(Context context, String disgroup, WidgetViewPadding padding, Bundle bundle) {
        super(context, null);
        this.context = context;
        this.disgroup = disgroup;
        this.bundle = bundle;
        this.padding = padding;

        if (padding != null) {
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onExecute() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public Activity getActivity() {
        // Returns null here, so callers that need an Activity get one only from a subclass that
        // overrides this.
        return null;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void buildLoading(boolean visibility, int strId) {
    }

    @Override
    public void buildLoading(boolean visibility, String strId) {
    }


    @Override
    public void showToast(String str) {
    }

    @Override
    public void showToast(int resId) {
    }

    /**
     * Unlike the showToast overloads, which are empty, this one and showToastMessage actually
     * display through ToastUtils.
     */
    @Override
    protected void showToast2(int resId) {
        ToastUtils.showToast(resId);
    }

    protected void showToastMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showToast(int resId, int imgResId) {
    }

    @Override
    public void showToast(int resId, String msg) {
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Any exception, including one from a null request or response, is swallowed, so a failed
        // growth check never escapes the network callback.
        try {


            // Only result code 0 is handled; every other code does nothing.
            if (response.getResultCode() == 0) {

                /**
                 * 成长值增长
                 */
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object data = response.getResultData();
                    // The instanceof test rejects both null and other data types before the cast.
                    if (data != null && data instanceof GrowthInfo) {
                        GrowthInfo obj = (GrowthInfo) data;
                        GrowthDialogHelper.showGrowthDialog(context, obj);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showIntegralDialog(Object data) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void onPullUpRefreshComplete() {
    }

    @Override
    public void onPullDownRefreshComplete() {
    }

    /**
     * Final so subclasses react through handleNotification instead; a view with no parent ignores
     * the notification.
     */
    @Override
    public final void notify(int resId) {
        if (getParent() != null) {
            handleNotification(resId);
        }
    }

    /**
     * Empty hook that receives the resId given to notify.
     */
    protected void handleNotification(int menuResId) {
    }

    public void refresh() {
    }

    public void bindMenuInfo(NewMenuInfo info) {
    }

    public void setSpcLayoutId(int spcLayoutId) {
    }

    /**
     * Empty here; the disgroup field is not touched by this method.
     */
    public void setDisgroup(String disgroup) {
    }

}
