/*
 * Shows a visitor invitation QR code image loaded from a URL passed in the launching intent,
 * together with the visitor's name, mobile and validity times, and lets the user share or save a
 * picture of the screen. initData reads the extras, fills the views and asks for write-storage
 * permission, and the permission result sets a flag that the save button checks before writing.
 * Sharing and saving both capture the window's decor view as a bitmap. Sharing hands it to the
 * Umeng share panel, whose results come back through shareListener and onActivityResult. Saving
 * writes a JPEG under the DCIM Camera folder and asks the media scanner to index it.
 */
package com.bralevan.basic.visitor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.BaseActivity;
import com.bralevan.basic.cflbase.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 邀请二维码 Activity
 */
public class VisitorQrCodeActivity extends BaseActivity {

    // 保存二维码 的目标路径
    private static final String saveDir =
            Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator; // 保存的确切位置

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.LButton)
    Button LButton;
    @BindView(R.id.iv_visitor_qr_code)
    ImageView ivVisitorQrCode;
    @BindView(R.id.tv_visitor_start_time)
    TextView tvVisitorStartTime;
    @BindView(R.id.tv_visitor_end_time)
    TextView tvVisitorEndTime;
    @BindView(R.id.tv_visitor_mobile)
    TextView tvVisitorMobile;
    @BindView(R.id.tv_visitor_name)
    TextView tvVisitorName;
    @BindView(R.id.ll_visitor_qr_code)
    LinearLayout llVisitorQrCode;
    @BindView(R.id.btn_visitor_qr_code_share)
    Button btnVisitorQrCodeShare;
    @BindView(R.id.btn_visitor_qr_code_save)
    Button btnVisitorQrCodeSave;
    @BindView(R.id.lock_table_bar_public)
    RadioButton lockTableBarPublic;
    @BindView(R.id.lock_table_bar_unit)
    RadioButton lockTableBarUnit;
    @BindView(R.id.lock_table_bar_radio_group)
    RadioGroup lockTableBarRadioGroup;

    private String qrCodeUrl; // 二维码url
    /**
     * Starts true so that devices below Android M, where storage permission is granted at install,
     * can save without any request. Only requestStoragePermission sets it false, and the
     * permission result then sets it again.
     */
    private boolean storagePermissionGranted = true; // 存储权限是否已授权
    private String userName, mobile, startTime, endTime;

    private String h5Path = "h5/passport/index.html";

    private String shareImageUrl = "https://pic.example/picture/share/img_share_pass_g@2x.png";

    private String publicUrl = "";
    private String unitUrl = "";


    // 分享回调
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Only success and failure give the user feedback; the start and cancel callbacks do
            // nothing.
            showToast("成功了");

        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Logs the platform and the throwable before the toast, so a failed share can be
            // traced in logcat.
            Log.d("错误日志", platform.toString());
            Log.d("错误日志", t.toString());
            showToast("失败了");
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // view by id in the inflated hierarchy and fails on a missing one.
        setContentView(R.layout.activity_visitor_qr_code);
        ButterKnife.bind(VisitorQrCodeActivity.this);
        // Requires the launching intent to carry extras, because getExtras returns null when none
        // were put and the next line would then throw. A missing individual key just yields a null
        // string, which setText shows as empty.
        Bundle bundle = getIntent().getExtras();
        qrCodeUrl = bundle.getString("qrCodeUrl");
        userName = bundle.getString("name");
        mobile = bundle.getString("mobile");
        startTime = bundle.getString("start");
        endTime = bundle.getString("end");

        tvVisitorName.setText(userName);
        tvVisitorMobile.setText(mobile);
        tvVisitorStartTime.setText(startTime);
        tvVisitorEndTime.setText(endTime);
        title.setText("邀请码");
        // The tab group is hidden, so at start only the qrCodeUrl from the extras is shown; the
        // listener swaps images only when a tab is checked.
        lockTableBarRadioGroup.setVisibility(View.GONE);
        lockTableBarRadioGroup.setOnCheckedChangeListener(this::onTabChecked);


        // The image load starts before permission is requested, so the QR code appears whether or
        // not the user grants it.
        loadQrCode(qrCodeUrl);
        requestStoragePermission();
    }

    // TABBAR 切换
    private void onTabChecked(RadioGroup radioGroup, int id) {
        // 获取选种条目的索引
        int index = lockTableBarRadioGroup.indexOfChild(lockTableBarRadioGroup.findViewById(id));
        // The position of the checked button in the group picks the URL. The first child (index 0)
        // loads publicUrl, and any other child, such as the second with index 1, loads unitUrl. An
        // id not found in the group gives indexOfChild -1, which also falls to unitUrl.
        if (index == 0) {
            // 公共区域
            loadQrCode(publicUrl);
        } else {
            // 本单元
            loadQrCode(unitUrl);
        }

    }

    // 加载二维码
    private void loadQrCode(String url) {
        // Glide is bound to the application context, so the request is not tied to this activity's
        // lifecycle. An empty URL instead shows a toast and clears the image with resource 0.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(getApplicationContext()).load(url).into(ivVisitorQrCode);
        } else {
            showToast("二维码路径错误");
            ivVisitorQrCode.setImageResource(0);
        }
    }

    // 申请存储权限
    private void requestStoragePermission() {
        // Below API 23 the check is skipped and the flag keeps its true default. Request code 123
        // must match the one tested in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                storagePermissionGranted = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // An empty results array, which Android delivers when the request is interrupted,
            // counts as denied. Only the first result is read because a single permission was
            // requested.
            storagePermissionGranted = grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }


    // 将结果转交友盟分享处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Umeng SDK receive the result returned by the app it opened for
        // sharing, so that it can complete the share and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_visitor_qr_code_share, R.id.btn_visitor_qr_code_save, R.id.LButton})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_visitor_qr_code_share) {
            // 弹出UI
            share();
        } else if (view.getId() == R.id.btn_visitor_qr_code_save) {
            // Without permission the user only gets a toast; the permission is not requested again
            // here.
            if (storagePermissionGranted) {
                try {
                    // The name embeds the current epoch milliseconds, as in qr_share<millis>.jpg,
                    // so successive saves get distinct names. The files go into an img subfolder
                    // of saveDir.
                    saveBitmap(captureScreen(), "qr_share" + new Date().getTime() + ".jpg", "/img");
                } catch (IOException e) {
                    // A write failure is only logged. The success toast in saveBitmap is skipped
                    // because the exception is thrown before that line runs.
                    e.printStackTrace();
                }
            } else {
                showToast("没有读写存储权限，请设置权限");
            }

        } else if (view.getId() == R.id.LButton) {
            finish();
        }
    }

    /**
     * The image is a capture of the whole window at click time, so it includes the title bar and
     * buttons as well as the code. The panel offers WeChat, WeChat Moments and QQ, and the outcome
     * goes to shareListener.
     */
    private void share() {
        UMImage image = new UMImage(this, captureScreen());
        new ShareAction(this)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .open();
    }


    /**
     * 保存位图到本地
     *
     * @param bitmap  要保存的位图
     * @param bitName 文件名
     * @param dir     子目录
     */
    public void saveBitmap(Bitmap bitmap, String bitName, String dir) throws IOException {
        File file;
        // saveDir ends with a separator and dir starts with one; the doubled separator still
        // resolves to the same folder.
        String folder = saveDir + dir;  // 存储文件夹地址
        File dirFile = new File(folder);
        if (!dirFile.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be created, opening the
            // stream below throws IOException to the caller.
            dirFile.mkdirs();
        }

        // 截图存储完整地址
        file = new File(folder, bitName);
        if (!file.exists()) {
            file.createNewFile();
        }
        // FileOutputStream truncates an existing file, so the createNewFile step above only
        // matters for a new name.
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        // 以 JPEG 格式、质量 80 写入
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.flush();
        out.close();

        // 图片添加到相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Broadcasting the file URI asks the media scanner to add the picture to the gallery;
        // without this step the picture may not show up there.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);

        showToast("保存成功");
    }


    /**
     * 截取屏幕
     *
     * @return 位图
     */
    private Bitmap captureScreen() {
        // The decor view is the root of the whole window, so the capture is what the user
        // currently sees, title bar and buttons included.
        View cv = this.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // the current content. createBitmap then makes the bitmap that is handed to the caller.
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        return Bitmap.createBitmap(bmp);
    }

}
