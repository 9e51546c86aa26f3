/*
 * Lets the logged-in user register or replace a face photo for their house. initDatas reads the
 * customer, house and community ids from the stored user info and asks the face service for an
 * existing face; a successful answer marks the face as registered, ticks the privacy box and
 * previews the stored image. Tapping the add-face image requires the privacy box to be ticked,
 * then opens a camera or album picker that crops to 600×600. The picked image goes to
 * uploadNewFace or updateFace depending on faceRegistered, and a successful upload previews the
 * local file.
 */
package com.bralevan.basic.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.Taotie;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.face.FaceResult;
import com.bralevan.model.basic.face.GetFaceUrlResult;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.basic.face.FaceApi;
import com.framework.lib.crash.Logger;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.PicTypeListener;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The service root is the uhome.iot.url system property when that is set, otherwise the
     * built-in default; Retrofit requires a base URL that ends with a slash.
     */
    private final String baseUrl = System.getProperty("uhome.iot.url", "https://gw.iot.example/smart-iot-ms/");

    /**
     * These ids are copied from the stored user info in initDatas and passed with every face
     * request.
     */
    private String custId;
    private int houseId;
    private String token;
    private String communityId;

    private TextView titleView;
    private ImageView privacyCheckView;
    private TextView regulationsView;

    private ImageView addFaceImageView;

    /**
     * Decides whether the next picked image is uploaded or updated. It is set to false in
     * initDatas and to true after a lookup or an upload succeeds.
     */
    private Boolean faceRegistered;
    /**
     * Gates the picker; the privacy checkbox toggles it, and it is set to true when an existing
     * face is found.
     */
    private boolean privacyAccepted = false;

    @Override
    protected int bindLayoutId() {
        return R.layout.face_recognition_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //标题
        titleView = (TextView) findViewById(R.id.title);
        // Falls back to the built-in title when the menu title is null or empty.
        titleView.setText(TextUtils.isEmpty(mMenuTitle) ? getResources().getString(
                R.string.face_recognition_title) : mMenuTitle);

        privacyCheckView = (ImageView) findViewById(R.id.face_recognition_tv_privacy);
        regulationsView = (TextView) findViewById(R.id.face_recognition_regulations);
        addFaceImageView = (ImageView) findViewById(R.id.add_face_image);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.LButton).setOnClickListener(this);

        privacyCheckView.setOnClickListener(this);
        regulationsView.setOnClickListener(this);
        addFaceImageView.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Reset before the lookup, so that if the lookup fails or finds no face, the next picked
        // image is sent as a new face.
        faceRegistered = false;
        //获取房屋id
        houseId = UserInfoPreferences.getInstance().getUserInfo().houseId;
        custId = UserInfoPreferences.getInstance().getUserInfo().custId;
        communityId = UserInfoPreferences.getInstance().getUserInfo().communityId;
        token = CookieCache.getInstance().toCookieString();
        //加载人脸url
        loadFaceUrl();
    }

    //加载人脸Uri
    protected void loadFaceUrl() {

        // A new Retrofit instance is built for each request from the shared HTTP client and
        // baseUrl, with Gson converting the responses.
        new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                // 加载 FaceApi 接口类
                .create(FaceApi.class)
                //获取人脸res
                .getFaceUrl(custId, String.valueOf(houseId))
                .enqueue(new Callback<GetFaceUrlResult>() {

                    @Override
                    public void onResponse(Call<GetFaceUrlResult> call, Response<GetFaceUrlResult> response) {
                        Log.e("DEBUG", "response" + response);
                        // A non-2xx response, a null body, or a body without both success and code
                        // 200 leaves all state unchanged, so the screen stays in the no-face state
                        // and shows no message.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        GetFaceUrlResult data = response.body();
                        Log.e("DEBUG", "data" + data);

                        if (data == null) {
                            return;
                        }
                        if (data.success && data.code == 200) {

                            // Finding an existing face ticks the checkbox and unlocks the picker
                            // without the user tapping it.
                            if (privacyCheckView != null) {
                                privacyAccepted = true;
                                privacyCheckView.setImageResource(R.drawable.login_check);
                            }
                            //加载头像至右边按钮
                            faceRegistered = true;
                            // data.result is used as the image URL to preview.
                            showFacePreview(data.result);
                        }
                    }


                    @Override
                    public void onFailure(Call<GetFaceUrlResult> call, Throwable t) {
                        Logger.e("DEBUG", "onFailure()...");
                        // Only transport failures show a toast; a refusal from the server in
                        // onResponse shows nothing.
                        show(R.string.get_image_fail);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.add_face_image) {
            // The picker opens only once the privacy checkbox is ticked; otherwise a tip is shown.
            if (!privacyAccepted) {
                show(R.string.face_recognition_privacy_tip);
                return;
            }
            /**
             * 新增和修改都用这个换头像
             **/
            new SelectPicTypePopupWindow(this, pickerListener).showPopup();
        } else if (id == R.id.face_recognition_tv_privacy) {
            // The image is chosen from the current state before the flag flips, so each tap
            // toggles the icon and the flag together.
            if (!privacyAccepted) {
                privacyCheckView.setImageResource(R.drawable.login_check);

            } else {
                privacyCheckView.setImageResource(R.drawable.login_nocheck);
            }
            privacyAccepted = !privacyAccepted;

        } else if (id == R.id.face_recognition_regulations) {
            //启动web加载服务协议
            Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            // Opened through an implicit intent action; the receiving web view screen reads the
            // page URL and the title from these extras.
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/protocol/facePrivacy.html");
            intent.putExtra("params_title", getResources().getString(R.string.Face_recognition_regulations));
            startActivity(intent);

        }
    }

    private final PicTypeListener pickerListener = new PicTypeListener() {
        @Override
        public void onCameraClick() {
            // Camera capture cropped to 600×600; the index passed to start comes back in onResult
            // and is ignored.
            Taotie.create(FaceRecognitionActivity.this)
                    .capture()
                    .setCrop(true, 600, 600)
                    .start(0, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int index, ArrayList<ImageInfo> images) {
                            onImagesPicked(images);
                        }
                    });
        }

        @Override
        public void onAlbumClick() {
            // Album pick limited to one photo, also cropped to 600×600.
            Taotie.create(FaceRecognitionActivity.this)
                    .selectPhotos(1)
                    .setCrop(true, 600, 600)
                    .start(1, new Taotie.ResultCallback() {
                        @Override
                        public void onResult(int index, ArrayList<ImageInfo> images) {
                            onImagesPicked(images);
                        }
                    });
        }

        @Override
        public void onCancel() {
        }
    };

    public void onImagesPicked(ArrayList<ImageInfo> images) {
        // image 是获取的图库的图片以后结果,完成图片的裁剪上传任务
        if (!faceRegistered) {
            uploadNewFace(images);
        } else {
            updateFace(images);
        }
    }


    /**
     * 新增/上传人脸头像
     */
    public void uploadNewFace(ArrayList<ImageInfo> images) {
        FaceApi api = new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(FaceApi.class);

        // Form field name for the image file part.
        String fileKey = "UploadFile";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //取0号图片,预期只有一张图片
        File file = new File(images.get(0).getUrl());
        // Requires at least one image whose URL is a local file path, read by get(0) above; only
        // that first image is sent, as a JPEG part.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        builder.addFormDataPart(fileKey, file.getName(), requestFile);

        // Plain form fields: id carries the customer id, phaseId the community id and roomId the
        // house id, and type is always "1".
        builder.addFormDataPart("id", custId);
        builder.addFormDataPart("phaseId", communityId);
        builder.addFormDataPart("roomId", String.valueOf(houseId));
        builder.addFormDataPart("type", "1");
        // parts() passes the individual form parts to the API method rather than a single request
        // body.
        Call<FaceResult> call = api.uploadFace(builder.build().parts());
        // Every callback branch dismisses the loading dialog, whether the upload succeeds or
        // fails.
        showLoadingDialog();

        call.enqueue(new Callback<FaceResult>() {
            @Override
            public void onResponse(Call<FaceResult> call, Response<FaceResult> response) {
                dismissLoadingDialog();
                if (!response.isSuccessful()) {
                    show(R.string.submit_image_fail);
                    return;
                }
                FaceResult data = response.body();
                if (data == null) {
                    show(R.string.submit_image_fail);
                    return;
                }
                // On success the preview shows the local file just uploaded, not a URL from the
                // server, and later picks go to updateFace.
                if (data.success) {
                    //加载头像至右边按钮
                    faceRegistered = true;
                    //preview
                    showFacePreview(images.get(0).getUrl());
                    show(R.string.submit_image_success);
                } else {
                    // A rejected upload shows the server's message text.
                    show(data.message);
                }
            }

            @Override
            public void onFailure(Call<FaceResult> call, Throwable t) {
                dismissLoadingDialog();
                Logger.e("DEBUG", "onFailure()...");
                show(R.string.submit_image_fail);
            }
        });
    }

    /**
     * 修改/上传人脸头像
     */
    protected void updateFace(ArrayList<ImageInfo> images) {

        // Builds the same form as uploadNewFace; a success keeps faceRegistered true and previews
        // the new local file.
        FaceApi api = new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(FaceApi.class);

        String fileKey = "UploadFile";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //取0号图片,预期只有一张图片
        File file = new File(images.get(0).getUrl());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        builder.addFormDataPart(fileKey, file.getName(), requestFile);

        builder.addFormDataPart("id", custId);
        builder.addFormDataPart("phaseId", communityId);
        builder.addFormDataPart("roomId", String.valueOf(houseId));
        builder.addFormDataPart("type", "1");
        // Only this endpoint differs from uploadNewFace; the response handling below is the same.
        Call<FaceResult> call = api.updateFace(builder.build().parts());
        showLoadingDialog();

        call.enqueue(new Callback<FaceResult>() {
            @Override
            public void onResponse(Call<FaceResult> call, Response<FaceResult> response) {
                dismissLoadingDialog();
                if (!response.isSuccessful()) {
                    show(R.string.submit_image_fail);
                    return;
                }
                FaceResult data = response.body();
                if (data == null) {
                    show(R.string.submit_image_fail);
                    return;
                }

                if (data.success) {
                    //加载头像至右边按钮
                    faceRegistered = true;
                    //preview
                    showFacePreview(images.get(0).getUrl());
                    show(R.string.submit_image_success);
                } else {
                    show(data.message);
                }
            }

            @Override
            public void onFailure(Call<FaceResult> call, Throwable t) {
                dismissLoadingDialog();
                Logger.e("DEBUG", "onFailure()...");
                show(R.string.submit_image_fail);
            }
        });
    }

    /**
     * Loads the image into the add-face button with rounded corners sized by the x10 dimension,
     * using the default head portrait as the placeholder. It is skipped if the view has not been
     * bound yet.
     */
    private void showFacePreview(String url) {
        //当前view不为空
        if (addFaceImageView != null) {
            //图片预览
            ImageLoader.loadRoundedImage(this,
                    addFaceImageView,
                    url,
                    R.drawable.headportrait_default_80x80,
                    getResources().getDimensionPixelOffset(R.dimen.x10));
            //重新绘制
            addFaceImageView.invalidate();
        }
    }
}
