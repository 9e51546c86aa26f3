/*
 * Shows the elevator groups in a grid, lets the user pick an elevator and then a floor, and sends
 * that choice to the presenter. initViews sets up the hardware and initDatas asks the presenter
 * for the elevator list, which comes back through the anonymous view's showElevatorList. Tapping
 * an elevator opens FloorSelectDialog, and the chosen floor goes to submitSelection.
 * submitSelection either calls controlElevator directly or requests a QR code, which waitingDialog
 * then shows. The chosen elevator, floor and floor name are kept in fields, so the dialog's
 * confirm button and the open-status message can read them later.
 */
package com.bralevan.module.elevator.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.doorV2.view.DoorTipDialogHelper;
import com.bralevan.module.elevator.adapter.ElevatorRecycleAdapter;
import com.bralevan.module.elevator.floor.FloorSelectDialog;
import com.bralevan.presenter.hardware.elevator.ElevatorControlContract;
import com.bralevan.presenter.hardware.elevator.ElevatorControlPresenter;
import com.raltero.door.status.OpenStatus;

import java.util.List;

public class ElevatorControlActivity extends BaseActivity{

    /**
     * ElevatorRecycleAdapter calls this with the position of the tapped elevator, which is an
     * index into that group's getElevGroupList.
     */
    public interface ElevatorItemClickListener{
        void onElevatorClick(int position);
    }
    private Button backButton;
    private LinearLayout container;
    /**
     * A single dialog serves both the QR code and the QR error state. Its confirm button asks for
     * a new QR code for the stored selection.
     */
    private DoorQrCodeDialog waitingDialog;

    /**
     * Set together with selectedFloor in submitSelection before the elevator type is checked. Both
     * stay null until the first floor is picked.
     */
    ElevatorInfo.Elevtor selectedElevator;
    ElevatorInfo.Elevtor.Floors selectedFloor;

    /**
     * Stored when a floor is picked and put into the success message in onOpenStatus.
     */
    private String selectedFloorName;

