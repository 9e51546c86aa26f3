/*
 * Shows the user's common doors in a four-column grid of up to six cells and opens a door when its
 * cell is tapped. The presenter loads the doors in initDatas and owns the list the adapter was
 * built from in initViews. Its view callbacks redraw the grid, show the open-result dialog, show a
 * door's QR code, grant points after a successful open and show a door's shutter popup. The
 * adapter and the QR dialog are created in initViews, so the callbacks that use them rely on
 * initViews running before loading starts.
 */
package com.bralevan.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV2.adapter.OpenDoorListAdapter;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.doorV2.view.DoorTipDialogHelper;
import com.bralevan.module.doorV2.view.ShutterPopupWindow;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.NewCommonDoorListContract;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.NewCommonDoorListPresenter;
import com.bralevan.presenter.social.callback.IntegralGrant;

/**
 * 常用门禁：the common doors chosen in the door settings (NewCommonDoorListPresenter), a tap opens
 * the door.
 */
public class NewCommonDoorListActivity extends BaseActivity implements View.OnClickListener {

    private OpenDoorListAdapter doorAdapter;
    private DoorQrCodeDialog codeDialog;

    @Override
    protected IBasePresenter createPresenter() {
        // Anonymous view that routes each presenter callback to this screen's widgets and dialogs.
        return new NewCommonDoorListPresenter(new NewCommonDoorListContract.NewCommonDoorListView(this) {
            @Override
            public void onDoorListChanged() {
                // Emptiness is read from the presenter's list when the callback runs. The
                // empty-hint text is set only when the list is empty, but the empty view's
                // visibility is updated in both cases.
                boolean empty = presenter().getAccessInfos().isEmpty();
                if (empty) {
                    setEmptyViewImgAndText(0, 0, R.string.common_door_list_empty);
                }
                findViewById(R.id.refresh_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
                doorAdapter.notifyDataSetChanged();
            }

            @Override
            public void showOpenResult(String accessName, String content) {
                DoorTipDialogHelper.showTipDialog(NewCommonDoorListActivity.this, accessName, content);
            }

            @Override
            public void showMessage(String accessName, String accessAddress) {
                // The QR dialog is created once and reused, so sharing is switched off and the
                // name and code are set again before every show.
                codeDialog.setShareEnabled(false);
                codeDialog.setDoorName(accessName);
                codeDialog.showQrCode(accessAddress);
                codeDialog.show();
            }

            @Override
            public void showOpenSuccess() {
                // Reports the openDoor code so the user earns points for a successful open.
                IntegralGrant.grantIntegral(NewCommonDoorListActivity.this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void showAccessInfo(AccessInfo accessInfo) {
                new ShutterPopupWindow(NewCommonDoorListActivity.this, accessInfo).showPopup();
            }
        });
    }

    /**
     * Casts the base mPresenter field to this screen's presenter API, which is the object
     * createPresenter supplies.
     */
    private NewCommonDoorListContract.CommonDoorListPresenterApi presenter() {
        return (NewCommonDoorListContract.CommonDoorListPresenterApi) mPresenter;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.new_common_door_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.door_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // Passes this activity as the tap listener and 6 as the cap, so a seventh common door is
        // never drawn.
        doorAdapter = new OpenDoorListAdapter(this, presenter().getAccessInfos(), R.layout.open_door_list_item, this, 6);
        list.setAdapter(doorAdapter);
        codeDialog = new DoorQrCodeDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.invite_share) {
                    // Only the invite_share button stops door control; other clicks in the dialog
                    // are ignored here.
                    presenter().stopDoorControl();
                }
            }
        });
        // Back and outside touches cannot dismiss the dialog, so it closes only through its own
        // controls.
        codeDialog.setCancelable(false);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        presenter().loadCommonDoors();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.image_container && v.getTag() != null) {
            // The tag is the door object the adapter stored at bind time. It is handed over
            // untyped and may be an AccessInfo or a DoorInfo.
            presenter().openDoor(v.getTag());
        }
    }
}
