/*
 * A door access screen that shows a four-column grid of doors, which can be tapped to open or
 * dragged to reorder, and a QR tab used when the presenter reports special doors. The presenter
 * built in newPresenter supplies the door lists and calls back into an anonymous DoorListView.
 * That view switches the header, QR and list sections, fills the single invite dialog and hands
 * gift and report calls to a lazily created LotteryPresenter. Pausing asks the presenter to
 * refresh and publish door changes. The close button defers finish through a Handler that holds
 * the activity weakly.
 */
package com.bralevan.module.doorV3.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.LotteryPresenter;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV2.adapter.OpenDoorListAdapter;
import com.bralevan.module.doorV2.helper.DragItemTouchHelper;
import com.bralevan.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.doorV2.view.DoorTipDialogHelper;
import com.bralevan.module.doorV2.view.ShutterPopupWindow;
import com.bralevan.presenter.hardware.door.doorV3.DoorListContractV3.DoorListPresenterApi;
import com.bralevan.presenter.hardware.door.doorV3.DoorListContractV3.DoorListView;
import com.bralevan.presenter.hardware.door.doorV3.DoorListPresenterV3;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.scan.qrcode.QrCodeEncoder;

import java.lang.ref.WeakReference;

/**
 * @description    描述：门禁列表页面
 */

public class DoorListActivityV3 extends BaseActivity implements View.OnClickListener{