    @Override
    protected IBasePresenter createPresenter() {
        return createControlPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.elevator_control_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (Button)findViewById(R.id.LButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the menu title inherited from BaseActivity when it is not empty; otherwise it falls
        // back to the default elevator title.
        backButton.setText(TextUtils.isEmpty(mMenuTitle) ? getResources().getString(R.string.elevator_control) : mMenuTitle);
        container = (LinearLayout) findViewById(R.id.elevator_list_ll);
        waitingDialog = new DoorQrCodeDialog(this, createConfirmListener());
        // Because the dialog is not cancelable, the back key does not close it; only its own
        // controls do.
        waitingDialog.setCancelable(false);
        waitingDialog.hideDivider();
        ((ElevatorControlContract.ElevatorControlPresenterApi) mPresenter).initHardware();
    }

    @Override
    protected void initDatas() {
        // After the base setup, loadElevators is called here. Its result reaches
        // showElevatorGroups through the view's showElevatorList.
        super.initDatas();
        ((ElevatorControlContract.ElevatorControlPresenterApi) mPresenter).loadElevators();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    protected ElevatorControlContract.ElevatorControlPresenterApi createControlPresenter() {
        // The anonymous view forwards each presenter callback to this activity's dialogs, fields
        // and tip helper.
        return new ElevatorControlPresenter(new ElevatorControlContract.ElevatorControlView(this){

            @Override
            public void showElevatorList(List<ElevatorInfo> data) {
                showElevatorGroups(data);
            }

            @Override
            public void onOpenStatus(OpenStatus status) {
                // Only success and failure show a tip; any other status is ignored. The success
                // text takes the floor name saved when the floor was picked.
                if (status == OpenStatus.OPENDOOR_SUCCESS){
                    String message = String.format(getResources().getString(R.string.call_elevator_success),
                            selectedFloorName);
                    DoorTipDialogHelper.showTip(message);
                }else if (status == OpenStatus.OPENDOOR_FAIL){
                    DoorTipDialogHelper.showTip(getString(R.string.select_correct_elevator));
                }
            }

            @Override
            public void showQrCodeError() {
                // The error state shows the same dialog with sharing enabled and without loading a
                // new code. The success path below disables sharing and loads the URL first.
                waitingDialog.setShareEnabled(true);
                waitingDialog.show();
            }

            @Override
            public void showQrCode(String url) {
                waitingDialog.setShareEnabled(false);
                waitingDialog.showQrCode(url);
                waitingDialog.show();
            }
        });
    }

    private View.OnClickListener createConfirmListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any floor has been picked both fields are null, so confirming does
                // nothing.
                if (selectedElevator != null && selectedFloor != null){
                    ((ElevatorControlContract.ElevatorControlPresenterApi) mPresenter)
                            .requestQrCode(selectedFloor, selectedElevator);
                }
            }
        };
    }

    /**
     * Each group with a non-empty elevator list adds one titled grid to the container, and groups
     * whose list is null or empty are skipped. Existing children are never removed, so every call
     * adds more groups.
     */
    private void showElevatorGroups(List<ElevatorInfo> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // The loop variable is final so the click listener can capture the group it belongs
            // to.
            for (final ElevatorInfo elevatorInfo : dataList) {
                List<ElevatorInfo.Elevtor> elevtors = elevatorInfo.getElevGroupList();
                if (elevtors != null && elevtors.size() > 0) {
                    View view = getLayoutInflater().inflate(R.layout.elevator_group_gridview, null);
                    TextView elevatorName = (TextView) view.findViewById(R.id.unit_title_text);
                    elevatorName.setText(elevatorInfo.getBuildUnit());
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.elevator_group_gridview);
                    // Three columns, laid out vertically. For example, seven elevators take three
                    // rows: 3, 3 and 1.
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    ElevatorRecycleAdapter adapter = new ElevatorRecycleAdapter(this, elevtors, R.layout.elevator_control_gridview_item,
                            new ElevatorItemClickListener() {
                                @Override
                                public void onElevatorClick(int position) {
                                    // position indexes this group's list, and openFloorSelection
                                    // reads the elevator back from the same list.
                                    openFloorSelection(elevatorInfo, position);
                                }
                            });
                    recyclerView.setAdapter(adapter);
                    container.addView(view);
                }
            }
        }
    }

    private void openFloorSelection(final ElevatorInfo elevatorInfo, int elevatorPosition) {
        final ElevatorInfo.Elevtor elevator = elevatorInfo.getElevGroupList().get(elevatorPosition);
        final List<ElevatorInfo.Elevtor.Floors> floors = elevator.getFloors();
        // An elevator with no floors shows the network-error tip and opens no dialog.
        if(floors == null || floors.size() == 0){
            DoorTipDialogHelper.showTip(R.string.net_is_error_new);
            return;
        }
        FloorSelectDialog floorSelectDialog = new FloorSelectDialog(this, floors, new FloorSelectDialog.FloorSelectListener() {
            @Override
            public void onFloorSelected(int position) {
                // The name is saved before submitting so that onOpenStatus can show it once the
                // result arrives.
                selectedFloorName = floors.get(position).getManufacturerFloor();
                submitSelection(floors.get(position),elevator, elevatorInfo.getKeyU());
            }
        });
        floorSelectDialog.show();
    }

    /**
     * The fields are updated even if no request follows. Type "0" with an empty keyU only shows a
     * tip. Type "0" with a key calls controlElevator with the floor's getFloor value. Any other
     * type, for example "1", requests a QR code instead.
     */
    private void submitSelection(ElevatorInfo.Elevtor.Floors floors, ElevatorInfo.Elevtor elevator, String keyU) {
        selectedFloor = floors;
        selectedElevator = elevator;
        if (selectedElevator != null){
            if (selectedElevator.getElevType().equals("0")){//ble type
                if (TextUtils.isEmpty(keyU)){
                    DoorTipDialogHelper.showTip(getString(R.string.net_is_error_new));
                }else {
                    ((ElevatorControlContract.ElevatorControlPresenterApi) mPresenter)
                            .controlElevator(floors.getFloor(), elevator, keyU);
                }
            }else{
                ((ElevatorControlContract.ElevatorControlPresenterApi) mPresenter).requestQrCode(floors, elevator);
            }
        }
    }
}
