/*
 * Shows the full door list in a draggable list view, opens a door when its open action is tapped,
 * and links to the alarm-sound and common-door setting screens. The presenter gets an anonymous
 * view whose callbacks fill or hide the list, show result and QR dialogs, grant points, show an
 * access-info popup, or close the screen. initDatas asks the presenter to load the list and start
 * door control, then builds the QR dialog that showMessage and setDoorOpen reuse. Every onResume
 * asks the presenter to reload the local door list.
 */
package com.bralevan.module.doorV1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV2.ui.CommonDoorSettingActivity;
import com.bralevan.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.doorV2.view.DoorTipDialogHelper;
import com.bralevan.module.doorV2.view.MyDragDoorListView;
import com.bralevan.module.doorV2.view.ShutterPopupWindow;
import com.bralevan.presenter.hardware.door.doorV1.basiccontrol.OldDoorListContract;
import com.bralevan.presenter.hardware.door.doorV1.basiccontrol.OldDoorListPresenter;
import com.bralevan.presenter.social.callback.IntegralGrant;

import java.util.ArrayList;

public class OldAllDoorListActivity extends BaseActivity implements View.OnClickListener {
    private MyDragDoorListView doorListView;
    /**
     * Built only in initShareDialog at the end of initDatas; showMessage and setDoorOpen
     * reconfigure and reshow this one instance each time.
     */
    private DoorQrCodeDialog shareDialog;
    private TextView commonDoorText;
    private Button leftButton;
    private Button rightButton;

    @Override
    protected IBasePresenter createPresenter() {
        // The presenter is handed the anonymous view from newPresenter, so its callbacks act on
        // this activity's widgets.
        return newPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.basic_access_open_door;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //列表控件
        doorListView = (MyDragDoorListView) findViewById(R.id.dragView);
        commonDoorText = (TextView) findViewById(R.id.set_common_door);
        rightButton = (Button) findViewById(R.id.RButton);
        TextView title = (TextView) findViewById(R.id.title);
        commonDoorText.setOnClickListener(this);
        // The common-door shortcut starts visible and is drawn above its sibling views;
        // showEmptyView hides it and hideEmptyView restores it.
        commonDoorText.setVisibility(View.VISIBLE);
        commonDoorText.bringToFront();
        leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setOnClickListener(this);
        leftButton.setText(getResources().getString(R.string.open_door_control_title));
        title.setTextColor(getResources().getColor(R.color.gray1));
        rightButton.setOnClickListener(this);
        rightButton.setText(getResources().getString(R.string.open_door_sound1));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.gray1));
        setEmptyViewImgAndText(0, R.string.open_door_list_empty_tips);
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).loadDoorList();//获取门禁列表
        ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).startDoorControl();
        // showMessage and setDoorOpen use the dialog built here.
        initShareDialog();
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // Only door-open taps reach the presenter; the list view's visibility and intercept
        // changes are ignored.
        doorListView.setDragViewCallBackInterface(new MyDragDoorListView.DragViewCallback() {
            @Override
            public void onVisibilityChanged(int visibility) {
            }

            @Override
            public void onDoorOpenClicked(AccessInfo accessInfo) {
                ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).openDoor(accessInfo);
            }

            @Override
            public void onInterceptChanged(boolean intercept) {

            }
        });
    }

    protected OldDoorListPresenter newPresenter() {
        return new OldDoorListPresenter(new OldDoorListContract.OldDoorListView(this) {

            @Override
            public void showDoorList(ArrayList<AccessInfo> discountList) {
                doorListView.setDoorList(discountList);
            }

            @Override
            public void showEmptyView() {
                // Empty state: the refresh_empty placeholder replaces both the list and the
                // common-door shortcut.
                OldAllDoorListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
                doorListView.setVisibility(View.GONE);
                commonDoorText.setVisibility(View.GONE);
            }

            @Override
            public void hideEmptyView() {
                OldAllDoorListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.GONE);
                commonDoorText.setVisibility(View.VISIBLE);
                doorListView.setVisibility(View.VISIBLE);

            }

            @Override
            public void showOpenResult(String title, String content) {
                // The base view's handling runs first, then the same title and content are shown
                // in a tip dialog.
                super.showOpenResult(title, content);
                DoorTipDialogHelper.showTipDialog(OldAllDoorListActivity.this, title, content);
            }


            @Override
            public void showMessage(String mTitle, String qrCode) {
                // Sharing is switched off for this QR display; setDoorOpen is the path that sets
                // it from its isOpen flag.
                shareDialog.setShareEnabled(false);
                shareDialog.setDoorName(mTitle);
                shareDialog.showQrCode(qrCode);
                shareDialog.show();
            }

            @Override
            public void setDoorOpen(String title, boolean isOpen) {
                shareDialog.setDoorName(title);
                shareDialog.setShareEnabled(isOpen);
                shareDialog.show();
            }

            @Override
            public void showOpenSuccess() {
                //开门成功增加社之星值
                IntegralGrant.grantIntegral(this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void showLoadingDoor() {
                // Closes the screen with the same fade-in and slide-to-bottom transition as the
                // left button.
                OldAllDoorListActivity.this.finish();
                OldAllDoorListActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
            }

            @Override
            public void showAccessInfo(AccessInfo accessInfo) {
                super.showAccessInfo(accessInfo);
                ShutterPopupWindow pop = new ShutterPopupWindow(OldAllDoorListActivity.this, accessInfo);
                pop.showPopup();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The left button closes the screen, the right button opens the door-alarm setting, and
        // the common-door text opens CommonDoorSettingActivity with the presenter's current door
        // list under the key extra_data1.
        if (view.getId() == R.id.LButton) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
        } else if (view.getId() == R.id.RButton) {
            startActivity(new Intent(OldAllDoorListActivity.this, OpenDoorAlarmSettingActivity.class));
        } else if (view.getId() == R.id.set_common_door) {
            Intent intent = new Intent(this, CommonDoorSettingActivity.class);
            intent.putExtra("extra_data1", ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).getDoorList());
            startActivity(intent);
        }

    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shortcut is raised again only when the presenter holds at least one door; a null or
        // empty list skips that step, while loadLocalDoorList runs on every resume.
        if (null != ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).getDoorList()
                && ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).getDoorList().size() > 0 && doorListView != null) {
            commonDoorText.bringToFront();
        }
        ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).loadLocalDoorList();
    }

    private void initShareDialog() {
        shareDialog = new DoorQrCodeDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the invite_share button reacts, by stopping door control;
                // setCancelable(false) keeps the back key from dismissing the dialog.
                if (v.getId() == R.id.invite_share) {
                    ((OldDoorListContract.OldDoorListPresenterApi) mPresenter).stopDoorControl();
                }
            }
        });
        shareDialog.setCancelable(false);
    }

}
