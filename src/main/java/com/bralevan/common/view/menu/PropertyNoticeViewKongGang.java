/*
 * Shows a property-notice strip that rotates up to five message titles in a ViewFlipper, with a
 * red dot and a tap target that opens the property notice screen. onRetry asks MessageProcessor to
 * refresh messages over the network, then reads the messages stored locally for a group id built
 * from the service number and user id. Whether the remote refresh succeeds or fails, another local
 * read follows, and that read's result feeds showMessages. Flipping resumes in onPrepare and
 * pauses in onExecute, and an UpdatePropertyNoticeEvent on the EventBus reruns the whole load.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.base.event.UpdatePropertyNoticeEvent;
import com.bralevan.common.R;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物业通知 Widget
 */
public class PropertyNoticeViewKongGang extends RequestWidget implements View.OnClickListener {

    /**
     * Starts hidden in initView; showMessages toggles it from the red-point preferences.
     */
    private ImageView           redPointView;
    private ViewFlipper         noticeFlipper;
    private int                 bottomMargin    = 0;
    /**
     * Holds the latest stored messages. Only a non-empty local result replaces it, so an empty
     * reply keeps the previous titles on screen. Its size also decides whether resumeFlipping may
     * restart the flipper.
     */
    private ArrayList<MessageInfo> messageInfos  = new ArrayList<>();

    public PropertyNoticeViewKongGang(Context context) {
        super(context);
    }