    private RecyclerView doorListView;
    private OpenDoorListAdapter adapter;
    private GridLayoutManager layoutManager;
    private ImageView closeButton;
    private LinearLayout headerLayout;
    private RelativeLayout btnLayout;
    private RelativeLayout allDoorLayout;
    private RelativeLayout qrCodeLayout;
    private DragItemTouchHelper dragHelper;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The handler holds the activity only through a WeakReference, so a pending delayed close does
     * not keep a finished activity reachable. onDestroy also removes every queued message.
     */
    private Handler handler = new UiHandler(this);
    private View.OnClickListener doorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag is passed unchanged to the presenter as the door to open. Taps on
            // other views, or on a container with no tag, are ignored.
            if (v.getId() == R.id.image_container && v.getTag() != null) {
                ((DoorListPresenterApi) mPresenter).openDoor(v.getTag());
            }
        }
    };
    /**
     * There is one dialog instance for the whole page. It is created in initRecyclerView and
     * reused by both showInviteCode and showInviteDialog.
     */
    private DoorQrCodeDialog inviteShareDialog;
    /**
     * Created on first use by onGiftAuthCode or reportOpenDoor. It is cancelled and cleared in
     * onDestroy.
     */
    LotteryPresenter lotteryPresenter;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    private void handleUiMessage(Message msg) {
        //延迟消息：关闭页面
        if (msg.what == 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.door_list_activity_v3;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        headerLayout = (LinearLayout) findViewById(R.id.header_title);
        btnLayout = (RelativeLayout) findViewById(R.id.btn_lay);
        allDoorLayout = (RelativeLayout) findViewById(R.id.all_door_layout);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.qr_code_layout);

        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.qr_code_title).setOnClickListener(this);
        findViewById(R.id.all_door_title).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        TextView guideTextView = (TextView) findViewById(R.id.doorlist_guide);
        Intent intent = getIntent();
        // Only a "from" extra equal to "service" swaps the guide text. A missing or different
        // value keeps the layout's own text.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("from"))) {
            if("service".equals(intent.getStringExtra("from"))){
                guideTextView.setText(getResources().getString(R.string.doorlist_guide_new));
            }
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        doorListView = (RecyclerView) findViewById(R.id.door_list);
        // A four-column grid whose vertical scrolling is switched off, so the grid never scrolls
        // by itself.
        layoutManager = new GridLayoutManager(DoorListActivityV3.this, 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };   //创建布局管理
        doorListView.setLayoutManager(layoutManager);    //设置布局管理器
        // mPresenter must already be set when this runs, because getDoors() is read here to build
        // the adapter.
        adapter = new OpenDoorListAdapter(this, ((DoorListPresenterApi) mPresenter).getDoors(), R.layout.open_door_list_item, doorClickListener, 8);
        doorListView.setAdapter(adapter);
        // The drag helper gets the adapter, the door list and the layout manager. Dragging is
        // started by hand from the adapter's OnDragStartListener, which is wired up in initEvents.
        dragHelper = new DragItemTouchHelper(this ,adapter,((DoorListPresenterApi)mPresenter).getDoors(),layoutManager);
        itemTouchHelper= new ItemTouchHelper(dragHelper);
        itemTouchHelper.attachToRecyclerView(doorListView);

        //邀请好友对话框
        initInviteDialog(this);
    }


    private void initInviteDialog(final Context mContext) {
        inviteShareDialog = new DoorQrCodeDialog(mContext,  new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the invite_share view reacts, and it tells the presenter to stop its door
                // task.
                if(v.getId() == R.id.invite_share){
                    ((DoorListPresenterApi)mPresenter).stopDoorTask();
                }
            }
        });
        // Not cancelable, so the back key does not close the dialog. It has to be closed through
        // its own views.
        inviteShareDialog.setCancelable(false);
    }

    @Override
    protected void initDatas() {
        ((DoorListPresenterApi) mPresenter).loadDoorList();
    }

    @Override
    protected void initEvents() {

        // This relies on adapter and itemTouchHelper, so initRecyclerView must have run before
        // initEvents.
        adapter.setOnDragStartListener(new OpenDoorListAdapter.OnDragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                itemTouchHelper.startDrag(holder);
            }
        });
    }

    protected DoorListPresenterV3 newPresenter() {
        return new DoorListPresenterV3(new DoorListView(DoorListActivityV3.this) {
            @Override
            public void showDoorList() {
                // Any special doors switch the page to QR mode. The header and QR section are
                // shown, the list and buttons are hidden, and a QR load starts. For example, 2
                // special doors and 0 regular doors hide door_list_title. With no special doors,
                // the list mode is shown instead, and the empty page appears when getDoors() is
                // null or empty.
                if(((DoorListPresenterApi) mPresenter).getSpecialDoors() != null && ((DoorListPresenterApi) mPresenter).getSpecialDoors().size() > 0 ){
                    headerLayout.setVisibility(View.VISIBLE);
                    if(((DoorListPresenterApi) mPresenter).getDoors() != null && ((DoorListPresenterApi) mPresenter).getDoors().size() > 0) {
                        findViewById(R.id.door_list_title).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.door_list_title).setVisibility(View.GONE);
                    }
                    qrCodeLayout.setVisibility(View.VISIBLE);
                    allDoorLayout.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    ((DoorListPresenterApi)mPresenter).loadQrCode();
                }else{
                    headerLayout.setVisibility(View.GONE);
                    qrCodeLayout.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.VISIBLE);
                    allDoorLayout.setVisibility(View.VISIBLE);
                    if(((DoorListPresenterApi) mPresenter).getDoors() != null && ((DoorListPresenterApi) mPresenter).getDoors().size() > 0) {
                        //关闭空页面
                        findViewById(R.id.refresh_empty).setVisibility(View.GONE);
                    }else{
                        //显示空页面，设置空页面提示
                        setEmptyViewImgAndText(0, R.string.open_door_list_empty_tips);
                        findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
                    }
                }
                // The refresh is skipped while an item is being dragged, so the grid is not
                // rebuilt under the dragged item. A later showDoorList call refreshes it.
                if(!dragHelper.isDragging()) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showEmptyView() {
                super.showEmptyView();
                btnLayout.setVisibility(View.VISIBLE);
                allDoorLayout.setVisibility(View.VISIBLE);
                ((View) findViewById(R.id.scroll)).setVisibility(View.GONE);
                setEmptyViewImgAndText(0, R.string.open_door_list_empty_tips);
                (findViewById(R.id.refresh_empty)).setVisibility(View.VISIBLE);
            }

            @Override
            public void showDoorTips(String doorName, String tips) {
                super.showDoorTips(doorName, tips);
                DoorTipDialogHelper.showTipDialog(DoorListActivityV3.this,doorName,tips);
            }

            @Override
            public void showInviteCode(String code, String msg) {
                super.showInviteCode(code, msg);
                inviteShareDialog.setShareEnabled(false);
                inviteShareDialog.setDoorName(code);
                inviteShareDialog.showQrCode(msg);
                inviteShareDialog.show();
            }

            @Override
            public void showInviteDialog(String doorName, boolean isSuccess) {
                super.showInviteDialog(doorName, isSuccess);
                inviteShareDialog.setDoorName(doorName);
                inviteShareDialog.setShareEnabled(isSuccess);
                inviteShareDialog.show();
            }

            @Override
            public void onOpenDoorSuccess() {
                //成功打开门禁
                IntegralGrant.grantIntegral(DoorListActivityV3.this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void closePage() {
                super.closePage();
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
            }

            @Override
            public void onGiftAuthCode(String giftAuthCode) {
                super.onGiftAuthCode(giftAuthCode);
                // The presenter is created on the first gift or report call and reused after that.
                if(lotteryPresenter == null ){
                    lotteryPresenter =new LotteryPresenter(DoorListActivityV3.this);
                }
                lotteryPresenter.requestGift(giftAuthCode);
            }
            @Override
            public void reportOpenDoor() {
                super.reportOpenDoor();
                if(lotteryPresenter == null ){
                    lotteryPresenter =new LotteryPresenter(DoorListActivityV3.this);
                }
                lotteryPresenter.reportOpenDoor();
            }

            @Override
            public void showShutter(AccessInfo accessInfo) {
                super.showShutter(accessInfo);
                // A new popup window is created and shown for each call.
                ShutterPopupWindow popupWindow = new ShutterPopupWindow(DoorListActivityV3.this, accessInfo);
                popupWindow.showPopup();
            }

            @Override
            public void showQrCode(String url ,int loadStatus) {
                super.showQrCode(url, loadStatus);
                // Delegates to the activity's private showQrCode, which updates the QR section.
                DoorListActivityV3.this.showQrCode(url ,loadStatus);
            }
        });
    }


    /**
     * Status 1 with a non-empty url encodes the url into a bitmap, raises the screen brightness
     * and makes the code tappable to reload. Status 2 shows the failure image, which can be tapped
     * to retry. Status 3 shows the permission image, which cannot be tapped. Any other status, or
     * status 1 with an empty url, changes nothing.
     */
    private void showQrCode(String url  , int loadStatus) {
        ImageView qrCodeImg =  (ImageView) findViewById(R.id.qr_code_iv);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.code_empty_layout);
        ImageView codeEmptyImg = (ImageView) findViewById(R.id.code_empty_img);
        TextView codeEmptyTxt = (TextView) findViewById(R.id.code_empty_txt);
        //显示二维码
        if(1 == loadStatus && !TextUtils.isEmpty(url)){
            findViewById(R.id.code_data_layout).setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The QR bitmap is requested at this dimension's pixel size.
            int request_width_height = getResources().getDimensionPixelSize(R.dimen.x440);
            Bitmap bitmap = QrCodeEncoder.createQrCode(DoorListActivityV3.this,url, request_width_height);
            qrCodeImg.setImageBitmap(bitmap);
            ScreenUtils.setBrightness(DoorListActivityV3.this, 1.0f);// 最大亮度
            qrCodeImg.setOnClickListener(this);
            //显示二维码加载失败界面
        }else if(2 == loadStatus) {
            emptyLayout.setVisibility(View.VISIBLE);
            codeEmptyImg.setImageDrawable(getResources().getDrawable(R.drawable.load_fail));
            codeEmptyTxt.setText(R.string.request_fail);
            codeEmptyImg.setOnClickListener(this);
            // Made clickable again because status 3 switches clicking off on the same image.
            codeEmptyImg.setClickable(true);
            //显示权限未开通空页面
        }else if(3 == loadStatus){
            emptyLayout.setVisibility(View.VISIBLE);
            codeEmptyImg.setImageDrawable(getResources().getDrawable(R.drawable.default_permission));
            codeEmptyTxt.setText(R.string.qr_request_permission);
            codeEmptyImg.setClickable(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The header is visible only in QR mode, so the close button reappears on resume only in
        // list mode.
        if (headerLayout.getVisibility() != View.VISIBLE) {
            setCloseButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((DoorListPresenterApi)mPresenter).refreshDoorList();
        ((DoorListPresenterApi)mPresenter).notifyDoorsChanged();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending close message keeps handleUiMessage from calling finish after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if(lotteryPresenter != null){
            lotteryPresenter.cancelRequests();
            lotteryPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button first plays its hide animation. The page closes 200 ms later through
        // handleUiMessage, so the animation can be seen.
        if (id == R.id.btn_close) {
            setCloseButtonVisibility(View.GONE);
            // 以一个延迟的消息来关闭本界面
            handler.sendEmptyMessageDelayed(0, 200);

        } else if (id == R.id.LButton) {
            // Closes at once, without the delayed close-button animation.
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
        } else if (id == R.id.setting) {
            startActivity(new Intent(this,OpenDoorAlarmSettingActivity.class));
        }else if (id == R.id.qr_code_title) {
            // The tapped tab gets the Txt_1_B_44 style and the other tab gets Txt_3_R_26.
            qrCodeLayout.setVisibility(View.VISIBLE);
            allDoorLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            ((TextView)v).setTextAppearance(this,R.style.Txt_1_B_44);
            ((TextView)findViewById(R.id.all_door_title)).setTextAppearance(this,R.style.Txt_3_R_26);
            View codeDataLayout = findViewById(R.id.code_data_layout);
            // Brightness is raised again only when a QR code is actually on screen, not when the
            // failure or permission page is showing.
            if(codeDataLayout.getVisibility() == View.VISIBLE) {
                ScreenUtils.setBrightness(DoorListActivityV3.this, 1.0f);
            }
        } else if (id == R.id.all_door_title) {
            qrCodeLayout.setVisibility(View.GONE);
            allDoorLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
            // Hidden directly, without the hide animation that setCloseButtonVisibility would
            // play.
            closeButton.setVisibility(View.GONE);
            ((TextView)v).setTextAppearance(this,R.style.Txt_1_B_44);
            ((TextView)findViewById(R.id.qr_code_title)).setTextAppearance(this,R.style.Txt_3_R_26);
            ScreenUtils.setBrightness(DoorListActivityV3.this, -1.0f);// 使用默认亮度
        } else if(id == R.id.code_empty_img || id == R.id.qr_code_iv){
            ((DoorListPresenterApi)mPresenter).loadQrCode();
        }
    }

    private void setCloseButtonVisibility(int visibility) {
        // Nothing happens if the button already has that visibility, so repeated onResume calls do
        // not replay the animation. GONE plays the hide rotation, and any other value plays the
        // display rotation.
        if (closeButton != null && closeButton.getVisibility() != visibility) {
            closeButton.setVisibility(visibility);
            Animation anim;
            if(View.GONE == visibility){
                anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_hide);
                closeButton.setAnimation(anim);
            }else{
                anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_display);
                closeButton.setAnimation(anim);
            }
        }
    }

    @Override
    protected int getSystemBarColor() {
        return R.color.bar_color;
    }

    /**
     * Static, so it holds no implicit reference to the activity. Messages reach the activity only
     * while the weak reference is still set.
     */
    private static final class UiHandler extends Handler {
        WeakReference<DoorListActivityV3> activityRef;

        public UiHandler(DoorListActivityV3 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().handleUiMessage(msg);
            }
        }
    }
}
