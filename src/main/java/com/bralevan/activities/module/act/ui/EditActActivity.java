/*
 * Screen for editing an existing activity, reusing the creation layout. It reads the service id
 * from the launching intent and asks the presenter for the saved details; the anonymous view's
 * showActivity then fills the form and copies selected fields into the presenter's editing
 * ActivityInfo. Date fields open picker dialogs whose callbacks check that the registration start
 * is not after the end or the play time, and clear the field they just set when a check fails.
 * Submitting writes the form back into the editing ActivityInfo, then either uploads newly picked
 * local images or submits directly; an activity whose status is 4 becomes read-only and answers
 * taps with a dialog.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.activities.act.contract.EditActContract;
import com.bralevan.presenter.activities.act.presenter.EditActPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.dialog.callback.PicTypeListener;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

import java.util.ArrayList;
import java.util.List;

public class EditActActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "EditActActivity";

    private Button deleteButton;
    private Button submitButton;
    private EditText nameInput;
    private EditText startDateInput;// 报名开始时间
    private EditText endDateInput;// 报名结束时间
    private EditText descriptionInput;
    private EditText totalCountInput;
    private TextView playTimeView;// 活动举办时间
    private TextView titleView;
    private EditableImageLayout imageLayout;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter around an anonymous view whose callbacks reach back into this
     * activity's widgets and into mPresenter, so they assume initViews has bound the fields before
     * any result arrives.
     */
    protected EditActContract.EditActIPersenter buildPresenter(){
        //创建编辑类活动presenter
        return new EditActPresenter(new EditActContract.EditActView(this) {
            @Override
            public void showActivity(final ActivityInfo fetchedInfo) {
                // Fills every form field from the fetched record; personNum is turned into text,
                // so a count of 0 appears as the text 0.
                nameInput.setText(fetchedInfo.name);
                startDateInput.setText(fetchedInfo.startDate);
                endDateInput.setText(fetchedInfo.endDate);
                playTimeView.setText(fetchedInfo.playTime);
                totalCountInput.setText(Integer.toString(fetchedInfo.personNum));
                descriptionInput.setText(fetchedInfo.description);
                ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().activityGroup = fetchedInfo.activityGroup;
                ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().name = fetchedInfo.name;
                ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().status = fetchedInfo.status;
                ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().personNum = fetchedInfo.personNum;
                // Besides the group, name, status and person count copied just above, the image
                // path is kept on the editing record only when it is present. It is shown with
                // type 2, which displayImage treats as a server path and prefixes with the image
                // host.
                if (!TextUtils.isEmpty(fetchedInfo.image)) {
                    ArrayList<ImageInfo> images = new ArrayList<>();
                    ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().image = fetchedInfo.image;
                    images.add(new ImageInfo(2, fetchedInfo.image));
                    imageLayout.setImageListsAndShow(images);
                }
                // Status 4 locks the form: submit is hidden and the three free-text fields lose
                // focus so they cannot be typed into. The click listeners added next route taps to
                // onClick, which shows the can't-edit dialog when the presenter reports status 4;
                // the date and play-time fields are already non-focusable and check the status
                // themselves in onTouch.
                if (fetchedInfo.status == 4) {
                    submitButton.setVisibility(View.GONE);
                    nameInput.setFocusable(false);
                    totalCountInput.setFocusable(false);
                    descriptionInput.setFocusable(false);
                    //展示Dialog提示
                    nameInput.setOnClickListener(EditActActivity.this);
                    totalCountInput.setOnClickListener(EditActActivity.this);
                    descriptionInput.setOnClickListener(EditActActivity.this);
                }
            }

            //修改成功后的逻辑
            @Override
            public void onEditSuccess() {
                // Opens ActHomePage after a successful edit; this activity is not finished here.
                Intent intent = new Intent(EditActActivity.this, ActHomePage.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        //复用创建的布局
        return R.layout.act_create;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The id extra becomes the editing record's serviceId. A missing extra yields 0, which
        // validateForm rejects and the delete branch answers with a not-found message.
        Intent data = getIntent();
        //获得传递进来的Intent,并设置serviceId
        ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().serviceId = data.getIntExtra("id", 0);

        //编辑类活动特有Button
        deleteButton = (Button) findViewById(R.id.neigh_myact_btn);
        submitButton = (Button) findViewById(R.id.RButton);
        Button backButton = (Button) findViewById(R.id.LButton);

        nameInput = (EditText) findViewById(R.id.neigh_myact_create_name);
        startDateInput = (EditText) findViewById(R.id.neigh_myact_create_stime);
        endDateInput = (EditText) findViewById(R.id.neigh_myact_create_etime);
        descriptionInput = (EditText) findViewById(R.id.neigh_myact_create_info);
        totalCountInput = (EditText) findViewById(R.id.neigh_myact_create_total_count);
        playTimeView = (TextView) findViewById(R.id.neigh_myact_create_ptime);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.act_edit_title);
        submitButton.setText(R.string.finish);

        //设置编辑类活动特有的Button相关操作
        deleteButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        //设置后退操作
        backButton.setOnClickListener(this);

        //设置输入框焦点相关操作
        startDateInput.setOnTouchListener(this);
        // Date fields are non-focusable so no keyboard opens; their touches go to onTouch, which
        // shows a picker instead.
        startDateInput.setFocusable(false);
        endDateInput.setOnTouchListener(this);
        endDateInput.setFocusable(false);
        playTimeView.setOnTouchListener(this);

        // The image layout reports add, display, remove and click events to imageOptionListener.
        imageLayout = (EditableImageLayout) findViewById(R.id.create_iv_view);
        imageLayout.setOnImageViewOptionListener(imageOptionListener);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        //初始化数据
        createLoadingDialog(true, getResources().getString(R.string.loading));
        // Shows the loading dialog created just above, then asks the presenter for the detail
        // twice, first through loadDetailFromDb and then through loadDetail, both keyed by
        // serviceId as a string. serviceId must already be set from the intent.
        showLoadingDialog();
        ((EditActContract.EditActIPersenter) mPresenter).loadDetailFromDb(String.valueOf(((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().serviceId));
        ((EditActContract.EditActIPersenter) mPresenter).loadDetail(String.valueOf(((EditActContract.EditActIPersenter) mPresenter).getEditingActivity().serviceId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.neigh_myact_create_name) {
            if (((EditActContract.EditActIPersenter) mPresenter).getStatus() == 4) {
                showDialogNoCancel("该活动已停止报名，无法编辑");
            }

        } else if (id == R.id.neigh_myact_create_total_count) {
            if (((EditActContract.EditActIPersenter) mPresenter).getStatus() == 4) {
                showDialogNoCancel("该活动已停止报名，无法编辑");
            }

        } else if (id == R.id.neigh_myact_create_info) {
            if (((EditActContract.EditActIPersenter) mPresenter).getStatus() == 4) {
                showDialogNoCancel("该活动已停止报名，无法编辑");
            }
        } else if (id == R.id.neigh_myact_btn) {
            // Delete is only offered when getServiceId is above 0; otherwise a "not found" message
            // is shown.
            if (((EditActContract.EditActIPersenter) mPresenter).getServiceId() > 0) {
                showDialog(R.string.actdetail_delete_tip, new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {

                        // On confirmation, the presenter's finishEdit is called behind a loading
                        // dialog.
                        createLoadingDialog(false, getResources().getString(R.string.creating));
                        showLoadingDialog();
                        ((EditActContract.EditActIPersenter) mPresenter).finishEdit();
                    }

                    @Override
                    public void onNegativeButton() {

                    }

                });
            } else {
                show(R.string.action_result_code_not_found);
            }

        } else if (id == R.id.RButton) {
            // validateForm returns true when the form is incomplete, so true here means show the
            // fill-in prompt. It also writes the form into the editing record, which both submit
            // paths below rely on.
            if (validateForm()) {
                show("请填写好资料！");
            } else {
                createLoadingDialog(false, getResources().getString(R.string.creating));
                showLoadingDialog();
                // Local images still waiting for upload go through uploadImages; with none,
                // submitEdit sends the edit at once. A null list is treated as empty.
                List<String> imagePaths = imageLayout.getUploadViewPathList();
                if (imagePaths != null && imagePaths.size() > 0) {
                    ((EditActContract.EditActIPersenter) mPresenter).uploadImages(imagePaths);
                } else {
                    ((EditActContract.EditActIPersenter) mPresenter).submitEdit();
                }
            }

        }
    }

    private void showPicChooser() {
        // Hides the soft keyboard first so it does not cover the picture-source popup.
        hideKeyboard();

        SelectPicTypePopupWindow popupWindow = new SelectPicTypePopupWindow(EditActActivity.this, pickPicListener);
        popupWindow.showPopup();
    }

    /**
     * Bridges the image layout to this activity: add opens the source chooser, a click opens a
     * preview whose result replaces the shown images, and display chooses remote or local loading
     * by type.
     */
    private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {

        @Override
        public void onAddClick(int position) {
            showPicChooser();
        }

        @Override
        public void displayImage(ImageView view, String path, int type) {
            //展示图片  type == 2 为URL 其余为本地图片
            if (type == 2) {
                // Type 2 paths are relative to the image host, so the host is prefixed; other
                // types are local paths loaded as given. Both fall back to the default placeholder
                // drawable.
                ImageLoader.load(EditActActivity.this, view,
                        "https://pic.images.example" + path, R.drawable.pic_default_260x390);
            } else {
                ImageLoader.load(EditActActivity.this, view,
                        path, R.drawable.pic_default_260x390);
            }
        }

        @Override
        public void onImageRemoved(int position, String path) {

        }

        @Override
        public void onImageClick(int position, String path, int type) {
            Taotie taotie = Taotie.create(EditActActivity.this);
            // The list the preview returns under request code 10010 replaces the layout's images
            // wholesale.
            taotie.preview(position, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
                    .start(10010, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> images) {
                            imageLayout.setImageListsAndShow(images);
                        }
                    });
        }
    };

    private PicTypeListener pickPicListener = new PicTypeListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onAlbumClick() {
            Taotie taotie = Taotie.create(EditActActivity.this);
            // Caps the selection at the layout's free slots, getMaxSize minus getUrlSize; for
            // example, a maximum of 3 with 1 server image allows 2 more. A null or empty result
            // adds nothing.
            taotie.selectPhotos(imageLayout.getMaxSize() - imageLayout.getUrlSize())
                    .start(1, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> images) {
                            if (images == null || images.size() <= 0)
                                return;
                            for (ImageInfo info : images) {
                                imageLayout.addImage(info);
                            }
                        }
                    });
        }

        @Override
        public void onCameraClick() {
            Taotie taotie = Taotie.create(EditActActivity.this);
            // Camera captures go through the same add path as album picks, using request code 0.
            taotie.capture()
                    .start(0, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> images) {
                            if (images == null || images.size() <= 0)
                                return;
                            for (ImageInfo info : images) {
                                imageLayout.addImage(info);
                            }
                        }
                    });
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN, so each tap opens a single picker; returning false leaves the
        // event to the view's normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int id = v.getId();
            if (id == R.id.neigh_myact_create_stime || id == R.id.neigh_myact_create_etime || id == R.id.neigh_myact_create_ptime) {
                // Status 4 blocks all three pickers with the can't-edit dialog.
                if (((EditActContract.EditActIPersenter) mPresenter).getStatus() != 4) {
                    pickDateTime(v.getId());
                } else {
                    showDialogNoCancel("该活动已停止报名，无法编辑");
                }

            }
        }
        return false;
    }

    /**
     * Opens a date picker for the registration start or end field, or a date-and-time picker for
     * the play time. Each callback writes the chosen value first and then clears it again if an
     * ordering check fails.
     */
    public void pickDateTime(int viewId) {
        if (viewId == R.id.neigh_myact_create_stime) {
            //弹出对话框，选择开始时间(报名时间)
            CustomNumPickerDialog pickerDialog = new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String dayOfMonth, String hour, String minute) {
                    // The start date is stored as year-month-day; checkDateOrder then compares it
                    // with any end date, and a failure clears the start.
                    startDateInput.setText(year + "-" + month + "-" + dayOfMonth);
                    if (checkDateOrder(startDateInput.getText().toString(), endDateInput.getText().toString())) {
                        //判断报名开始时间是否小于等于活动举办时间
                        if (!TextUtils.isEmpty(startDateInput.getText().toString())) {
                            // Appending 00:00 gives the start the same date-and-time shape as the
                            // play time before isNotAfter compares them. A start later than the
                            // play time is cleared with a message, and focus moves to the end date
                            // in either case.
                            if (DateUtils.isNotAfter(startDateInput.getText().toString() + " 00:00", playTimeView.getText().toString())) {
                                endDateInput.requestFocus();
                            } else {
                                startDateInput.setText("");
                                show("报名开始时间要小于等于活动时间");
                            }
                        }
                        endDateInput.requestFocus();
                    } else {
                        startDateInput.setText("");
                    }
                }
            });
            pickerDialog.show();

        } else if (viewId == R.id.neigh_myact_create_etime) {
            //弹出对话框，选择结束时间(报名结束时间)
            CustomNumPickerDialog pickerDialog = new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String dayOfMonth, String hour, String minute) {
                    endDateInput.setText(year + "-" + month + "-" + dayOfMonth);
                    // An end date before the start is cleared; checkDateOrder has already shown
                    // the message.
                    if (!checkDateOrder(startDateInput.getText().toString(), endDateInput.getText().toString())) {
                        endDateInput.setText("");
                    }
                }
            });
            pickerDialog.show();

        } else if (viewId == R.id.neigh_myact_create_ptime) {
            CustomNumPickerDialog pickerDialog = new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String dayOfMonth, String hour, String minute) {
                    // The play time is stored as year-month-day hour:minute, the same shape as the
                    // start date plus 00:00 used in the check below. With no start date set, any
                    // play time is kept.
                    playTimeView.setText(year + "-" + month + "-" + dayOfMonth + " " + hour + ":" + minute);
                    //判断活动时间是否大于等于报名开始时间
                    if (!TextUtils.isEmpty(startDateInput.getText().toString())) {
                        if (DateUtils.isNotAfter(startDateInput.getText().toString() + " 00:00", playTimeView.getText().toString())) {

                        } else {
                            playTimeView.setText("");
                            show("活动时间要大于等于报名开始时间");
                        }
                    }
                }
            });
            pickerDialog.show();
        }
    }

    /**
     * Copies the form into the presenter's editing record and returns true when it is incomplete:
     * serviceId 0, or an empty name, start date or description. End date and play time may stay
     * empty and become empty strings; a blank person count becomes 0, and non-numeric text would
     * make Integer.valueOf throw.
     */
    private boolean validateForm() {
        ActivityInfo info = ((EditActContract.EditActIPersenter) mPresenter).getEditingActivity();
        info.name = nameInput.getText().toString();
        // The time suffix is added even to an empty start date, which is why the emptiness check
        // below reads the input field and not info.startDate.
        info.startDate = startDateInput.getText().toString() + " 00:00:00";
        info.endDate = TextUtils.isEmpty(endDateInput.getText().toString()) ? "" : (endDateInput.getText().toString() + " 00:00:00");
        info.personNum = TextUtils.isEmpty(totalCountInput.getText().toString()) ? 0 : Integer.valueOf(totalCountInput.getText().toString());
        info.playTime = TextUtils.isEmpty(playTimeView.getText().toString()) ? "" : playTimeView.getText().toString();
        info.description = descriptionInput.getText().toString();
        ((EditActContract.EditActIPersenter) mPresenter).setEditingActivity(info);
        //创建完成后提交数据至服务器时需要验证的内容
        return info.serviceId == 0 || TextUtils.isEmpty(info.name) ||
                TextUtils.isEmpty(startDateInput.getText().toString()) ||
                TextUtils.isEmpty(info.description);
    }

    /**
     * Returns true when either string is empty or the start is not after the end. Dashes,
     * whitespace and colons are stripped and the rest is read as a long, so yyyy-MM-dd becomes
     * yyyyMMdd and numeric order follows date order while both strings use the same padded layout.
     * On failure it shows a message and returns false.
     */
    private boolean checkDateOrder(String starStr, String endStr) {
        if (TextUtils.isEmpty(endStr) || TextUtils.isEmpty(starStr)) {
            return true;
        }
        long start = Long.valueOf(starStr.replaceAll("[-\\s:]", ""));
        long end = Long.valueOf(endStr.replaceAll("[-\\s:]", ""));
        if (start <= end) {
            return true;
        } else {
            show("开始时间要小于或等于结束时间");
            return false;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise nothing happens.
        if (imm != null && imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }
}
