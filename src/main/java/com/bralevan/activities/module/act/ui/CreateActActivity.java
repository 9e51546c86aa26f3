/*
 * Screen for creating an offline activity: it collects a name, sign-up start and end dates, an
 * activity time, a headcount, a description and images, then hands them to a presenter. Each date
 * field opens a picker dialog, and its callback cross-checks the new value against the other
 * dates, clearing the field it just filled when a rule fails. Pressing the right button gathers
 * the form into an ActivityInfo and passes it to the presenter before checking the required
 * fields. If the check passes, a confirmation dialog appears. On confirm, the presenter either
 * uploads pending images or saves directly. The right button stays unclickable from confirmation
 * until the presenter re-enables it or a request fails.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.DateUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.Taotie;
import com.bralevan.common.view.EditableImageLayout;
import com.bralevan.model.activities.act.logic.MyActProcessor;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.activities.act.contract.CreateActContract;
import com.bralevan.presenter.activities.act.presenter.CreateActPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.dialog.callback.PicTypeListener;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 面对面的活动 发起一个线下活动
 * 
 */
public class CreateActActivity extends BaseActivity  implements View.OnClickListener, View.OnTouchListener{
    private static final String TAG = "CreateActActivity";
	private Button rightButton;
    public static final int REQUEST_CODE_ACT_ONE = 10085;
    public static final int REQUEST_CODE_ACT_TWO = 10086;
    public static final int REQUEST_CODE_ACT_THREE = 10088;
    public static final int REQUEST_CODE_ACT_FOUR = 10089;
    private EditText       nameEdit;
    private EditText       startDateEdit;
    private EditText       endDateEdit;
    private TextView       playTimeText;
    private EditText       personNumEdit;
    private EditText       descriptionEdit;
    private EditableImageLayout imageLayout;
    private TextView titleText;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The anonymous view passed to the presenter lets it switch the submit button on and off
     * through setSubmitEnabled.
     */
    protected CreateActContract.CreateActIPresenter buildPresenter() {
        return new CreateActPresenter(new CreateActContract.CreateActView(this) {
            @Override
            public void setSubmitEnabled(boolean enable) {
                // Enabling only changes clickability; the button stays visible either way.
                if(enable){
                    rightButton.setClickable(true);
                    return;
                }
                rightButton.setClickable(false);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.act_create;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        rightButton = (Button) findViewById(R.id.RButton);
        Button mBtnBack = (Button) findViewById(R.id.LButton);
        nameEdit = (EditText) findViewById(R.id.neigh_myact_create_name);
        startDateEdit = (EditText) findViewById(R.id.neigh_myact_create_stime);
        endDateEdit = (EditText) findViewById(R.id.neigh_myact_create_etime);
        descriptionEdit = (EditText) findViewById(R.id.neigh_myact_create_info);
        playTimeText = (TextView) findViewById(R.id.neigh_myact_create_ptime);
        personNumEdit = (EditText) findViewById(R.id.neigh_myact_create_total_count);
        titleText = (TextView) findViewById(R.id.title);

        // The right title-bar button is reused as the submit button. It is shown here because this
        // screen needs it.
        titleText.setText(R.string.act_create_toptitle);
        rightButton.setText(R.string.finish);
        rightButton.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);
        // Both date fields are non-focusable, so their values come only from the picker dialogs
        // opened in onTouch.
        startDateEdit.setFocusable(false);
        endDateEdit.setFocusable(false);
        imageLayout = (EditableImageLayout) findViewById(R.id.create_iv_view);
        imageLayout.setOnImageViewOptionListener(imageOptionListener);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Back is wired in initViews, while submit and the three date fields are wired here, so
        // all four depend on initEvents running after initViews.
        rightButton.setOnClickListener(this);
        startDateEdit.setOnTouchListener(this);
        playTimeText.setOnClickListener(this);
        endDateEdit.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            this.finish();
        } else if (id == R.id.RButton) {
            // validateAndSubmit returns true when a required field is empty. So the true branch
            // shows the fill-in prompt, and only a complete form reaches the confirmation dialog.
            if (validateAndSubmit()) {
                show("请填写好资料！");
            } else {
                showDialog(R.string.act_create_questiontip, new CreateConfirmListener());
            }
        } else if (id == R.id.neigh_myact_create_ptime) {
            showPickerDialog(R.id.neigh_myact_create_ptime);
        }
    }

    /**图片控件的操作监听*/
    private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
        @Override
        public void onImageClick(int recLen, String ss, int position) {
            // Opens a preview of the current image list from position recLen under request code
            // 10010. Any list it returns replaces the layout's images. onActivityResult handles
            // the same code through the "image_list" extra.
            Taotie.create(CreateActActivity.this)
                    .preview(recLen, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
                    .start(10010, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> images) {
                            imageLayout.setImageListsAndShow(images);
                        }
                    });
        }

