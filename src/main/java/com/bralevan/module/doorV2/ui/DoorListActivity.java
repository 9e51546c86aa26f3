/*
 * Shows the user's doors in a four-column grid that does not scroll vertically. A tap on a door's
 * image opens that door, and a drag reorders the doors. A DoorListPresenter supplies the door list
 * that both the adapter and the NewDragItemTouchHelper use. Its view callbacks show result
 * dialogs, a QR share dialog and a shutter popup, and grant points. Leaving the screen saves the
 * order through the presenter. The close button hides with a rotation, and a Handler that holds
 * the activity weakly finishes it 200 ms later with a slide-out.
 */
package com.bralevan.module.doorV2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.LotteryPresenter;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV2.adapter.OpenDoorListAdapter;
import com.bralevan.module.doorV2.helper.NewDragItemTouchHelper;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.doorV2.view.DoorTipDialogHelper;
import com.bralevan.module.doorV2.view.ShutterPopupWindow;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.DoorListContract;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.DoorListPresenter;
import com.bralevan.presenter.social.callback.IntegralGrant;

import java.lang.ref.WeakReference;

public class DoorListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created on first use by showDoorError or hideLoading, then reused, and cancelled in
	 * onDestroy.
	 */
	LotteryPresenter loadingHelper;
	// 门列表
	private RecyclerView doorListView;
	// 门列表adapter
	private OpenDoorListAdapter doorAdapter;
	private GridLayoutManager gridLayoutManager;

	// 关闭按钮
	private ImageView closeButton ;

	private DoorQrCodeDialog shareDialog;

	// 拖拽帮助类
	private NewDragItemTouchHelper dragHelper;
	private ItemTouchHelper itemTouchHelper;

	@Override
	protected IBasePresenter createPresenter() {
		return buildPresenter();
	}

	/**
	 * Message 0 comes only from the close button; it finishes the screen with a fade in and a
	 * slide out toward the bottom.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				finish() ;
				overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
				break;
		}
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.open_door_list_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView)findViewById(R.id.title)).setText(R.string.open_door);
		findViewById(R.id.LButton).setVisibility(View.INVISIBLE);
		closeButton = findViewById(R.id.btn_close) ;
		closeButton.setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);

		TextView guideView = findViewById(R.id.doorlist_guide) ;
		Intent intent = getIntent() ;
		// A "from" extra equal to service switches to the alternate guide text; a missing or
		// different value keeps the layout's text.
		if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("from")) && "service".equals(intent.getStringExtra("from"))){
			guideView.setText(getResources().getString(R.string.doorlist_guide_new)) ;
		}

		setupDoorList();
	}

	private void setupDoorList() {
		doorListView = findViewById(R.id.door_list);
		// Vertical scrolling is turned off on the layout manager, so the grid itself never
		// scrolls.
		gridLayoutManager = new GridLayoutManager(this, 4) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		doorListView.setLayoutManager(gridLayoutManager);

		// The adapter and the drag helper each get the presenter's getDoorList result, so a drag
		// reorders what the adapter shows when both calls return the same list.
		doorAdapter = new OpenDoorListAdapter(this, ((DoorListContract.DoorListPresenterApi) mPresenter).getDoorList(), R.layout.open_door_list_item, itemClickListener,8);
		doorListView.setAdapter(doorAdapter);
		dragHelper = new NewDragItemTouchHelper(this, doorAdapter, ((DoorListContract.DoorListPresenterApi) mPresenter).getDoorList(), gridLayoutManager);
		itemTouchHelper = new ItemTouchHelper(dragHelper);
		// initEvents relies on doorAdapter and itemTouchHelper created here to link drag requests
		// from the adapter.
		itemTouchHelper.attachToRecyclerView(doorListView);

		setupShareDialog(this);
	}

	private void setupShareDialog(Context context) {
		shareDialog = new DoorQrCodeDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the share button stops door control; other clicks routed here do nothing.
				if (view.getId() == R.id.invite_share) {
					((DoorListContract.DoorListPresenterApi) mPresenter).stopDoorControl();
				}
			}
		});
		// The back key does not dismiss the dialog.
		shareDialog.setCancelable(false);
	}

	@Override
	protected void initDatas() {
		((DoorListContract.DoorListPresenterApi) mPresenter).loadDoorList();
	}

	@Override
	protected void initEvents() {
		// The helper turns off long-press drag, so the adapter's drag-start event passed to
		// startDrag is the only way a reorder begins.
		doorAdapter.setOnDragStartListener(new OpenDoorListAdapter.OnDragStartListener() {
			@Override
			public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
				itemTouchHelper.startDrag(viewHolder);
			}
		});
	}

	protected DoorListPresenter buildPresenter() {
		return new DoorListPresenter(new DoorListContract.DoorListView(this) {
			@Override
			public void onDoorListChanged() {
				// Presenter refreshes are skipped while a drag is under way so a rebind doesn't
				// disturb the moving item; the helper's clearView rebinds once it is dropped.
				if (!dragHelper.isDragging()) {
					doorAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void showEmptyView() {
				super.showEmptyView();
				DoorListActivity.this.setEmptyViewImgAndText(0, R.string.open_door_list_empty_tips);
				DoorListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
			}

			@Override
			public void showOpenResult(String accessName, String content) {
				super.showOpenResult(accessName, content);
				DoorTipDialogHelper.showTipDialog(DoorListActivity.this, accessName, content);
			}

			@Override
			public void showMessage(String accessName, String accessAddress) {
				super.showMessage(accessName, accessAddress);
				// Sharing is off while a QR code for the address is shown; setDoorOpen later turns
				// it on or off from the open result.
				shareDialog.setShareEnabled(false);
				shareDialog.setDoorName(accessName);
				shareDialog.showQrCode(accessAddress);
				shareDialog.show();
			}

			@Override
			public void setDoorOpen(String accessName, boolean open) {
				super.setDoorOpen(accessName, open);
				shareDialog.setDoorName(accessName);
				shareDialog.setShareEnabled(open);
				shareDialog.show();
			}

			@Override
			public void showOpenSuccess() {
				IntegralGrant.grantIntegral(DoorListActivity.this, IntegralBussEnums.OPENDOOR.value());
			}

			@Override
			public void showLoadingDoor() {
				super.showLoadingDoor();
				// Loading a door closes this screen with the same slide-out as the close button.
				DoorListActivity.this.finish();
				DoorListActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
			}

			@Override
			public void showDoorError(String accessAddress) {
				super.showDoorError(accessAddress);
				// The lottery helper is created here if hideLoading has not already made it.
				if (loadingHelper == null) {
					loadingHelper = new LotteryPresenter(DoorListActivity.this);
				}
				loadingHelper.requestGift(accessAddress);
			}

			@Override
			public void hideLoading() {
				super.hideLoading();
				if (loadingHelper == null) {
					loadingHelper = new LotteryPresenter(DoorListActivity.this);
				}
				loadingHelper.reportOpenDoor();
			}

			@Override
			public void showShutterWindow(AccessInfo accessInfo) {
				super.showShutterWindow(accessInfo);
				ShutterPopupWindow popupWindow = new ShutterPopupWindow(DoorListActivity.this, accessInfo) ;
				popupWindow.showPopup();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCloseButtonVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		// After the base pause, the presenter saves the list in its current order, including drag
		// changes, then posts that the list changed.
		super.onPause();
		((DoorListContract.DoorListPresenterApi) mPresenter).saveDoorList();
		((DoorListContract.DoorListPresenterApi) mPresenter).postDoorListChanged();
	}

	@Override
	protected void onDestroy() {
		// Pending close messages are dropped so no finish is dispatched after destruction, and
		// open lottery requests are cancelled.
		handler.removeCallbacksAndMessages(null);
		if (loadingHelper != null) {
			loadingHelper.cancelRequests();
			loadingHelper = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_close) {
			setCloseButtonVisibility(View.GONE);
			// The 200 ms delay lets the hide rotation play before message 0 finishes the activity.
			handler.sendEmptyMessageDelayed(0, 200L);
		} else if (id == R.id.setting) {
			startActivity(new Intent(this, OpenDoorAlarmSettingActivity.class));
		}
	}

	private void setCloseButtonVisibility(int v) {
		// Nothing happens when the button is absent or already in the requested state, so onResume
		// does not replay the show animation when the button is already visible.
		if (closeButton != null && closeButton.getVisibility() != v) {
			closeButton.setVisibility(v);
			if(View.GONE == v){
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_hide);
				closeButton.setAnimation(anim);
			}else {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_display);
				closeButton.setAnimation(anim);
			}

		}
	}

	/**
	 * Keeps only a weak reference to the activity so queued messages don't hold it in memory; once
	 * it is cleared, messages are dropped.
	 */
	private static final class ActivityHandler extends Handler {
		WeakReference<DoorListActivity> activityRef;

		public ActivityHandler(DoorListActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() != null) {
				activityRef.get().dispatchMessage(msg) ;
			}
		}
	}

	private Handler handler = new ActivityHandler(this) ;
	@Override
	protected int getSystemBarColor() {
		return R.color.bar_color;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only taps on an image container that has a tag open a door, and the tag goes to the
			// presenter unchanged.
			if (view.getId() == R.id.image_container) {
				if (view.getTag() != null) {
					((DoorListContract.DoorListPresenterApi) mPresenter).openDoor(view.getTag());
				}
			}
		}
	};
}
