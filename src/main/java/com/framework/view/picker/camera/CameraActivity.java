/*
 * Takes a photo with the system camera and returns the resulting image path as this activity's
 * result, cancelling on any failure. Once camera and storage permissions are granted, openCamera
 * asks the camera to write into a fixed temporary file. onActivityResult then posts messages to a
 * main-looper handler, which waits for that file, resolves a returned Uri, or saves a returned
 * thumbnail bitmap. The handler passes the path to a background step that either starts the system
 * crop screen, or copies and compresses the image and then opens the edit screen or returns the
 * path, optionally watermarked. The option fields are saved and restored through the
 * instance-state bundle.
 */
package com.framework.view.picker.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.crash.Logger;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUriUtil;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.ImageCropUtils;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.bralevan.R;
import com.framework.view.iv.edit.BaseEditImageActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * On success the result is RESULT_OK with the final image path under EXTRA_IMAGE_PATH; every
 * failure path goes through finishCanceled, which returns RESULT_CANCELED with an empty intent.
 */
public class CameraActivity extends BaseFrameworkFragmentActivity {
    private static final String TAG = "PickImageActivity";
    private static final String EXTRA_IMAGE_FILE = "imageFile";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";
    public static final String EXTRA_IS_EDITABLE = "is_editable";
    public static final String EXTRA_ADD_WATER_MARK = "add_water_mark";
    public static final String EXTRA_NEED_MODIFY_TXT = "need_modify_txt";
    public static final String EXTRA_IS_CROP = "is_crop";
    public static final String EXTRA_OUTPUT_X = "OUTPUT_X";
    public static final String EXTRA_OUTPUT_Y = "OUTPUT_Y";
    /**
     * The capture, crop and edit (30583) screens use distinct request codes so that
     * onActivityResult can tell their replies apart.
     */
    public static final int REQUEST_CODE_CAMERA = 0x9999;
    public static final int REQUEST_CODE_CROP = 0x8888;

