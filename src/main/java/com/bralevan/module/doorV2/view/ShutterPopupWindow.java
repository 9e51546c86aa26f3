/*
 * Bottom-aligned popup that controls a shutter door through open, close and stop buttons. Each
 * click, unless ClickUtils reports a fast repeat, shows loading and sends a JSON request to
 * AccessProcessor as SHUTTER_DOOR_CONTROL. The request is built from the stored user info and the
 * door's IDs. Success closes the window, hides loading and toasts the response's result
 * description; failure runs the base handling and hides loading.
 */
package com.bralevan.module.doorV2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bralevan.R;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.common.base.BaseNetPopupWindowV2;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.logic.AccessProcessor;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：卷门弹出窗口
 */
public class ShutterPopupWindow extends BaseNetPopupWindowV2 implements View.OnClickListener {

    private AccessInfo accessInfo;

    public ShutterPopupWindow(Context context, AccessInfo data) {
        super(context);
        // Assigned only after super returns, so a hook the base constructor calls would see it
        // null; clicks come later and see it set.
        this.accessInfo = data;
        initData();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        setShowGravity(Gravity.BOTTOM);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissWindow();
        hideLoading();
        showToast(response.getResultDesc());
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.door_shutter_popupwindow;
    }

    @Override
    protected void onDismissCleanup() {

    }

    @Override
    protected void initLoading() {
        // The loading dialog shown during requests uses the R.string.creating text.
        createLoadingDialog(false, R.string.creating);
    }

    @Override
    protected void bindClickListeners() {
        findView(R.id.open_door_tv).setOnClickListener(this);
        findView(R.id.close_door_tv).setOnClickListener(this);
        findView(R.id.stop_door_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button sends its own action code: open "1", close "2", stop "3". A fast repeat
        // click is dropped before any request is made.
        if (v.getId() == R.id.open_door_tv) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            sendAction("1");
        } else if (v.getId() == R.id.close_door_tv) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            sendAction("2");
        } else if (v.getId() == R.id.stop_door_tv) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            sendAction("3");
        }
    }

    private void sendAction(String action) {
        // Loading is shown before the request is built, and only the success or failure callback
        // hides it again.
        showLoading();
        UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", mUserInfo.userId);
            obj.put("custId", mUserInfo.custId);
            // doorId is sent as a string, alongside doorIdStr from the same door.
            obj.put("doorId", String.valueOf(accessInfo.doorId));
            obj.put("communityId", mUserInfo.communityId);
            obj.put("doorIdStr", accessInfo.doorIdStr);
            obj.put("appVersion", AppInfo.getVersionName());
            obj.put("appType", "1");
            obj.put("actionType", action);
            processNetAction(
                    AccessProcessor.getInstance(),
                    AccessType.SHUTTER_DOOR_CONTROL,
                    obj.toString());
        } catch (JSONException e) {
            // On a JSON error, no request is sent.
            e.printStackTrace();
        }
    }
}
