/*
 * Shows one activity's details and its member avatars, and lets the user apply with a head count,
 * stop applying, or open the edit screen. initDatas reads the activity id, shows a loading dialog
 * and starts three presenter loads. The presenter answers through the anonymous view built in
 * createDetailPresenter, whose callbacks fill the widgets bound in initViews and switch the apply
 * and edit buttons on or off. The label that showActivity puts on the apply button later decides
 * which confirm dialog onClick opens. The plus and minus buttons keep the requested count between
 * 1 and the room left under personNum.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.DateUtils;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.adapter.UserAvatarAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.bralevan.presenter.activities.act.contract.ActDetailContract;
import com.bralevan.presenter.activities.act.presenter.ActDetailPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.scroll.NoScrollGridView;

import java.util.ArrayList;

public class ActDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ActDetailActivity";

    private ImageView coverImage = null;
    private TextView founderView = null;
    private UhomeHeaderImageView founderImage = null;
    private TextView activityNumView = null;
    private TextView timeView = null;
    private TextView playTimeView = null;
    private TextView descriptionView = null;
    private TextView nameView;
    private ImageView minusButton;
    private TextView joinNumView;
    private ImageView plusButton;
    private TextView userCountView;
    private LinearLayout joinNumLayout;
    /**
     * Grid of member avatars; its adapter is attached the first time setUserList runs.
     */
    public static NoScrollGridView userGrid;
    /**
     * Stays null until the first member list arrives, and then holds the adapter built from that
     * list.
     */
    public UserAvatarAdapter userAdapter = null;
    private Button editButton;
    private Button applyButton;


    /**
     * Confirm handler for applying; on OK it hands the presenter the count currently shown in
     * joinNumView, as a string.
     */
    private class ApplyDialogListener implements DialogButtonListener {
        @Override
        public void onPositiveButton() {
            ((ActDetailContract.ActDetailIPresenter) mPresenter).applyForActivity(joinNumView.getText().toString());
        }

        @Override
        public void onNegativeButton() {

        }
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.act_detail;
    }

    /**
     * The callbacks below write to the widget fields, which are null until initViews runs, so they
     * depend on results arriving after the views are bound.
     */
    protected ActDetailContract.ActDetailIPresenter createDetailPresenter() {
        return new ActDetailPresenter(new ActDetailContract.ActDetailView(this) {
            @Override
            public void showActivity(final ActivityInfo activity) {

                // Any exception raised while filling the views, for example from a null
                // issuePerson or missing user info, is caught and dropped, so the screen can stay
                // partly filled.
                try {
                    nameView.setText(activity.name);
                    activityNumView.setText(String.format(getResources().getString(R.string.actdetail_num2),
                            activity.activityNum));
                    // Both dates go through normalToYmd and are joined with a hyphen, giving a
                    // single "start-end" range.
                    timeView.setText(ConvertTimeFormat.normalToYmd(activity.startDate) + "-" +
                            ConvertTimeFormat.normalToYmd(activity.endDate));
                    descriptionView.setText(activity.description);

                    // The play-time row and its divider line are hidden or shown together; a null
                    // or empty playTime hides both.
                    if (TextUtils.isEmpty(activity.playTime)) {
                        findViewById(R.id.ptime_layout).setVisibility(View.GONE);
                        findViewById(R.id.ptime_line).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ptime_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.ptime_line).setVisibility(View.VISIBLE);
                        playTimeView.setText(activity.playTime);
                    }

                    //以下为处理是否显示编辑按钮
                    if (activity.issuePerson.equals(UserInfoPreferences.getInstance().getUserInfo().userId)) {
                        // Issuer branch: for any status other than 4 the apply button is
                        // relabelled act_stop_apply, so a click on it goes to the joinActivity
                        // dialog in onClick rather than to the apply dialog.
                        if (activity.status != 4) {
                            applyButton.setVisibility(View.VISIBLE);
                            applyButton.setText(R.string.act_stop_apply);
                        } else {
                            applyButton.setVisibility(View.GONE);
                        }

                        // Only statuses 0 and 2 get the edit button, and the click listener is
                        // attached here; onClick then opens EditActActivity.
                        if (activity.status == 0 ||
                                activity.status == 2) {

                            editButton.setVisibility(View.VISIBLE);
                            editButton.setText(R.string.edit);
                            editButton.setOnClickListener(ActDetailActivity.this);
                        } else {
                            editButton.setVisibility(View.GONE);
                        }

                        //如果是创建者，就不能参与该活动
                        joinNumLayout.setVisibility(View.GONE);
                        findViewById(R.id.join_num_line).setVisibility(View.GONE);
                    } else {
                        // Non-issuer branch: applying is offered only when isAttend is 0, status
                        // is 2 and endDate has not expired.
                        if (activity.isAttend == 0 && activity.status == 2 &&
                                !DateUtils.isExpired(activity.endDate)) {

                            // A personNum of 0 skips the cap check. Example: personNum 10 and
                            // activityNum 10 hides the button and shows a notice, while
                            // activityNum 9 keeps it visible.
                            if (activity.personNum == 0 || (activity.activityNum < activity.personNum)) {
                                applyButton.setVisibility(View.VISIBLE);
                            } else {
                                applyButton.setVisibility(View.GONE);
                                ActDetailActivity.this.show("人数已满");
                            }
                        } else {
                            // Any other state hides both the apply button and the head-count row
                            // with its divider.
                            applyButton.setVisibility(View.GONE);
                            joinNumLayout.setVisibility(View.GONE);
                            findViewById(R.id.join_num_line).setVisibility(View.GONE);
                        }
                    }

                    // An empty image path hides the cover. Otherwise the path is appended to a
                    // fixed host prefix and loaded, with a placeholder picture.
                    if (TextUtils.isEmpty(activity.image)) {
                        coverImage.setVisibility(View.GONE);
                    } else {
                        coverImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(ActDetailActivity.this, coverImage,
                                "https://pic.estate.example" + activity.image, R.drawable.pic_default_720x480);
                    }

                    founderView.setText(activity.contact);
                    // The founder avatar uses the "small" variant of the image path and a default
                    // head picture.
                    ImageLoader.loadHeadImage(ActDetailActivity.this, founderImage,
                            "https://pic.estate.example/small" + activity.contactImg, R.drawable.headportrait_default_84x84);
                } catch (Exception e) {
                }
            }

            @Override
            public void onJoinSuccess() {
                // After a successful join, both action buttons are removed.
                applyButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }

            @Override
            public void showMembers(ArrayList<ContactInfo> children) {
                setUserList(children);

                // A null or empty list shows a count of "0"; otherwise the label shows the list
                // size.
                if (children == null || children.size() <= 0) {
                    userCountView.setText(
                            String.format(getResources().getString(R.string.act_detail_userlist), "0"));
                } else {
                    userCountView.setText(
                            String.format(getResources().getString(R.string.act_detail_userlist), String.valueOf(children.size())));
                }
            }

            @Override
            public void setSubmitEnabled(boolean enabled) {
                // Only clickability changes; the button stays visible.
                if (enabled) {
                    applyButton.setClickable(true);
                } else {
                    applyButton.setClickable(false);
                }
            }

            @Override
            public void showResultDesc(String resultDesc) {
                ActDetailActivity.this.showDialogNoCancel(resultDesc);
            }

            @Override
            public void onSaveSuccess() {
                // The last visibility call leaves the apply button INVISIBLE, so it keeps its
                // space in the layout, while the head-count row and its line are removed.
                applyButton.setClickable(false);
                applyButton.setVisibility(View.GONE);
                joinNumLayout.setVisibility(View.GONE);
                findViewById(R.id.join_num_line).setVisibility(View.GONE);
                applyButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Must run before DensityUtils.screenWidth is read for the cover size below.
        DensityUtils.initDensity(this);

        // The left button, held in rButton, gets the detail label and finishes the screen when
        // clicked.
        Button rButton = (Button) findViewById(R.id.LButton);
        // The right button acts as the edit button; showActivity decides whether it is shown.
        editButton = (Button) findViewById(R.id.RButton);
        applyButton = (Button) findViewById(R.id.neigh_applybtn);
        coverImage = (ImageView) findViewById(R.id.neigh_img);
        nameView = (TextView) findViewById(R.id.neigh_name);
        founderView = (TextView) findViewById(R.id.neigh_founder);
        founderImage = (UhomeHeaderImageView) findViewById(R.id.neigh_founder_img);
        activityNumView = (TextView) findViewById(R.id.neigh_num);
        timeView = (TextView) findViewById(R.id.neigh_time);
        playTimeView = (TextView) findViewById(R.id.neigh_ptime);
        descriptionView = (TextView) findViewById(R.id.neigh_info);
        minusButton = (ImageView) findViewById(R.id.mimu_btn);
        joinNumView = (TextView) findViewById(R.id.neigh_join_num);
        plusButton = (ImageView) findViewById(R.id.plus_btn);
        userCountView = (TextView) findViewById(R.id.neigh_act_detail_usernum);
        joinNumLayout = (LinearLayout) findViewById(R.id.neigh_join_num_table);
        userGrid = (NoScrollGridView) findViewById(R.id.neigh_act_detail_userlist);

        // The cover height is two thirds of the screen width. Example: 1080 px wide gives 720 px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.screenWidth * 2 / 3);
        coverImage.setLayoutParams(param);

        // The member count starts at "0" until showMembers reports the real list.
        userCountView.setText(String.format(getResources().getString(R.string.act_detail_userlist), "0"));
        rButton.setText(R.string.detail);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        rButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        founderView.setOnClickListener(this);
        founderImage.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        // Reloads the details when the user comes back, for example after editing in
        // EditActActivity.
        super.onRestart();
        ((ActDetailContract.ActDetailIPresenter) mPresenter).refreshDetail();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The id arrives as an int under "extra_data1", as ActListActivity puts a serviceId there,
        // and defaults to 0 when it is absent.
        int id = getIntent().getIntExtra("extra_data1", 0);

        createLoadingDialog(true, getResources().getString(R.string.loading));
        // With the dialog showing, three loads start in order: loadActivityDetailFromDb,
        // loadActivityDetail and loadMembers. Their results return through the view callbacks
        // above.
        showLoadingDialog();

        ((ActDetailContract.ActDetailIPresenter) mPresenter).loadActivityDetailFromDb(id);
        ((ActDetailContract.ActDetailIPresenter) mPresenter).loadActivityDetail(id);
        ((ActDetailContract.ActDetailIPresenter) mPresenter).loadMembers(id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Editing needs a loaded activity; with none yet, the click is ignored. Otherwise its
        // serviceId is passed as "id".
        if (id == R.id.RButton) {
            if (((ActDetailContract.ActDetailIPresenter) mPresenter).getCurrentActivity() == null) {
                return;
            }

            Intent intent = new Intent(this, EditActActivity.class);
            intent.putExtra("id", ((ActDetailContract.ActDetailIPresenter) mPresenter).getCurrentActivity().serviceId);
            startActivity(intent);
        } else if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.neigh_applybtn) {

            Button button = (Button) view;
            // The dialog is chosen by the button label. actlist_apply opens the apply confirm with
            // the count, and any other label, such as the issuer's act_stop_apply, opens the
            // act_startact_msg confirm that calls joinActivity.
            if (button.getText().equals(getResources().getString(R.string.actlist_apply))) {
                showDialog(R.string.actdetail_questiontip, new ApplyDialogListener());
            } else {
                showDialog(R.string.act_startact_msg, new DialogButtonListener() {

                    @Override
                    public void onPositiveButton() {
                        ((ActDetailContract.ActDetailIPresenter) mPresenter).joinActivity();
                    }

                    @Override
                    public void onNegativeButton() {

                    }
                });
            }
        } else if (id == R.id.neigh_founder || id == R.id.neigh_founder_img) {
            // clicks on the founder do nothing
        } else if (id == R.id.mimu_btn) {
            // Requires joinNumView to hold an integer string. The count never drops below 1: 3
            // becomes 2, and 1 stays 1.
            int num = Integer.valueOf(joinNumView.getText().toString());
            if (num > 1) {
                joinNumView.setText(Integer.toString(--num));
            }
        } else if (id == R.id.plus_btn) {
            if (((ActDetailContract.ActDetailIPresenter) mPresenter).getCurrentActivity() == null) {
                return;
            }

            int num = Integer.valueOf(joinNumView.getText().toString());
            // With a cap, the count grows only while activityNum + num is below personNum.
            // Example: personNum 10 and activityNum 7 take num from 2 to 3, then stop. With
            // personNum 0, the count grows without limit.
            if (((ActDetailContract.ActDetailIPresenter) mPresenter).getCurrentActivity().personNum != 0) {
                if (((ActDetailContract.ActDetailIPresenter) mPresenter).getCurrentActivity().activityNum + num
                        < ((ActDetailContract.ActDetailIPresenter) mPresenter).getCurrentActivity().personNum) {
                    joinNumView.setText(Integer.toString(++num));
                }
            } else {
                joinNumView.setText(Integer.toString(++num));
            }
        }
    }

    //刷新数据
    private void setUserList(ArrayList<ContactInfo> userList) {
        // The first call creates the adapter with the given list and attaches it to userGrid.
        // Later calls only call notifyDataSetChanged on that adapter.
        if (userAdapter == null) {
            userAdapter = new UserAvatarAdapter(this, userList);
            userGrid.setAdapter(userAdapter);
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }
}