    /**
     * Target file for the camera, at share root plus tmpFileName; getPathFromUri also falls back
     * to its path.
     */
    private File imageFile;
    /**
     * Data from the capture result, kept so the handler can fall back to it if the expected file
     * never appears.
     */
    private Intent pickedIntent;
    /**
     * The same name is used both for the camera's output file and for a thumbnail bitmap saved by
     * the handler, so both end up at one path.
     */
    private String tmpFileName = "tmp.png";
    private int requestCode;
    private boolean addWaterMark = false;            // 是否显示水印图标
    private boolean editable = false;                // 是否可编辑 默认：false
    private String modifyText;                       // 需要编辑的內容
    private boolean crop = false;                    // 是否剪切照片
    /**
     * Set only when restoring from a saved bundle, where 300 is the default for both width and
     * height.
     */
    private int outputX;                             // 输出宽度（剪切时使用）
    private int outputY;                             // 输出高度（剪切时使用）
    /**
     * Crop destination Uri, assigned just before the crop screen starts and read back when its
     * result arrives.
     */
    private Uri outputUri;
    /**
     * A fixed .jpg name, so the crop output never overwrites the .png capture file.
     */
    private final String cropOutputPath = AppStorage.getShareRootPath() + File.separator + "tmp.jpg";

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The camera starts only on a fresh launch; after recreation the state below is
            // restored instead and the pending result is awaited.
            PermissionHelper.with(this).camera().storage().request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    openCamera();
                }

                @Override
                public void onFailed(List<String> lackedPermission) {
                    finishCanceled();
                }
            });
        } else {
            imageFile = (File) savedInstanceState.getSerializable(EXTRA_IMAGE_FILE);
            addWaterMark = savedInstanceState.getBoolean(EXTRA_ADD_WATER_MARK);
            editable = savedInstanceState.getBoolean(EXTRA_IS_EDITABLE, false);
            modifyText = savedInstanceState.getString(EXTRA_NEED_MODIFY_TXT);
            crop = savedInstanceState.getBoolean(EXTRA_IS_CROP, false);
            outputX = savedInstanceState.getInt(EXTRA_OUTPUT_X, 300);
            outputY = savedInstanceState.getInt(EXTRA_OUTPUT_Y, 300);
        }
    }

    @Override
    protected void handleIntentExtras(Bundle savedInstanceState) {
        // With a saved bundle, each option is read only if its key is present, so absent keys
        // leave the field values unchanged.
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt(EXTRA_REQUEST_CODE);

            if (savedInstanceState.containsKey(EXTRA_ADD_WATER_MARK)) {
                addWaterMark = savedInstanceState.getBoolean(EXTRA_ADD_WATER_MARK);
            }
            if (savedInstanceState.containsKey(EXTRA_IS_EDITABLE)) {
                editable = savedInstanceState.getBoolean(EXTRA_IS_EDITABLE, false);
            }
            if (savedInstanceState.containsKey(EXTRA_NEED_MODIFY_TXT)) {
                modifyText = savedInstanceState.getString(EXTRA_NEED_MODIFY_TXT);
            }
            if (savedInstanceState.containsKey(EXTRA_IS_CROP)) {
                crop = savedInstanceState.getBoolean(EXTRA_IS_CROP, false);
            }
            if (savedInstanceState.containsKey(EXTRA_OUTPUT_X)) {
                outputX = savedInstanceState.getInt(EXTRA_OUTPUT_X, 300);
            }
            if (savedInstanceState.containsKey(EXTRA_OUTPUT_Y)) {
                outputY = savedInstanceState.getInt(EXTRA_OUTPUT_Y, 300);
            }
            return;
        }
        // On a fresh start the capture request code is always REQUEST_CODE_CAMERA.
        requestCode = REQUEST_CODE_CAMERA;

    }

    private void openCamera() {
        Intent intent = new Intent();
        // Devices without a camera feature get a toast and a cancelled result before any file
        // work.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showToast("该手机无法调用拍照功能");
            finishCanceled();
        } else {
            // Creating this folder fails when storage is not writable, and that failure is
            // used as the permission check.
            File ff = new File(AppStorage.getImageCompressPath());
            // mkdirs returning false or throwing SecurityException is treated as missing storage
            // permission, and the flow ends cancelled.
            if (!ff.exists()) {
                try {
                    if (!ff.mkdirs()) {
                        showToast("请授予读写权限并重新操作");
                        finishCanceled();
                        return;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    showToast("请授予读写权限并重新操作");
                    finishCanceled();
                    return;
                }
            }
            ff = new File(AppStorage.getShareRootPath());
            String path = ff.getAbsolutePath();
            // An empty share root path cancels the flow, since there would be nowhere to put the
            // photo.
            if (TextUtils.isEmpty(path)) {
                finishCanceled();
            } else {
                this.imageFile = new File(ff, tmpFileName);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                // The camera writes the full-size image to this Uri, so the file, not the returned
                // intent, is normally the source of the photo.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUriForFile(imageFile));
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        Logger.debug(TAG, new Object[]{"onActivityResult requestCode: " + reqCode + " resultCode:" + resultCode});
        // -1 equals RESULT_OK; any other result code cancels the whole flow, including a cancelled
        // crop or edit screen.
        if (-1 == resultCode) {
            if (requestCode == reqCode) {
                pickedIntent = data;
                // When a target file was set, the handler polls that path (message 2); otherwise
                // the returned intent is inspected directly.
                if (imageFile != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = imageFile.getAbsolutePath();
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    handlePickedIntent(data);
                }
            } else if (30583 == reqCode) {
                if (null == data || null == data.getExtras()) {
                    return;
                }
                String path = data.getExtras().getString("result_path");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Logger.debug(TAG, new Object[]{"newPath:" + path});
                // The edited path is returned inside this activity's own launch intent rather than
                // a new one.
                Intent intent1 = this.getIntent();
                intent1.putExtra(EXTRA_IMAGE_PATH, path);
                setResult(-1, intent1);
                finish();
            } else if (reqCode == REQUEST_CODE_CROP) {
                // outputUri is set only just before the crop screen is started; after recreation
                // the same fixed crop output path is used instead.
                File file = new File(outputUri != null ? outputUri.getPath() : cropOutputPath);
                // The cropped file is moved to a timestamp-named file in the compress folder, for
                // example 1700000000000.jpg, and the temporary crop file is deleted.
                File destFile = new File(AppStorage.getImageCompressPath() + File.separator + System.currentTimeMillis() + ".jpg");
                FilePathUtils.transferFile(file, destFile);
                FilePathUtils.deleteFile(file);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_IMAGE_PATH, destFile.getPath());
                setResult(-1, intent);
                this.finish();
            }

        } else {
            finishCanceled();
            return;
        }
    }

    /**
     * Runs on the main looper. Message 0 carries a content Uri, 1 a thumbnail Bitmap and 2 a file
     * path; 0 and 2 are polled until the file exists and is non-empty.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String path = null;
            if (msg.what == 0 || msg.what == 2) {
                if (msg.what == 0) {
                    path = getPathFromUri((Uri) msg.obj);
                } else {
                    path = (String) msg.obj;
                }
                File file = new File(path);
                // the photo may not be written yet, so poll for it a limited number of times
                if (!file.exists() || file.length() <= 0) {
                    // The counter is shared across every poll: with a limit of 100 and a 50 ms
                    // delay, the wait lasts about 99 reposts, or roughly five seconds.
                    retryCount++;
                    if (retryCount < maxRetryCount) {
                        this.sendMessageDelayed(this.obtainMessage(msg.what, msg.obj), 50);
                        return;
                    }
                    // A path that never appears falls back to whatever the camera returned in its
                    // intent; a Uri that never resolves to a file cancels.
                    if (msg.what == 2) {
                        handlePickedIntent(pickedIntent);
                    } else {
                        finishCanceled();
                    }
                    return;
                }
            } else {
                // A thumbnail bitmap is written to the share root under tmpFileName and processed
                // like a captured file.
                path = AppStorage.getShareRootPath() + File.separator + tmpFileName;
                ImageCropUtils.saveBitmap(path, (Bitmap) msg.obj);
            }

            // The file copy, compression and watermarking run on an IO scheduler, off the main
            // thread.
            Observable.just(path).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                    new Consumer<String>() {

                        @Override
                        public void accept(String imagePath) throws Exception {
                            final File file = new File(imagePath);
                            if (crop) {
                                // A missing source file cancels instead of starting the crop
                                // screen.
                                if (file.exists()) {
                                    outputUri = Uri.fromFile(new File(cropOutputPath));
                                    Intent intent = new Intent("com.android.camera.action.CROP");
                                    intent.putExtra("noFaceDetection", true);// no face detection
                                    // Read and write URI grants are added on Android N and above
                                    // so the crop app can open the FileUriUtil Uri and write to
                                    // outputUri.
                                    intent.setDataAndType(FileUriUtil.getUriForFile(file), "image/*");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    }
                                    intent.putExtra("crop", "true");
                                    // Aspect 1:1 gives a square crop, scaled to outputX by
                                    // outputY.
                                    intent.putExtra("aspectX", 1);
                                    intent.putExtra("aspectY", 1);
                                    intent.putExtra("outputX", outputX);
                                    intent.putExtra("outputY", outputY);
                                    // With return-data false the crop app writes to EXTRA_OUTPUT
                                    // rather than returning a bitmap; the crop branch of
                                    // onActivityResult reads that file.
                                    intent.putExtra("return-data", false);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                    startActivityForResult(intent, REQUEST_CODE_CROP);
                                }else{
                                    finishCanceled();
                                }

                            } else {
                                // The original is copied to a timestamp-named .png in the compress
                                // folder and then deleted, so the temporary file does not persist.
                                final File outputfile = new File(AppStorage.getImageCompressPath(), System.currentTimeMillis() + ".png");
                                FilePathUtils.copyFile(file, outputfile);
                                FilePathUtils.deleteFile(file);
                                // The compressed image's path, not the copy's, is what the edit
                                // screen or the caller receives.
                                String newPath = ImageCropUtils.compressImage(outputfile.getAbsolutePath());
                                if (editable) {
                                    Intent intent = new Intent(BaseEditImageActivity.ACTION_EDIT_IMAGE);
                                    intent.putExtra("image_path", newPath);
                                    intent.putExtra("is_add_water", addWaterMark);
                                    // The edit screen gets the water-mark flag itself, and its
                                    // reply comes back under request code 30583.
                                    startActivityForResult(intent, 30583);
                                } else {
                                    // The watermark is drawn onto the file at newPath before that
                                    // path is returned, and only when the path is non-empty.
                                    if (addWaterMark && !TextUtils.isEmpty(newPath)) {
                                        ImageCropUtils.addWaterMark(newPath, "water_remark_icon.png",
                                                getDimensionRes(R.dimen.x24), Color.YELLOW, Color.BLACK);
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra(CameraActivity.EXTRA_IMAGE_PATH, newPath);
                                    Logger.debug(TAG, new Object[]{"newPath:" + newPath});
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            finishCanceled();
                        }
                    });
        }
    };
    /**
     * Counts polls for the file in the handler; see maxRetryCount for the limit.
     */
    private int retryCount = 0;
    private final int maxRetryCount = 100;

    /**
     * A data Uri takes priority over a thumbnail in the "data" extra; if the intent is null or
     * carries neither, the flow is cancelled.
     */
    private void handlePickedIntent(Intent intent) {
        if (null != intent) {
            if (null != intent.getData()) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = intent.getData();
                handler.sendMessageDelayed(msg, 50);
                return;
            }
            Parcelable bitmap = intent.getParcelableExtra("data");
            Message msg = new Message();
            if (bitmap != null) {
                msg.what = 1;
                msg.obj = bitmap;
                handler.sendMessageDelayed(msg, 50);
                return;
            }
        }
        finishCanceled();

    }

    /**
     * Resolves a content Uri to a file path using the MediaStore DATA column and falls back to
     * imageFile's path when nothing is found.
     */
    private String getPathFromUri(Uri uri) {
        String str = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = managedQuery(uri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                str = cursor.getString(columnIndex);
            } catch (Exception e) {
                e.printStackTrace();
                // On KitKat and above a document id such as "image:42" is split on ':' and its
                // second part, "42", is looked up by _ID among external images.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 4.4及以上系统使用这个方法处理图片
                    String wholeID = DocumentsContract.getDocumentId(uri);
                    if (!TextUtils.isEmpty(wholeID) && wholeID.split(":").length > 1) {
                        String id = wholeID.split(":")[1];
                        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        if (cursor.moveToFirst()) str = cursor.getString(columnIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty lookup result falls back to the capture file, so the handler keeps polling the
        // path the camera was asked to write.
        if (TextUtils.isEmpty(str)) {
            str = imageFile.getAbsolutePath();
        }
        return str;
    }

    @Override
    protected void showMessage(CharSequence message) {

    }

    @Override
    protected void showLoading(boolean isShow, CharSequence message) {

    }

    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
    }

    @Override
    public void onBackPressed() {
        finishCanceled();
    }

    private void finishCanceled() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_IMAGE_FILE, imageFile);
        outState.putBoolean(EXTRA_ADD_WATER_MARK, addWaterMark);
        outState.putBoolean(EXTRA_IS_EDITABLE, editable);
        outState.putString(EXTRA_NEED_MODIFY_TXT, modifyText);
        outState.putBoolean(EXTRA_IS_CROP, crop);
        outState.putInt(EXTRA_OUTPUT_X, outputX);
        outState.putInt(EXTRA_OUTPUT_Y, outputY);
        super.onSaveInstanceState(outState);
    }
}