        @Override
        public void onImageRemoved(final int index, String imagePath) {
        }

        @Override
        public void onAddClick(int leftCount) {
            showPicPopup();
        }

        @Override
        public void displayImage(ImageView ig, String url, int imageType) {
            // 类型2为服务器上的图片，需要拼接图片域名
            if(imageType == 2){
              ImageLoader.load(CreateActActivity.this, ig, "https://pic.example" + url,
                      R.drawable.pic_default_260x390);
            }else {
              ImageLoader.load(CreateActActivity.this, ig, url, R.drawable.pic_default_260x390);
            }
        }
    };

    /**弹出popupWindow 选择拍照或者相册选取*/
    private void showPicPopup() {
        // The popup's camera and album choices come back through picTypeListener below.
        new SelectPicTypePopupWindow(this, picTypeListener).showPopup();
    }

    private PicTypeListener picTypeListener = new PicTypeListener() {

        @Override
        public void onCameraClick() {

            Taotie.create(CreateActActivity.this)
                    .capture()
                    .start(0, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> images) {
                            // A null or empty result adds nothing. Otherwise each captured image
                            // is appended to the layout.
                            if(images != null && images.size() > 0){
                                for(ImageInfo img : images){
                                    imageLayout.addImage(img);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onAlbumClick() {
            // The album picker is limited to the slots left, max size minus current count. For
            // example, a layout that holds 9 images with 4 already present allows 5 more.
            Taotie.create(CreateActActivity.this)
                    .selectPhotos(imageLayout.getMaxSize() - imageLayout.getUrlSize())
                    .start(1, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> images) {
                            if(images != null && images.size() > 0){
                                for(ImageInfo img : images){
                                    imageLayout.addImage(img);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onCancel() {

        }
    };



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN opens a picker, so the later events of the same touch don't open it
        // again.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int id = view.getId();
            if (id == R.id.neigh_myact_create_stime
                    || id == R.id.neigh_myact_create_etime) {
                showPickerDialog(view.getId());
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

    /**
     * Each field ID picks its own picker. The start and end dates use a date-only picker, and the
     * activity time uses date plus hour and minute. Any other ID does nothing.
     */
    public void showPickerDialog(int eventId) {
        if (eventId == R.id.neigh_myact_create_stime) {
            new CustomNumPickerDialog(CreateActActivity.this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String min) {
                    // The start date is written first and then validated, so a failed check clears
                    // the value just picked.
                    startDateEdit.setText(year + "-" + month + "-" + day);
                    if (!isDateRangeValid(startDateEdit.getText().toString(), endDateEdit.getText().toString())) {
                        startDateEdit.setText("");
                    } else if (!TextUtils.isEmpty(startDateEdit.getText().toString())) {
                        boolean isImprot = false;
                        // The start date is checked at midnight against the activity time. For
                        // example, start "2-01-05" becomes "2-01-05 00:00" before it is compared
                        // with the activity-time text.
                        isImprot = DateUtils.isBeforeOrEqual(startDateEdit.getText().toString() + " " + "00:00", playTimeText.getText().toString());
                        if (isImprot) {
                            endDateEdit.requestFocus();
                        } else {
                            startDateEdit.setText("");
                            show("报名开始时间要小于等于活动时间");
                        }
                    }
                }
            }).show();
        } else if (eventId == R.id.neigh_myact_create_etime) {
            new CustomNumPickerDialog(CreateActActivity.this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String min) {
                    endDateEdit.setText(year + "-" + month + "-" + day);
                    // An end date that comes before the start date is cleared. isDateRangeValid
                    // has already shown the message.
                    if (!isDateRangeValid(startDateEdit.getText().toString(), endDateEdit.getText().toString())) {
                        endDateEdit.setText("");
                    }
                }
            }).show();
        } else if (eventId == R.id.neigh_myact_create_ptime) {
            new CustomNumPickerDialog(CreateActActivity.this, "", PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String min) {
                    // The activity time is stored as "year-month-day hour:min". Both the
                    // start-date check and the submitted playTime read it back from this text.
                    playTimeText.setText(year + "-" + month + "-" + day + " " + hour + ":" + min);
                    // The activity-time rule applies only once a start date exists. Without one,
                    // any activity time is kept.
                    if (!TextUtils.isEmpty(startDateEdit.getText().toString())){
                        if (!DateUtils.isBeforeOrEqual(startDateEdit.getText().toString() + " " + "00:00", playTimeText.getText().toString())) {
                            playTimeText.setText("");
                            show("活动时间要大于等于报名开始时间");
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * Builds the ActivityInfo and hands it to the presenter even when validation later fails, so
     * the presenter always holds the latest form state.
     */
    private boolean validateAndSubmit() {
        ActivityInfo actInfo = new ActivityInfo();
        actInfo.activityGroup = MyActProcessor.getInstance().getGroupId();
        actInfo.name = nameEdit.getText().toString();
        // " 00:00:00" is appended even when the start date is blank. That is why the emptiness
        // check below reads the field itself rather than actInfo.startDate.
        actInfo.startDate = startDateEdit.getText().toString() + " 00:00:00";
        actInfo.endDate = TextUtils.isEmpty(endDateEdit.getText().toString()) ? ""
                : endDateEdit.getText().toString() + " 00:00:00";
        // A blank headcount becomes 0. Otherwise the text is parsed as an integer.
        actInfo.personNum = TextUtils.isEmpty(personNumEdit.getText().toString()) ? 0
                : Integer.valueOf(personNumEdit.getText().toString());
        actInfo.playTime = !TextUtils.isEmpty(playTimeText.getText().toString()) ? playTimeText.getText().toString()
                : "";
        actInfo.description = descriptionEdit.getText().toString();
        ((CreateActContract.CreateActIPresenter) mPresenter).setActivityInfo(actInfo);

        // Name, start date and description are required. The end date, headcount, activity time
        // and images are optional.
        return TextUtils.isEmpty(actInfo.name)
                || TextUtils.isEmpty(startDateEdit.getText().toString())
                || TextUtils.isEmpty(actInfo.description);
    }

    /**预览页面返回的图片列表*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so a cancelled preview leaves the image list
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 10010) {
            final ArrayList<ImageInfo> imageLists = (ArrayList<ImageInfo>) data.getSerializableExtra("image_list");
            imageLayout.setImageListsAndShow(imageLists);
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Re-enables submit after a failed request so the user can retry, undoing the lock set in
        // onPositiveButton.
        super.onProcessFailResult(request, response);
        rightButton.setClickable(true);
    }

    private class CreateConfirmListener implements DialogButtonListener {

        @Override
        public void onNegativeButton() {
        }

        @Override
        public void onPositiveButton() {
            // The button is locked before the request starts so that a second tap can't send it
            // again.
            rightButton.setClickable(false);

            createLoadingDialog(false, getResources().getString(R.string.creating));
            showLoadingDialog();
            // Images still to be uploaded go to uploadImages. With none, the activity is saved at
            // once through saveActivity.
            final List<String> uploadList = imageLayout.getUploadViewPathList();
            if(uploadList != null && uploadList.size() > 0){
                ((CreateActContract.CreateActIPresenter) mPresenter).uploadImages(uploadList);
            }else{
                ((CreateActContract.CreateActIPresenter) mPresenter).saveActivity();
            }
        }
    }

    /**
     * Compares the two dates as numbers after removing dashes, whitespace and colons. For example,
     * "1-02-03" becomes 10203.
     */
    private boolean isDateRangeValid(String startDate, String endDate) {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            if (Long.valueOf(startDate.replaceAll("[-\\s:]", "")) <= Long.valueOf(endDate
                    .replaceAll("[-\\s:]", ""))) {
                return true;
            } else {
                show("报名开始时间要小于或等于报名结束时间");
                return false;
            }
        }
        // If either date is blank, there is nothing to compare, so the range counts as valid.
        return true;
    }
}
