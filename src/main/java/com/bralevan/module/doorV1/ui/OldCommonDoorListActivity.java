/*
 * Shows up to six common doors as tiles in two rows, slides them up into view after a short delay,
 * and slides them back down before closing. Tapping a tile asks the presenter to open that door;
 * showOpenStatus then shows a failure panel and enables the always-failed link. Animation steps
 * run as delayed messages on DoorAnimHandler: one message starts the show sequence, one per tile
 * shows or hides it, and the hide listener posts the finish message once the tile at the last door
 * index ends. initDatas loads the doors before refreshDoorLayout reads them, and tile slots 1 to 6
 * map to list indices 0 to 5.
 */
package com.bralevan.module.doorV1.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV1.view.TranslationEvaluator;
import com.bralevan.module.doorV2.ui.OpenDoorStrategyActivity;
import com.bralevan.module.doorV2.view.ShutterPopupWindow;
import com.bralevan.presenter.hardware.door.doorV1.BasicOpen.OldCommonDoorContract;
import com.bralevan.presenter.hardware.door.doorV1.BasicOpen.OldCommonDoorPresenter;
import com.raltero.door.status.OpenStatus;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class OldCommonDoorListActivity extends BaseActivity implements View.OnClickListener {
    private TextView openingText;
    private View openFailedContainer;
    private TextView moreButton;
    private ImageView closeButton;
    /**
     * Posts every animation step; created in initViews, so it exists before initDatas queues the
     * first message, and onDestroy clears its queue.
     */
    private DoorAnimHandler animHandler;
    private View alwaysFailedContainer;

    private LinearLayout doorContainer1;
    private LinearLayout doorContainer2;
    private LinearLayout doorDetailsContainer1;
    private ImageView doorImage1;
    private TextView doorName1;
    private LinearLayout doorDetailsContainer2;
    private ImageView doorImage2;
    private TextView doorName2;
    private LinearLayout doorDetailsContainer3;
    private ImageView doorImage3;
    private TextView doorName3;
    private LinearLayout doorDetailsContainer4;
    private ImageView doorImage4;
    private TextView doorName4;
    private LinearLayout doorDetailsContainer5;
    private ImageView doorImage5;
    private TextView doorName5;
    private LinearLayout doorDetailsContainer6;
    private ImageView doorImage6;
    private TextView doorName6;

    long lastClickTime;

    /**
     * Door taps return early while this flag is true.
     */
    private AtomicBoolean isOpening = new AtomicBoolean(false);

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    protected OldCommonDoorPresenter newPresenter() {
        return new OldCommonDoorPresenter(new OldCommonDoorContract.OldCommonDoorView(this) {
            @Override
            public void showOpenStatus(OpenStatus status) {
                openingText.setVisibility(View.GONE);
                if (status != OpenStatus.OPENDOOR_SUCCESS) {
                    openFailedContainer.setVisibility(View.VISIBLE);
                    alwaysFailedContainer.setEnabled(true);
                }
            }

            @Override
            public void showAccessInfo(AccessInfo accessInfo) {
                super.showAccessInfo(accessInfo);
                ShutterPopupWindow pop = new ShutterPopupWindow(OldCommonDoorListActivity.this, accessInfo);
                pop.showPopup();
            }
        });


    }

    @Override
    protected void requestedOrientation() {
        // Only API level 26 is exempt; 8.1 and later are still locked to portrait.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) { // 兼容android 8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.basic_open_door_act;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Metrics are initialised here because getScreenWidth is read below for the tile width.
        ScreenUtils.initMetrics(this);
        openFailedContainer = findViewById(R.id.open_door_failed_container);
        openingText = (TextView) findViewById(R.id.tx_opening_door);
        alwaysFailedContainer = findViewById(R.id.tx_always_failed_container);
        moreButton = (TextView) findViewById(R.id.tx_more);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        doorContainer1 = (LinearLayout) findViewById(R.id.door_container1);
        doorContainer2 = (LinearLayout) findViewById(R.id.door_container2);

        doorDetailsContainer1 = (LinearLayout) findViewById(R.id.door_details_container1);
        doorDetailsContainer2 = (LinearLayout) findViewById(R.id.door_details_container2);
        doorDetailsContainer3 = (LinearLayout) findViewById(R.id.door_details_container3);
        doorDetailsContainer4 = (LinearLayout) findViewById(R.id.door_details_container4);
        doorDetailsContainer5 = (LinearLayout) findViewById(R.id.door_details_container5);
        doorDetailsContainer6 = (LinearLayout) findViewById(R.id.door_details_container6);

        // Each tile gets a third of the screen width minus the x40 dimension, by integer division:
        // on a 1080 px screen with x40 at 40 px, (1080 - 40) / 3 = 346 px. One LayoutParams
        // instance is shared by all six containers.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.getDimenPixelSize(this, R.dimen.x40)) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        doorDetailsContainer1.setLayoutParams(layoutParams);
        doorDetailsContainer2.setLayoutParams(layoutParams);
        doorDetailsContainer3.setLayoutParams(layoutParams);
        doorDetailsContainer4.setLayoutParams(layoutParams);
        doorDetailsContainer5.setLayoutParams(layoutParams);
        doorDetailsContainer6.setLayoutParams(layoutParams);

        doorImage1 = (ImageView) findViewById(R.id.img_door1);
        doorImage2 = (ImageView) findViewById(R.id.img_door2);
        doorImage3 = (ImageView) findViewById(R.id.img_door3);
        doorImage4 = (ImageView) findViewById(R.id.img_door4);
        doorImage5 = (ImageView) findViewById(R.id.img_door5);
        doorImage6 = (ImageView) findViewById(R.id.img_door6);

        doorName1 = (TextView) findViewById(R.id.tx_door_name1);
        doorName2 = (TextView) findViewById(R.id.tx_door_name2);
        doorName3 = (TextView) findViewById(R.id.tx_door_name3);
        doorName4 = (TextView) findViewById(R.id.tx_door_name4);
        doorName5 = (TextView) findViewById(R.id.tx_door_name5);
        doorName6 = (TextView) findViewById(R.id.tx_door_name6);
        animHandler = new DoorAnimHandler(this);
    }

    @Override
    public void initDatas() {
        ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).loadCommonDoors();
        moreButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        // Code -1 matches none of the codes 1 to 3, so after 500 ms the handler's default branch
        // calls startShowAnimation; refreshDoorLayout below runs before then and leaves the filled
        // tiles INVISIBLE, ready to slide in.
        animHandler.sendEmptyMessageDelayed(-1, 500);
        ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).startOpenController();
        // Runs after loadCommonDoors because it reads getCommonDoors for the tile count and names.
        refreshDoorLayout();
    }

    @Override
    protected void initEvents() {
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        alwaysFailedContainer.setOnClickListener(this);
    }

    /**
     * Row one is always made visible, row two only for more than three doors. Tile 1 is filled for
     * any non-empty list and the exact count picks how many further tiles to fill: 4 doors fill
     * tiles 1 to 4 from indices 0 to 3, and an empty list fills none.
     */
    private void refreshDoorLayout() {
        doorContainer1.setVisibility(View.VISIBLE);
        if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() > 3) {
            doorContainer2.setVisibility(View.VISIBLE);
        }
        if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() > 0) {
            setupDoor1();
        }
        if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() == 2) {
            setupDoor2();
        } else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() == 3) {
            setupDoor2();
            setupDoor3();
        } else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() == 4) {
            setupDoor2();
            setupDoor3();
            setupDoor4();
        } else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() == 5) {
            setupDoor2();
            setupDoor3();
            setupDoor4();
            setupDoor5();
        } else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() == 6) {
            setupDoor2();
            setupDoor3();
            setupDoor4();
            setupDoor5();
            setupDoor6();
        }
    }

    /**
     * Fills the sixth tile from index 5, so it is called only when the count is exactly 6. Like
     * every setupDoor method it leaves the tile INVISIBLE, keeping its layout space, until a show
     * message makes it VISIBLE.
     */
    private void setupDoor6() {
        doorDetailsContainer6.setVisibility(View.INVISIBLE);
        doorImage6.setBackgroundResource(R.drawable.btn_opendoor_img_major);
        doorName6.setText(((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(5)).name);
        doorDetailsContainer6.setOnClickListener(this);
    }

    /**
     * Fills the fifth tile from index 4; called only for counts of 5 or 6.
     */
    private void setupDoor5() {
        doorDetailsContainer5.setVisibility(View.INVISIBLE);
        doorImage5.setBackgroundResource(R.drawable.btn_opendoor_img_major);
        doorName5.setText(((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(4)).name);
        doorDetailsContainer5.setOnClickListener(this);
    }

    /**
     * Fills the fourth tile from index 3; called only for counts of 4 to 6.
     */
    private void setupDoor4() {
        doorDetailsContainer4.setVisibility(View.INVISIBLE);
        doorImage4.setBackgroundResource(R.drawable.btn_opendoor_img_major);
        doorName4.setText(((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(3)).name);
        doorDetailsContainer4.setOnClickListener(this);
    }

    /**
     * Fills the third tile from index 2; called only for counts of 3 to 6.
     */
    private void setupDoor3() {
        doorDetailsContainer3.setVisibility(View.INVISIBLE);
        doorImage3.setBackgroundResource(R.drawable.btn_opendoor_img_major);
        doorName3.setText(((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(2)).name);
        doorDetailsContainer3.setOnClickListener(this);
    }

    /**
     * Fills the second tile from index 1; called only for counts of 2 to 6.
     */
    private void setupDoor2() {
        doorDetailsContainer2.setVisibility(View.INVISIBLE);
        doorImage2.setBackgroundResource(R.drawable.btn_opendoor_img_major);
        doorName2.setText(((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(1)).name);
        doorDetailsContainer2.setOnClickListener(this);
    }

    private void setupDoor1() {
        doorDetailsContainer1.setVisibility(View.INVISIBLE);
        doorImage1.setBackgroundResource(R.drawable.btn_opendoor_img_major);
        doorName1.setText(((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(0)).name);
        doorDetailsContainer1.setOnClickListener(this);
    }

    /**
     * Called from the handler's default branch; three or fewer doors animate row one only, more
     * queue both rows.
     */
    public void startShowAnimation() {
        if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() <= 3) {
            queueShowAnimations(doorContainer1, null);
        } else {
            queueShowAnimations(doorContainer1, doorContainer2);
        }
    }

    /**
     * Queues one show message per child, 30 ms apart, stopping at the first GONE child. In the
     * two-row case row two's delays continue after row one's full child count: with three children
     * each, row one starts at 0, 30 and 60 ms and row two at 90, 120 and 150 ms. A GONE child in
     * row one only ends that row there, whereas the single-row branch returns.
     */
    private void queueShowAnimations(ViewGroup firstRow, ViewGroup secondRow) {
        if (secondRow != null) {
            for (int i = 0; i < firstRow.getChildCount(); i++) {
                View view = firstRow.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    break;
                }
                Message msg = Message.obtain();
                // Code 1 is MSG_SHOW_ITEM; the child travels in msg.obj.
                msg.what = 1;
                msg.obj = view;
                animHandler.sendMessageDelayed(msg, i * 30);
            }

            for (int i = 0; i < secondRow.getChildCount(); i++) {
                View view = secondRow.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    break;
                }
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = view;
                animHandler.sendMessageDelayed(msg, (firstRow.getChildCount() + i) * 30);
            }
        } else {
            for (int i = 0; i < firstRow.getChildCount(); i++) {
                View view = firstRow.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = view;
                animHandler.sendMessageDelayed(msg, i * 30);
            }
        }
    }

    /**
     * Reverse of the show order, so the bottom row's last child hides first. Each view is made
     * VISIBLE and gets a hide message carrying the door count in arg1 and its door index in arg2,
     * which HideAnimatorListener compares to decide when to finish.
     */
    private void queueHideAnimations(ViewGroup firstRow, ViewGroup secondRow) {
        if (secondRow != null) {
            for (int i = 0; i < secondRow.getChildCount(); i++) {
                View view = secondRow.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    break;
                }
                view.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size();
                // Second-row children take door indices from 3 upward.
                msg.arg2 = i + 3;
                msg.obj = view;
                // Delays count down along the row: with three children, i = 0, 1, 2 wait 60, 30
                // and 0 ms.
                animHandler.sendMessageDelayed(msg, (secondRow.getChildCount() - i - 1) * 30);
            }

            for (int i = 0; i < firstRow.getChildCount(); i++) {
                View view = firstRow.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    break;
                }
                view.setVisibility(View.VISIBLE);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size();
                msg.arg2 = i;
                msg.obj = view;
                // Row one follows row two: with three children in each, i = 0, 1, 2 wait 150, 120
                // and 90 ms.
                animHandler.sendMessageDelayed(msg, (secondRow.getChildCount() + firstRow.getChildCount() - i - 1) * 30);
            }
        } else {
            for (int i = 0; i < firstRow.getChildCount(); i++) {
                View view = firstRow.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size();
                msg.arg2 = i;
                msg.obj = view;
                // Same countdown in a single row: with three doors the tile at index 2 has delay
                // 0, its 300 ms hide ends at about 300 ms, and because count equals index + 1 the
                // finish message is posted 50 ms after that.
                animHandler.sendMessageDelayed(msg, (firstRow.getChildCount() - i - 1) * 30);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //more          tx_more
        //alwaysFailedContainer     tx_always_failed_container
        //close         btn_close
        //others        door_details_container
        int viewId = v.getId();
        // More replaces this screen with the full door list; the always-failed link opens the
        // strategy screen on top of it.
        if (viewId == R.id.tx_more) {
            startActivity(new Intent(OldCommonDoorListActivity.this, OldAllDoorListActivity.class));
            finish();
        } else if (viewId == R.id.tx_always_failed_container) {
            startActivity(new Intent(OldCommonDoorListActivity.this, OpenDoorStrategyActivity.class));
        } else if (viewId == R.id.btn_close) {
            if (((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().size() <= 3) {
                queueHideAnimations(doorContainer1, null);
            } else {
                queueHideAnimations(doorContainer1, doorContainer2);
            }
        } else {
            // Any other id is a door tile. Both status views are cleared before each attempt so a
            // previous failure panel does not linger.
            if (isOpening.get()) {
                return;
            }
            openFailedContainer.setVisibility(View.GONE);
            openingText.setVisibility(View.GONE);
            // Tile N opens the door at list index N - 1, the same index its setupDoor method
            // displayed.
            if (viewId == R.id.door_details_container1) {
                ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter)
                        .openDoor((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(0));
            } else if (viewId == R.id.door_details_container2) {
                ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter)
                        .openDoor((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(1));
            } else if (viewId == R.id.door_details_container3) {
                ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter)
                        .openDoor((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(2));
            } else if (viewId == R.id.door_details_container4) {
                ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter)
                        .openDoor((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(3));
            } else if (viewId == R.id.door_details_container5) {
                ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter)
                        .openDoor((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(4));
            } else if (viewId == R.id.door_details_container6) {
                ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter)
                        .openDoor((AccessInfo) ((OldCommonDoorContract.OldCommonDoorPresenterApi) mPresenter).getCommonDoors().get(5));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending show, hide and finish messages are dropped so none runs against this activity
        // after it is destroyed.
        animHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Watches one hide animation; count is the door count and index the tile's door index, taken
     * from the hide message's arg1 and arg2.
     */
    static class HideAnimatorListener implements Animator.AnimatorListener {

        private View view;
        private int count;
        private int index;
        private DoorAnimHandler handler;

        public HideAnimatorListener(View view, int count, int index, DoorAnimHandler handler) {
            this.view = view;
            this.count = count;
            this.index = index;
            this.handler = handler;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // INVISIBLE rather than GONE, so the tile keeps its layout space while the others
            // finish.
            view.setVisibility(View.INVISIBLE);
            // the last door has finished hiding
            if (count == index + 1) {
                // Code 3 is MSG_FINISH, handled by the same handler 50 ms later.
                handler.sendEmptyMessageDelayed(3, 50);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Holds the activity through a WeakReference so delayed messages do not keep it reachable. It
     * is built with the no-argument Handler constructor inside initViews, so it runs on that
     * thread's Looper.
     */
    private static class DoorAnimHandler extends Handler {
        WeakReference<BaseActivity> activityRef;

        public DoorAnimHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // activity may be null once collected; only the finish and default branches use it, so
            // show and hide still act on the view in msg.obj.
            BaseActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_SHOW_ITEM: {
                    View view = (View) msg.obj;
                    view.setVisibility(View.VISIBLE);
                    // Slides up from 600 px below its place to 0 over 300 ms; the
                    // TranslationEvaluator, set with setMaxTranslation(200), computes the
                    // in-between values.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 600, 0);
                    animator.setDuration(300);
                    TranslationEvaluator evaluator = new TranslationEvaluator();
                    evaluator.setMaxTranslation(200);
                    animator.setEvaluator(evaluator);
                    animator.start();
                    break;
                }
                case MSG_HIDE_ITEM: {
                    View view = (View) msg.obj;
                    // Mirror of the show slide, from 0 to 600 px; the listener added after start()
                    // hides the view at the end and may post MSG_FINISH.
                    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, 600);
                    animator.setDuration(300);
                    TranslationEvaluator evaluator = new TranslationEvaluator();
                    evaluator.setMaxTranslation(200);
                    animator.setEvaluator(evaluator);
                    animator.start();
                    animator.addListener(new HideAnimatorListener(view, msg.arg1, msg.arg2, this));
                    break;
                }
                case MSG_FINISH: {
                    // Finish and the slide-to-bottom transition run only while the activity is
                    // still referenced and is this class.
                    if (activity != null && activity instanceof OldCommonDoorListActivity) {
                        OldCommonDoorListActivity activity1 = (OldCommonDoorListActivity) activity;
                        activity1.finish();
                        activity1.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
                    }
                    break;
                }
                // Any other code, including the -1 posted from initDatas, starts the staggered
                // show sequence.
                default: {
                    if (activity != null && activity instanceof OldCommonDoorListActivity) {
                        OldCommonDoorListActivity activity1 = (OldCommonDoorListActivity) activity;
                        activity1.startShowAnimation();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Handler message codes; the queue methods set the literals 1 and 2 and HideAnimatorListener
     * sends 3, so these values must stay equal to those literals.
     */
    private final static int MSG_SHOW_ITEM = 1;
    private final static int MSG_HIDE_ITEM = 2;
    private final static int MSG_FINISH = 3;
}
