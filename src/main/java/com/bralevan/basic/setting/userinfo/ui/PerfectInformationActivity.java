/*
 * Collects a head image and a nickname for the user, then opens the profession-choice screen
 * through an implicit intent. The presenter holds the stored user info, the local path of a picked
 * image and an incoming nickname; this activity reads those back and only renders and forwards.
 * initViews gives the presenter the nickname extra, and initDatas fills the views from
 * getUserInfo. An image picked through picTypeListener goes to setHeadImage, and the presenter's
 * onHeadImageChanged callback then redraws the head view. The continue button checks for an image
 * and a typed nickname before forwarding them with the local path, while skip forwards empty
 * strings instead.
 */
package com.bralevan.basic.setting.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.Taotie;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.userinfo.constract.PrefectHeadAndNickNameContract;
import com.bralevan.presenter.basic.setting.userinfo.presenter.PrefectHeadAndNickNamePresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.PicTypeListener;

import java.util.ArrayList;

/**
 * mPresenter is cast to PrefectHeadAndNickNamePresenterApi at every use; the cast holds because
 * createPresenter returns createPresenterApi's result.
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Null until initViews runs findViewById, which is why showHeadPortrait checks it.
     */
    private ImageView headPortrait;
    private EditText nickNameInput;
    /**
     * Both pick paths crop to a 300x300 square and hand any non-empty result list to the
     * presenter's setHeadImage; a null or empty result is dropped without a message.
     */
    private PicTypeListener picTypeListener = new PicTypeListener() {
        @Override
        public void onCameraClick() {

            // The camera path starts with request type 0 and the album path with 1; both callbacks
            // ignore requestType and treat results the same way.
            Taotie.create(PerfectInformationActivity.this).capture().setCrop(true,300,300).start(0, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestType, ArrayList<ImageInfo> result) {
                    if (result != null && result.size() > 0) {
                        ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).setHeadImage(result);
                    }
                }
            });

        }

        @Override
        public void onAlbumClick() {
            // selectPhotos(1) limits the album pick to one image, so setHeadImage receives at most
            // one entry from this path.
            Taotie.create(PerfectInformationActivity.this).selectPhotos(1).setCrop(true,300,300).start(1, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestType, ArrayList<ImageInfo> result) {
                    if (result != null && result.size() > 0) {
                        ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).setHeadImage(result);
                    }
                }
            });

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * Protected, so a subclass can supply another presenter, as long as it still implements
     * PrefectHeadAndNickNamePresenterApi for the casts in this class.
     */
    protected PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi createPresenterApi() {
        return new PrefectHeadAndNickNamePresenter(new PrefectHeadAndNickNameContract.PrefectHeadAndNickNameView(this) {

            @Override
            public void onHeadImageChanged(String headImageUrl) {
                showHeadPortrait(headImageUrl);
            }

        });

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.perfect_personal_information;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The nickname from "extra_data1" is given to the presenter before the views are looked
        // up; setNickName may call back into onHeadImageChanged, where showHeadPortrait's null
        // check covers the not-yet-found head view.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).setNickName(extras.getString("extra_data1"));
        }

        headPortrait = findViewById(R.id.img_head_portrait);
        nickNameInput = findViewById(R.id.et_nick_name);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.upload_head_portrait_container).setOnClickListener(this);
        findViewById(R.id.go_on).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // userInfo is dereferenced without a null check, so getUserInfo must return an object
        // here.
        UserInfo userInfo = ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getUserInfo();
        // ico holds a path that is appended to a fixed host prefix to form the image URL, and only
        // when it is non-empty; otherwise the head view keeps its layout image.
        if (!TextUtils.isEmpty(userInfo.ico)) {
            showHeadPortrait("https://pic.smartlife.example"+userInfo.ico);
        }

        if (!TextUtils.isEmpty(userInfo.nickName)) {
            nickNameInput.setText(userInfo.nickName);
        }

        String headUrl = ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getInfoPerfectReward();

        // The info_perfect view becomes visible only when the reward string is non-empty, and that
        // string is formatted into R.string.info_perfect.
        if (!TextUtils.isEmpty(headUrl)) {
            findViewById(R.id.info_perfect).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.info_perfect)).setText(getResources().getString(R.string.info_perfect,headUrl));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();

        } else if (id == R.id.skip) {
            // Skip uses the same action, extra_from 8193 and request code 4369 as the continue
            // path, but sends empty strings for extra_data2 and extra_data3.
            Intent intent = new Intent("com.bralevan.smartestate.action.CHOOSE_PROFESSION");
            intent.putExtra("extra_from",8193);
            intent.putExtra("extra_data1", ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getNickName());
            intent.putExtra("extra_data2","");
            intent.putExtra("extra_data3","");
            startActivityForResult(intent,4369);

        } else if (id == R.id.go_on) {
            // Either an ico already stored in the user info or a newly picked local path is enough
            // to pass this check; with neither, a prompt is shown and nothing else happens.
            if (TextUtils.isEmpty(((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getUserInfo().ico)
                    && TextUtils.isEmpty(((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getLocalPath())) {
                show("请上传头像");
                return;
            }

            // trim makes an all-space entry such as "   " count as empty, so it gets the
            // please_input_nickname message.
            String nickName = nickNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                show(R.string.please_input_nickname);
            }else{
                Intent intent = new Intent("com.bralevan.smartestate.action.CHOOSE_PROFESSION");
                intent.putExtra("extra_from",8193);
                intent.putExtra("extra_data1", ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getNickName());
                intent.putExtra("extra_data2",nickNameInput.getText().toString().trim());
                // When the check above passed on a stored ico alone, this local path may be empty.
                intent.putExtra("extra_data3",((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) mPresenter).getLocalPath());
                startActivityForResult(intent,4369);
            }
        } else if (id == R.id.upload_head_portrait_container) {
            SelectPicTypePopupWindow popup = new SelectPicTypePopupWindow(PerfectInformationActivity.this, picTypeListener);
            popup.showPopup();
        }
    }

    /**
     * Does nothing until the head view has been found, so a presenter callback that arrives early
     * is dropped rather than failing.
     */
    private void showHeadPortrait(String url) {
        if (headPortrait != null) {
            ImageLoader.display(this, headPortrait, url, R.drawable.icon_login_upload);
            headPortrait.invalidate();
        }
    }

}
