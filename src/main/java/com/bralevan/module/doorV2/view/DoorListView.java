/*
 * Shows the user's access doors as a menu widget. Each prepare or user-info event checks the
 * user's state and picks one of three layouts: not verified, needs authentication, or the door
 * list. Only the door-list state loads doors, from the local database and from the network through
 * AccessProcessor. Both results go to onProcessSuccessResult, which fills at most eight displayed
 * doors and puts saved common doors first, in their saved order. Tapping a door asks
 * DoorOpenPresenter to open it, and the presenter answers through the DoorControlView overrides
 * with toasts, tip dialogs, the QR code dialog or a popup. EventBus delivery is tied to window
 * attach and detach.
 */
package com.bralevan.module.doorV2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.event.UpdateForbiddenInfoEvent;
import com.bralevan.base.event.UpdateUserInfoEvent;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.menu.RequestWidget;
import com.bralevan.common.view.menu.WidgetViewPadding;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.owner.AuthUtil;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.logic.AccessProcessor;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.bralevan.module.doorV2.ui.DoorListActivity;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.scroll.NoScrollGridView;
import com.raltero.door.status.OpenStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门禁列表视图
 */
public class DoorListView extends RequestWidget implements View.OnClickListener, OpenStatusListener {

    private RelativeLayout titleLayout; // 门禁标题
    private TextView tipText; // 门禁列表提示
    private View titleLine; // 门禁标题下划线
    private NoScrollGridView doorGrid; // 门禁列表
    /**
     * Rebuilt on each successful non-empty load. The adapter was built with it and the item click
     * listener indexes it by grid position, so it must match what the grid shows.
     */
    private ArrayList<AccessInfo> displayedDoors = new ArrayList<AccessInfo>(); // 门禁列表前八条数据
    /**
     * Replaced by each successful result list. When saved common door ids exist, each matched door
     * is removed from it as it moves into displayedDoors.
     */
    private ArrayList<AccessInfo> doors = new ArrayList<AccessInfo>(); // 门禁列表数据
    private DoorAdapter adapter; // 门禁列表适配器
    private RelativeLayout noApproveLayout; // 门禁列表未认证布局
    private RelativeLayout emptyLayout; // 没有门禁布局
    private TextView openDoorListText; // 了解更多
    private TextView emptyTipText; // 空提示
    private DoorQrCodeDialog shareDialog; // 开门弹框
    private DoorOpenPresenter presenter;

    /**
     * Read again from preferences on every initView call, so it always reflects the latest saved
     * user info.
     */
    private UserInfo userInfo;

    public DoorListView(Context context) {
        this(context, null);
        initViews();
    }

    public DoorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DoorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public DoorListView(Context context, MenuInfoGroup menuGroup, WidgetViewPadding padding, Bundle bundle) {
        super(context, menuGroup, padding, bundle);
        initViews();
    }

