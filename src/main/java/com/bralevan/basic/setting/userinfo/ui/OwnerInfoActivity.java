/*
 * Shows a user's profile (avatar, nickname, masked phone, address, level, gender, profession and
 * introduction), and each row's tap leads to the screen that edits that field. A
 * MyUserInfoPresenter built in createUserInfoPresenter loads the data. Its view callbacks send a
 * UserInfo to updateUserInfo and a new avatar URL to loadHeadImage. initDatas asks the presenter
 * to refresh, and onRestart repeats that call so the screen reloads its data each time it comes
 * back from being stopped. Rows for gender, profession, address and user level are hidden when
 * AdvertDisplayConfig switches them off. An avatar change passes through a permission explanation
 * dialog, then a camera-or-album popup, then a cropped upload through the presenter.
 */
package com.bralevan.basic.setting.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.address.ui.AddressListActivity;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.Taotie;
import com.bralevan.common.view.ConfirmDialog;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.userinfo.constract.MyUserInfoContract;
import com.bralevan.presenter.basic.setting.userinfo.presenter.MyUserInfoPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.PicTypeListener;

import java.util.ArrayList;

/**
 * 描述：业主信息界面
 */

public class OwnerInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickNameView;
    private TextView addressView;
    private TextView phoneView;
    private TextView introduceView;
    private ImageView headImageView;
    private TextView titleView;
    private TextView levelView;
    private ImageView levelIconView;
    private TextView genderView;
    private TextView professionView;
    /**
     * A new dialog is built on each tap of the avatar row, so this holds the most recent
     * explanation dialog shown before the picture-source popup.
     */
    private ConfirmDialog permissionDialog;
    @Override
    protected IBasePresenter createPresenter() {
        return createUserInfoPresenter();
    }

    /**
     * The anonymous view adapter links presenter results back to this screen: loaded profiles go
     * to updateUserInfo and avatar changes go to loadHeadImage.
     */
    protected MyUserInfoContract.MyUserInfoPresenterApi createUserInfoPresenter() {
        return new MyUserInfoPresenter(new MyUserInfoContract.MyUserInfoView(this) {

            @Override
            public void onUserInfoUpdated(UserInfo info) {
                updateUserInfo(info);
            }

            @Override
            public void onAvatarUpdated(String avatar) {
                loadHeadImage(avatar);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button leftButton = findViewById(R.id.LButton);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.my_info);
        leftButton.setOnClickListener(this);
        headImageView = findViewById(R.id.headImg);
        nickNameView = findViewById(R.id.nickNameTv);
        addressView = findViewById(R.id.delivery_address);
        phoneView = findViewById(R.id.phoneNumber);
        introduceView = findViewById(R.id.ownerIntroduceEt);
        levelIconView=findViewById(R.id.img_user_level);
        genderView=findViewById(R.id.tx_gender);
        professionView=findViewById(R.id.tx_profession);
        levelView=findViewById(R.id.leveTv);
        findViewById(R.id.btn_adress).setOnClickListener(this);
        findViewById(R.id.btn_description).setOnClickListener(this);
        findViewById(R.id.btn_nikename).setOnClickListener(this);
        findViewById(R.id.btn_img).setOnClickListener(this);
        findViewById(R.id.user_level_view).setOnClickListener(this);
        findViewById(R.id.phoneNumber).setOnClickListener(this);
        findViewById(R.id.gender_container).setOnClickListener(this);
        findViewById(R.id.profession_container).setOnClickListener(this);
        findViewById(R.id.phone_number_container).setOnClickListener(this);
        // Each switched-off feature hides both its row and its paired divider view, so no
        // separator is left without its row.
        if(!AdvertDisplayConfig.isGenderEnabled()){
            findViewById(R.id.gender_container).setVisibility(View.GONE);
            findViewById(R.id.gender_container_line).setVisibility(View.GONE);
        }
        if(!AdvertDisplayConfig.isProfessionEnabled()){
            findViewById(R.id.profession_container).setVisibility(View.GONE);
            findViewById(R.id.profession_container_line).setVisibility(View.GONE);
        }
        if(!AdvertDisplayConfig.isAddressEnabled()){
            findViewById(R.id.btn_adress).setVisibility(View.GONE);
            findViewById(R.id.btn_adress_line).setVisibility(View.GONE);
        }
        if(!AdvertDisplayConfig.isUserLevelEnabled()){
            findViewById(R.id.user_level_view).setVisibility(View.GONE);
            findViewById(R.id.user_level_view_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        phoneView.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        ((MyUserInfoContract.MyUserInfoPresenterApi) mPresenter).refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The presenter refetches whenever the activity restarts from the stopped state, for
        // example on coming back from a child screen opened in onClick, so the fields show the
        // latest server data.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar is reloaded from the presenter's cached UserInfo on every resume, and nothing
        // happens while no info has been loaded yet.
        UserInfo info = ((MyUserInfoContract.MyUserInfoPresenterApi) mPresenter).getUserInfo();
        if (info != null) {
            loadHeadImage("https://pic.example" + info.ico);
        }
    }

    /**
     * 获取用户信息成功
     */
    private void updateUserInfo(UserInfo info) {
        nickNameView.setText(info.nickName);
        // Only an 11-character account name is masked. Characters 0–2 and 7–10 are kept and the
        // middle four are replaced, so 13812345678 shows as 138****5678. Any other length, or
        // null, blanks the field.
        if ((info.accountName != null && !TextUtils.isEmpty(info.accountName)) && info.accountName.length() == 11) {
            phoneView.setText(info.accountName.substring(0, 3) + "****" + info.accountName.substring(7, 11));
        } else {
            phoneView.setText("");
        }
        addressView.setText(info.addressInfo);
        levelView.setText(info.level);
        // With no level icon path the icon is hidden. Otherwise it is made visible again, because
        // an earlier update may have hidden it.
        if(TextUtils.isEmpty(info.levelUrl)){
            levelIconView.setVisibility(View.GONE);
        }else {
            levelIconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this,levelIconView, "https://pic.example"+info.levelUrl, 0);
        }
        // Only "1" and "2" are accepted: "1" picks the my_female string and "2" picks my_male. Any
        // other value, like an empty profession below, leaves the view's previous text in place
        // instead of clearing it.
        if(!TextUtils.isEmpty(info.sex)&&(info.sex.equals("1")||info.sex.equals("2"))){
            genderView.setText((Integer.valueOf(info.sex)==1)?getResources().getString(R.string.my_female):getResources().getString(R.string.my_male));
        }
        if(!TextUtils.isEmpty(info.professionName)){
            professionView.setText(info.professionName);
        }
        // Unlike gender and profession, the introduction is cleared explicitly when empty.
        if (!TextUtils.isEmpty(info.desc)) {
            introduceView.setText(info.desc);
        } else {
            introduceView.setText("");
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadImage(String imgUrl) {
        // headImageView is null until initViews runs, so an avatar callback that arrives earlier
        // is skipped. The default head portrait is the placeholder, and the corner radius comes
        // from the x10 dimension.
        if (headImageView != null) {
            ImageLoader.loadRoundedImage(this, headImageView, imgUrl, R.drawable.headportrait_default_80x80, getResources().getDimensionPixelOffset(R.dimen.x10));
            headImageView.invalidate();
        }
    }

    /**
     * 更换照片弹框创建
     */
    private PicTypeListener picTypeListener = new PicTypeListener() {
        @Override
        public void onCameraClick() {
            // Both the camera and the album crop the image to 300x300. They pass the result to
            // uploadHeadImages along with the nickname currently on screen, trimmed. 0 and 1 are
            // the request codes passed to start.
            Taotie.create(OwnerInfoActivity.this).capture().setCrop(true,300,300).start(0, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestCode, ArrayList<ImageInfo> infos) {
                    ((MyUserInfoContract.MyUserInfoPresenterApi) mPresenter).uploadHeadImages(infos, nickNameView.getText().toString().trim());
                }
            });
        }

        @Override
        public void onAlbumClick() {
            Taotie.create(OwnerInfoActivity.this).selectPhotos(1).setCrop(true,300,300).start(1, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestCode, ArrayList<ImageInfo> infos) {
                    ((MyUserInfoContract.MyUserInfoPresenterApi) mPresenter).uploadHeadImages(infos, nickNameView.getText().toString().trim());
                }
            });
        }

        // Dismissing the popup without choosing a source does nothing.
        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.btn_img) {
            // The explanation dialog comes before any picker. Only its right button opens the
            // camera/album popup, and the left button's override does nothing here.
            permissionDialog = new ConfirmDialog(OwnerInfoActivity.this, "存储和相机权限使用说明", "用于更换个人头像照片等场景") {
                @Override
                public void onRightClick(View v) {
                    new SelectPicTypePopupWindow(OwnerInfoActivity.this, picTypeListener).showPopup();
                }

                @Override
                public void onLeftClick(View v) {

                }
            };
            permissionDialog.show();
        } else if (v.getId() == R.id.btn_adress) {
            // The codes 4096–4100 tag the child screens for address, nickname, description, gender
            // and profession. The nickname and description codes also tell OwnerInfoEditActivity
            // which field it edits.
            startActivityForResult(new Intent(this, AddressListActivity.class), 4096);
        } else if (v.getId() == R.id.phone_number_container||v.getId() == R.id.phoneNumber) {
            // The phone number can't be edited here, so both the number view and its row only show
            // a message.
            show(getString(R.string.my_phone_edit_inavailable));
        }
        else if (v.getId() == R.id.btn_nikename) {
            OwnerInfoEditActivity.start(this, nickNameView.getText().toString(), 4097, null);
        } else if (v.getId() == R.id.btn_description) {
            // A description edit also carries the current nickname, which the edit screen sends
            // along with the new description. A nickname edit passes null, so no such extra is
            // added.
            OwnerInfoEditActivity.start(this, introduceView.getText().toString(), 4098, nickNameView.getText().toString());
        }else if (v.getId() == R.id.user_level_view) {
            Intent intent=new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            // The level row opens an H5 page through an implicit action. The page URL is
            // AppConfig.BASE_URL plus the level-condition route, and it is passed as params_url
            // along with a title.
            intent.putExtra("params_url",AppConfig.BASE_URL+"h5/bonuses-h5/index.html?router=lvcondition");
            intent.putExtra("params_title","等级说明");
            startActivity(intent);
        }else if (v.getId() == R.id.gender_container) {
            startActivityForResult(new Intent("com.bralevan.smartestate.action.CHOOSE_GENDER"), 4099);
        }else if (v.getId() == R.id.profession_container) {
            Intent intent=new Intent("com.bralevan.smartestate.action.CHOOSE_PROFESSION");
            // The profession picker receives its caller code as extra_from, and that code is the
            // same as the request code.
            intent.putExtra("extra_from",4100);
            startActivityForResult(intent,4100);
        }
    }
}