    public PropertyNoticeViewKongGang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PropertyNoticeViewKongGang(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is the only constructor that calls initView, so the red point, flipper and tap handling
     * exist only for widgets built from a MenuInfoGroup; the other constructors leave redPointView
     * and noticeFlipper null.
     */
    public PropertyNoticeViewKongGang(Context context, MenuInfoGroup menuInfo, WidgetViewPadding padding, Bundle args) {
        super(context, menuInfo, padding, args);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int id = R.layout.property_notice_view_kg;
        // Inflated without a parent, so layout params from the XML root are not applied here.
        return inflater.inflate(id, null);
    }

    private void initView() {
        redPointView = (ImageView) findViewById(R.id.red_point_ivp);
        redPointView.setVisibility(View.GONE);
        noticeFlipper = (ViewFlipper) findViewById(R.id.notice_header_view);

        // Taps on the whole widget are handled here, not by onClick at the end of the class.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String groupId = ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr;
                Intent intent = new Intent("com.bralevan.smartestate.action.PROPERTY_PUBLIC");
                // The extra joins service number and user id with a pipe, e.g. service number S1
                // and user 42 give S1|42. This is the same key that getLocalMessageList queries.
                intent.putExtra("groupId", groupId + "|" + UserInfoPreferences.getInstance().getUserInfo().userId);
                getContext().startActivity(intent);
                // Opening the notices clears the stored notice marker; the check skips the write
                // when it is already empty.
                if (!TextUtils.isEmpty(RedPointSharedPreferences.getInstance().getPropertyNoticeData())) {
                    RedPointSharedPreferences.getInstance().savePropertyNoticeData("");
                }
            }
        });
    }

    /**
     * Local messages are read right away so the strip fills without waiting for the network. When
     * the remote refresh finishes, onProcessSuccessResult or onProcessFailResult reads them again.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        getMessageList();
        getLocalMessageList();
    }

    private void getMessageList() {
        // Offline, no remote request goes out and only the local read from onRetry runs.
        if (NetworkUtils.isNetworkAvailable()) {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            Map<String, Object> params    = new HashMap<String, Object>();
            // The current user's province and city scope the message refresh.
            params.put("provinceId",  userInfo.provinceId);
            params.put("cityId",      userInfo.cityId);
            sendRequest(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, params);
        }
    }

    private void getLocalMessageList() {
        String groupId = ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr;
        String             serviceNbr   = groupId + "|" + UserInfoPreferences.getInstance().getUserInfo().userId;
        Map<String, Object> params    = new HashMap<String, Object>();
        params.put("groupId", serviceNbr);
        // Sent as a local request; its result comes back through onProcessSuccessResult under
        // GET_MESSAGE_DB_LIST_BY_GROUPID.
        sendLocalRequest(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, params);
    }

    /**
     * Rebuilds the flipper from scratch on each call. With messages it shows at most five titles:
     * seven messages give five rotating pages, and one message gives a single still page. With
     * none it shows one placeholder line built from the property_notice_str_v2 format and the
     * user's community name, and hides the red point.
     */
    private void showMessages() {
        if (messageInfos != null && messageInfos.size() > 0) {
            noticeFlipper.removeAllViews();
            int size = Math.min(messageInfos.size(), 5);
            for (int i = 0; i < size; i++) {
                MessageInfo info = messageInfos.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.property_notice_flipper_itemview, null);
                TextView noticeTV = (TextView) view.findViewById(R.id.notice_tv);
                noticeTV.setText(info.title);
                noticeFlipper.addView(view);
            }
            noticeFlipper.invalidate();
            noticeFlipper.requestLayout();

            // Rotation needs two or more pages; resumeFlipping uses the same size > 1 rule.
            if (size > 1) {
                noticeFlipper.startFlipping();
            } else {
                noticeFlipper.stopFlipping();
            }

            // The red point shows only when selectedItem is set and the settingsId of items.get(0)
            // is recorded in RedPointSharedPreferences.
            if (selectedItem != null && RedPointSharedPreferences.getInstance().isHasId(items.get(0).settingsId)) {
                // 显示小红点
                showRedPoint();
            } else {
                hideRedPoint();

            }
        } else {
            noticeFlipper.removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.property_notice_flipper_itemview, null);
            TextView noticeTV = (TextView) view.findViewById(R.id.notice_tv);
            String noticeTile = String.format(getResources().getString(R.string.property_notice_str_v2), UserInfoPreferences.getInstance().getUserInfo().communityName);
            noticeTV.setText(noticeTile);
            noticeFlipper.addView(view);
            noticeFlipper.stopFlipping();
            hideRedPoint();
        }
    }

    private void showRedPoint() {
        redPointView.setVisibility(View.VISIBLE);
    }

    private void hideRedPoint() {
        redPointView.setVisibility(View.GONE);
    }

    /**
     * Restarts rotation through resumeFlipping, which does nothing before the flipper exists or
     * with fewer than two messages.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        resumeFlipping();
    }

    /**
     * Stops rotation through pauseFlipping, which does nothing if the flipper is missing or
     * already stopped.
     */
    @Override
    public void onExecute() {
        super.onExecute();
        pauseFlipping();
    }

    private void resumeFlipping() {
        if (noticeFlipper != null && !noticeFlipper.isFlipping() && messageInfos.size() > 1) {
            noticeFlipper.startFlipping();
        }
    }

    private void pauseFlipping() {
        if (noticeFlipper != null && noticeFlipper.isFlipping()) {
            noticeFlipper.stopFlipping();
        }
    }

    /**
     * Delivered on the main thread, so onRetry starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UpdatePropertyNoticeEvent event) {
        onRetry();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone in onDetachedFromWindow. EventBus
        // keeps subscribers referenced until they unregister and throws if the same object
        // registers twice, so this pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A remote refresh result is never read directly. Success only triggers a local read, and
        // that read is what reaches showMessages.
        int actionId = request.getActionId();
        if (actionId == MessageActionType.GET_MESSAGE_LIST) {
            getLocalMessageList();
        } else if (actionId == MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID) {
            // A non-zero result code or an empty list keeps messageInfos as it is, but
            // showMessages still runs and redraws from it.
            if (response.getResultCode() == 0) {
                ArrayList<MessageInfo> list = (ArrayList<MessageInfo>) response.getResultData();
                if (list != null && list.size() > 0) {
                    messageInfos.clear();
                    messageInfos.addAll(list);
                }
            }
            showMessages();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // A failed remote refresh still falls back to the stored messages. A failed local read is
        // ignored, and the strip keeps its current pages.
        if (actionId == MessageActionType.GET_MESSAGE_LIST) {
            getLocalMessageList();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