    @Override
    protected View createContentView(Context context, Bundle extras) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root element's layout attributes from the XML are not
        // applied here.
        return mInflater.inflate(R.layout.doorlist_view_layout, null);
    }

    /**
     * 分享弹框
     */
    private void initShareDialog(Context context) {
        // Only the share button reacts, by asking the presenter for a QR code. The presenter is
        // assigned later in initViews, but clicks can only come once the dialog is shown.
        shareDialog = new DoorQrCodeDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.invite_share) {
                    presenter.requestHkQrCode();
                }
            }
        });

        // A non-cancelable dialog is not dismissed by the back key.
        shareDialog.setCancelable(false);
    }

    /**
     * Relies on contentView, which the superclass constructor provides before this runs. The
     * DoorControlView below casts the context to BaseActivity, so the widget must be created with
     * such an activity as its context.
     */
    private void initViews() {
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.doorlist_title);
        titleLayout.setOnClickListener(this);

        openDoorListText = (TextView) contentView.findViewById(R.id.open_door_list);

        tipText = (TextView) contentView.findViewById(R.id.doorlist_tip);
        titleLine = (View) contentView.findViewById(R.id.doorlist_title_line);

        noApproveLayout = (RelativeLayout) contentView.findViewById(R.id.service_doorlist_no_approve);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.doorlist_empty);
        emptyTipText = (TextView) contentView.findViewById(R.id.doorlist_empty_tip);

        noApproveLayout.setOnClickListener(this);

        doorGrid = (NoScrollGridView) contentView.findViewById(R.id.doorlist_view);
        adapter = new DoorAdapter(getContext(), displayedDoors);
        doorGrid.setAdapter(adapter);
        doorGrid.setTag("30003");
        initShareDialog(getContext());
        presenter = new DoorOpenPresenter(getContext(), true, this, new DoorControlView((BaseActivity) getContext()) {

            @Override
            public void showOpenSuccess() { // 显示开门成功
                super.showOpenSuccess();
                // After the default success handling, each successful open also grants points for
                // the OPENDOOR business type.
                IntegralGrant.grantIntegral(this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void showOpenResult(String icon, String msg) {
                DoorTipDialogHelper.showTipDialog(DoorListView.this.getContext(), icon, msg);
            }

            @Override
            public void showMessage(String doorName, String url) {
                // A QR code result shows the dialog with sharing turned off and the code loaded
                // from url.
                shareDialog.setShareEnabled(false);
                shareDialog.setDoorName(doorName);
                shareDialog.showQrCode(url);
                shareDialog.show();
            }

            @Override
            public void showAccessInfo(AccessInfo data) { // 显示门禁信息
                super.showAccessInfo(data);
                new ShutterPopupWindow(DoorListView.this.getContext(), data).showPopup();
            }

            @Override
            public void setDoorOpen(String doorName, boolean isOpen) {
                // Reuses the same dialog, letting isOpen decide whether its share button is
                // enabled.
                shareDialog.setDoorName(doorName);
                shareDialog.setShareEnabled(isOpen);
                shareDialog.show();
            }
        });

        // itemClickListener is a field initializer, so Java sets it before the constructor body
        // calls initViews and it is non-null here.
        doorGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * Returns true only when the door-list layout is shown, and callers load doors only then. The
     * sign check runs before AuthUtil.isNeedAuth, so a user failing both gets the empty tip, not
     * the authentication layout.
     */
    public boolean initView() {
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (!"1".equalsIgnoreCase(userInfo.sign)) { // 未认证显示跳转去往认证页面的提示
            tipText.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
            doorGrid.setVisibility(View.GONE);
            noApproveLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(false);
            // Puts the tip at the bottom centre. The empty-list branch in onProcessSuccessResult
            // uses the same rules with a different bottom margin resource.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x45));
            emptyTipText.setLayoutParams(params);
            emptyTipText.setText(getResources().getString(R.string.open_door_guide_tips02_new));
            return false;
        } else if (AuthUtil.isNeedAuth()) { // 需要认证时显示未认证布局
            tipText.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
            doorGrid.setVisibility(View.GONE);
            noApproveLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            titleLayout.setEnabled(false);
            return false;
        } else { // 有门禁列表显示门禁列表
            tipText.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            doorGrid.setVisibility(View.VISIBLE);
            noApproveLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            titleLayout.setEnabled(true);
            return true;
        }
    }

    @Override
    public void onRetry() {
        if (initView()) {
            // Local and network loads use different action ids, LIST_DB and LIST, but both
            // successes go to onProcessSuccessResult. Each one redraws the list, so the later
            // result is what stays on screen.
            sendLocalRequest(AccessProcessor.getInstance(), AccessType.LIST_DB, null); // 本地数据库
            Map<String, String> parms = new HashMap<String, String>();
            // The network request is scoped by the customer and community ids from the stored user
            // info.
            parms.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
            parms.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            sendRequest(AccessProcessor.getInstance(), AccessType.LIST, parms); // 网络请求  
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        reload();
    }

    @Override
    public void onExecute() {
        super.onExecute();
    }

    @Override
    public void onFinish() {
        // The presenter's open state is reset before the superclass finishes.
        stopPresenter();
        super.onFinish();
    }

    public void reload() {
        // Refreshes the layout and the door list, then has the presenter close the door.
        onRetry();
        if (presenter != null) {
            presenter.closeDoor();
        }
    }

    public void stopPresenter() {
        if (presenter != null) {
            presenter.resetOpenState();
        }
    }

    /**
     * 门禁列表适配器
     */
    class DoorAdapter extends BaseListAdapter<AccessInfo> {

        public DoorAdapter(Context context, List<AccessInfo> items) {
            this(context, items, R.layout.service_doorlist_item);
        }

        public DoorAdapter(Context context, List<AccessInfo> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void bindItem(CommonViewHolder holder, AccessInfo item) {
            // Each grid cell shows only the door's name.
            TextView door = (TextView) holder.findView(R.id.door_name);
            door.setText(item.name);
        }
    }

    /**
     * 门禁列表按钮点击事件 了解更多
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title opens the full door list with "from" set to "service"; the no-approve layout
        // opens the verification screen.
        if (id == R.id.doorlist_title) {
            Intent intent = new Intent(getContext(), DoorListActivity.class);
            intent.putExtra("from", "service");
            getContext().startActivity(intent);
        } else if (id == R.id.service_doorlist_no_approve) {
            JumpHelper.openApproveActivity(getContext());
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // A non-zero result code, or result data that is not a List, leaves the current layout
        // unchanged.
        if (actionId == AccessType.LIST || actionId == AccessType.LIST_DB) { // 本地数据库和网络请求都会走这个方法
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object instanceof List<?>) {
                    doors.clear();
                    doors = (ArrayList<AccessInfo>) object;
                    if (doors.size() > 0) { // 已认证门禁非空显示门禁列表
                        tipText.setVisibility(View.VISIBLE);
                        titleLine.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        doorGrid.setVisibility(View.VISIBLE);
                        titleLayout.setEnabled(true);
                        // The door ids saved as common doors. Their order sets the display order.
                        ArrayList<String> doorIds = CommonDoorPreferences.getInstance().getDoorIds();
                        displayedDoors.clear();
                        // Example: saved ids "7","3" and fetched doors with ids 3, 5 and 7 give
                        // displayed doors 7 then 3, and only door 5 stays in doors.
                        if (doorIds != null && doorIds.size() > 0) {
                            for (int i = 0; i < doorIds.size(); i++) {
                                String doorId = doorIds.get(i);
                                // The loop stops at the ninth saved id, so at most eight ids are
                                // checked; a saved id with no matching door adds nothing.
                                if (i == 8) {
                                    break;
                                }
                                Iterator<AccessInfo> it = doors.iterator();
                                while (it.hasNext()) {
                                    AccessInfo doorInfo = it.next();
                                    // doorId is compared in its string form, so a numeric id 7
                                    // matches the saved "7". Removing the match means a repeated
                                    // saved id cannot add the same door twice.
                                    if (doorId.equals(doorInfo.doorId + "")) {
                                        displayedDoors.add(doorInfo);
                                        it.remove();
                                    }
                                }
                            }
                        } else {
                            // With no saved ids, the first eight doors are shown in fetched order.
                            for (int i = 0; i < doors.size(); i++) { // 默认最多显示8条数据
                                if (i == 8) {
                                    break;
                                }
                                displayedDoors.add(doors.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // initController runs after every non-empty success, so a local result
                        // followed by a network result calls it twice.
                        presenter.initController();
                    } else { // 已认证门禁为空显示跳转门禁管理页面的提示
                        titleLine.setVisibility(View.GONE);
                        tipText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        noApproveLayout.setVisibility(View.GONE);
                        doorGrid.setVisibility(View.GONE);
                        titleLayout.setEnabled(false);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x65));
                        emptyTipText.setLayoutParams(params);
                        emptyTipText.setText(getResources().getString(R.string.open_door_list_empty_tips));
                    }
                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        /**
         * 网络请求失败，显示数据库数据
         */
        int actionId = request.getActionId();
        // A failed LIST_DB request is not resent, so local failures cannot trigger another
        // request.
        if (actionId == AccessType.LIST) { //发送和处理本地缓存的request对象不一样,需要分开
            sendLocalRequest(AccessProcessor.getInstance(), AccessType.LIST_DB, null);
        }
    }

    @Override
    public void onOpenStatus(OpenStatus data) {

    }

    @Override
    protected void onNotification(int notifyFlag) {
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions match displayedDoors, the list the grid's adapter was built with.
            AccessInfo data = displayedDoors.get(position);
            if (data != null) {
                presenter.openDoor(data);
            }
        }
    };

    /**
     * 接受反禁事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UpdateForbiddenInfoEvent event) {
        // A forbidden-info change reloads the list and also closes the door through reload.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UpdateUserInfoEvent event) {
        // A user-info change refreshes only the layout and the door list, without touching the
        // presenter.
        onRetry();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the subscriber methods run only
        // while the widget is in a window, on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
