/*
 * Lets the user post text and pictures to an activity, with a switch for whether the post also
 * shows to neighbours. Pressing the right button checks the text, then passes the chosen picture
 * paths to the presenter's uploadFiles. When the presenter reports progress through the view, the
 * activity sends the text, the neighbour flag, the activity id and the uploaded path with
 * uploadWithInfo. The presenter's hideUploadProgress call ends the screen with result 1000.
 * Pictures come from the album or the camera through Taotie and are kept in an
 * EditableImageLayout, which also previews them.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.Taotie;
import com.bralevan.common.view.EditableImageLayout;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.activities.actmanage.contract.UploadContract;
import com.bralevan.presenter.activities.actmanage.presenter.UploadPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.PicTypeListener;

import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "extra_data1" intent extra; submitUpload sends nothing while it is null or
     * empty.
     */
    private String actId;
    /**
     * Read from the "extra_data2" intent extra; the value "1" hides the neighbour-show row in
     * setupViews.
     */
    private String hideLayFlag;
    private TextView titleView;
    private EditText contentEdit;
    private CheckBox neighborCheckBox;
    private EditableImageLayout imageLayout;

    /**
     * Keeps the checkbox tag in step with its state as "1" or "0"; submitUpload reads the tag, not
     * isChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String isCommunityShow;
            if (isChecked) {
                isCommunityShow = "1";
            } else {
                isCommunityShow = "0";
            }
            neighborCheckBox.setTag(isCommunityShow);
        }
    };


    @Override
    protected int bindLayoutId() {
        return 0;
    }
    @Override
    protected IBasePresenter createPresenter() {
        return createUploadPresenter();
    }
    /**
     * The anonymous view routes the presenter's progress callbacks back into this screen, so the
     * upload finishes in two steps: files first, then the post that refers to them.
     */
    protected UploadContract.UploadIPresenter createUploadPresenter() {
        return new UploadPresenter(new UploadContract.UploadView(this) {
            // Reads the edit text again at this point, so the text sent is whatever the field
            // holds when the presenter calls back, and the path comes from the presenter's
            // getUploadPath.
            @Override
            public void showUploadProgress() {
                super.showUploadProgress();
                String htmlStr = contentEdit.getText().toString();
                submitUpload(((UploadContract.UploadIPresenter) mPresenter).getUploadPath(),htmlStr);

            }

            // Result code 1000 tells the calling screen that a post was made before this one
            // closes.
            @Override
            public void hideUploadProgress() {
                super.hideUploadProgress();
                UploadActivity.this.setResult(1000);
                UploadActivity.this.finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actmanage_upload_activity);
        // Both extras stay null when absent; a null actId later stops submitUpload from sending
        // anything.
        if (getIntent() != null) {
            actId = getIntent().getStringExtra("extra_data1");
            hideLayFlag = getIntent().getStringExtra("extra_data2");
        }
        setupViews();
    }
    private void setupViews(){
        Button lButton = (Button) findViewById(R.id.LButton);
        lButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.release);

        Button rButton = (Button) findViewById(R.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText(R.string.ok);
        rButton.setTextColor(getResources().getColor(R.color.white));

        rButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.upload_et);

        neighborCheckBox = (CheckBox) findViewById(R.id.is_show_neighbor);
        neighborCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // Set after the listener is attached, and the listener runs only on a change, so the tag
        // stays "1" until the user first toggles the box, whatever its initial checked state.
        neighborCheckBox.setTag("1");
        imageLayout = (EditableImageLayout) findViewById(R.id.create_iv_view);


        imageLayout.setOnImageViewOptionListener(new EditableImageLayout.ImageOptionListener() {
            @Override
            public void displayImage(ImageView imageView, String path, int type) {
                // type 2: path is relative to the picture host
                if (type == 2) {
                    ImageLoader.loadImage(
                            UploadActivity.this,
                            imageView,
                            "https://pic.example" + path,
                            R.drawable.pic_default_260x390
                    );
                } else {
                    // Any type other than 2 uses the path unchanged, with the same placeholder.
                    ImageLoader.loadImage(
                            UploadActivity.this,
                            imageView,
                            path,
                            R.drawable.pic_default_260x390
                    );
                }
            }

            @Override
            public void onImageRemoved(int index, String path) {

            }

            // Opens a preview of all current images with request code 10010; the list the preview
            // returns replaces the layout's images.
            @Override
            public void onImageClick(int max, String path, int index) {
                Taotie.create(UploadActivity.this)
                        .preview(max, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
                        .start(10010, new Taotie.ResultCallback() {

                            @Override
                            public void onResult(int requestCode, ArrayList<ImageInfo> infos) {
                                imageLayout.setImageListsAndShow(infos);

                            }
                        });

            }

            @Override
            public void onAddClick(int index) {
                // The add cell opens the photo source chooser.
                showPicTypeDialog();
            }
        });

        // Only the exact value "1" hides the row; null or any other value leaves it shown.
        if (!TextUtils.isEmpty(hideLayFlag) && "1".equals(hideLayFlag)) {
            findViewById(R.id.is_show_lay).setVisibility(View.GONE);
        }

        // Prepares the loading dialog with R.string.creating; the false argument is passed through
        // to the base class.
        createLoadingDialog(false, R.string.creating);
    }
    @Override
    public void onClick(View v) {
        // LButton closes the screen without a result; RButton validates and starts the upload.
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {

            String htmlStr = contentEdit.getText().toString();

            boolean isTextValid = true;
            // Blank text such as "   " trims to length 0 and asks for content; text whose trimmed
            // length is 141 fails the 140 limit and shows input_tip with "140". Length is measured
            // on the trimmed text, but the untrimmed text is what gets sent.
            if (TextUtils.isEmpty(htmlStr) || htmlStr.trim().length() == 0) {
                isTextValid = false;
                show(R.string.please_input_quiz_content);
            } else if (htmlStr.trim().length() > 140) {
                isTextValid = false;
                show(getString(R.string.input_tip, "140"));
            }

            if (!isTextValid) {
                return;
            }

            // Checked after validation, so an invalid tap always shows its message even when taps
            // come quickly.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // At least one picture is required; with none, only a message is shown and the
            // presenter is not called.
            List<String> uploadList = imageLayout.getUploadViewPathList();

            if (uploadList.size() > 0) {
                ((UploadContract.UploadIPresenter) mPresenter).uploadFiles(uploadList);
            } else {
                show("亲，没有上传图片，请上传图片后再确定提交！");
            }
        }
    }

    private void submitUpload(String filePath,String htmlStr){
        // The business type is the ACTIVITY_MANAGE enum value as a string, and the neighbour flag
        // is the checkbox tag, "1" or "0".
        if(actId != null && !TextUtils.isEmpty(actId)){
            ((UploadContract.UploadIPresenter) mPresenter).uploadWithInfo(actId,htmlStr,String.valueOf(neighborCheckBox.getTag()), String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()),filePath);
        }
    }

    /**
     * 显示图片类型的ActionSheet
     */
    private void showPicTypeDialog() {
        // Hides the keyboard first so the chooser is not covered by it.
        hideKeyboard();
        SelectPicTypePopupWindow picTypePopupWindow = new SelectPicTypePopupWindow(this, picTypeListener);
        picTypePopupWindow.showPopup();
    }

    private void hideKeyboard() {
        // Hides the keyboard only if the input method is active and a focused view with a window
        // token exists; otherwise it does nothing.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm != null) {
            if (imm.isActive()) {
                if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    // 照片选择监听回调
    private PicTypeListener picTypeListener = new PicTypeListener() {

        @Override
        public void onAlbumClick() {
            // Asks for at most the free slots: with a maximum of 9 and 3 images already held, up
            // to 6 photos can be picked. Each returned image is appended; an empty or null result
            // adds nothing.
            Taotie.create(UploadActivity.this)
                    .selectPhotos(imageLayout.getMaxSize() - imageLayout.getUrlSize())
                    .start(1, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, ArrayList<ImageInfo> infos) {
                            if (infos != null && infos.size() > 0) {
                                for (ImageInfo image : infos) {
                                    imageLayout.addImage(image);
                                }
                            }
                        }
                    });

        }

        @Override
        public void onCameraClick() {
            // Request code 0 for a camera shot, against 1 for the album; each returned image is
            // appended the same way.
            Taotie.create(UploadActivity.this).capture().start(0, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestCode, ArrayList<ImageInfo> infos) {
                    if (infos != null && infos.size() > 0) {
                        for (ImageInfo image : infos) {
                            imageLayout.addImage(image);
                        }
                    }
                }
            });
        }

        @Override
        public void onCancel() {
        }
    };
}
