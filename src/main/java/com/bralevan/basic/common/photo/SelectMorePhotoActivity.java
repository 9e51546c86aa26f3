/*
 * Lets the user pick one or more images from the device, grouped by folder, and returns their file
 * paths to the caller. Once storage permission is granted, setupContent reads the limits from the
 * launching intent and builds the header and grid. loadPhotoDirs then queries images on an IO
 * thread into dirPhotoMap, builds dirList on the main thread and shows the first folder. Grid taps
 * toggle FileInfo.selected and add to or remove from selectedPhotos, capped at maxSelectCount. The
 * finish button passes the selection to compressAndReturn, which compresses each image off the
 * main thread and either sets a list of paths as the result or starts cropping, whose output comes
 * back through onActivityResult.
 */
package com.bralevan.basic.common.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.basic.common.photo.select.PhotoDirAdapter;
import com.bralevan.basic.common.photo.select.SelectFileAdapter;
import com.bralevan.base.view.popup.AdapterPopupWindow;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.SelectPhotoPopVo;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.file.FileInfo;
import com.framework.lib.util.file.media.MediaListQuery;
import com.framework.lib.util.file.media.MediaStoreUtils;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.ImageCropUtils;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.crop.Crop;
import com.framework.view.crop.CropBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：多选照片界面
 */
public class SelectMorePhotoActivity extends BaseActivity implements
        View.OnClickListener {
    public static final int REQUEST_CODE_SELECT = 0x1646; // 选择图片
    public static final int REQUEST_CODE_CROP = 0x8888; // 图片裁剪

    /**
     * Intent extra keys read in setupContent; the defaults there are 3 for the count, 300 for both
     * output sizes and false for the two flags.
     */
    public static final String KEY_MAX_SELECT_COUNT = "max_select_iv"; // 最大选择数量
    public static final String KEY_SELECT_RESULT_LIST = "select_iv_list"; // 选择结果的返回KEY
    public static final String KEY_OUTPUT_X = "OUTPUT_X";
    public static final String KEY_OUTPUT_Y = "OUTPUT_Y";
    public static final String KEY_SCOPE_IMAGE = "scop_img";
    public static final String KEY_IS_CROP = "is_crop";
    public static final String KEY_ADD_WATER_MARK = "add_water_mark";
    /**
     * Matched case-insensitively in loadPhotoDirs so that this folder is listed first in the
     * folder popup.
     */
    private static final String CAMERA_DIR_NAME = "camera"; // 相机的文件夹名称
    /**
     * Folders whose names equal the app's own storage or cache directory names are left out of
     * dirList, so they never appear in the popup.
     */
    private static final String EXCLUDED_DIR_NAME_ONE = AppStorage.getAppDirName();
    private static final String EXCLUDED_DIR_NAME_TWO = AppStorage.getAppCacheDirName();
    private SelectFileAdapter photoAdapter = null;
    /**
     * Backing list of the grid adapter; switchDirectory replaces its contents in place, so the
     * adapter keeps working on the same list object.
     */
    private List<FileInfo> photoList = new ArrayList<FileInfo>();
    private GridView photoGridView = null;
    private PhotoDirAdapter dirAdapter; // popup的adapter
    private AdapterPopupWindow dirPopup;
    private TextView dirTitleView;
    private int maxSelectCount = 0; // 选择的最大值
    private Button finishButton;
    /**
     * Filled once on an IO thread by loadPhotoDirs and read on the main thread afterwards; keys
     * are folder names and values are that folder's images.
     */
    private HashMap<String, List<FileInfo>> dirPhotoMap = new HashMap<String, List<FileInfo>>(); // 文件夹对应的所有图片
    /**
     * Current selection in tap order; the same FileInfo objects also carry the selected flag the
     * grid uses to draw check marks.
     */
    private ArrayList<FileInfo> selectedPhotos = new ArrayList<FileInfo>();
    private List<SelectPhotoPopVo> dirList = new ArrayList<SelectPhotoPopVo>(); // 目录列表
    private boolean cropEnabled = false;// 是否启用图片裁剪
    private int outputX;// 图片的输出大小
    private int outputY;// 图片的输出大小
    private final String tempImagePath = AppStorage.getTempDir() + File.separator + "tmp.jpg";
    private Uri tempCropUri;// 裁剪的临时文件
    private boolean waterMarkEnabled = false;// 是否需要添加水印

    @Override
    protected int bindLayoutId() {
        return R.layout.select_more_photo;
    }

    @Override
    protected int getSystemBarColor() {
        return super.getSystemBarColor();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Nothing else runs until storage permission is granted: no extras are read and no query
        // starts, and a denial ends the screen with RESULT_CANCELED.
        PermissionHelper.with(this).storage().request(new PermissionCallback() {
            @Override
            protected void onSuccess() {
                // 权限通过后初始化界面
                setupContent();
            }

            @Override
            public void onFailed(List<String> deniedPermission) {
                returnCancelled();
            }
        });
    }

    private void setupContent() {
        // Example: when launched with no extras, the user may pick up to 3 photos with a 300 by
        // 300 output size, and neither crop nor watermark is applied.
        maxSelectCount = getIntent().getIntExtra(KEY_MAX_SELECT_COUNT, 3); // 默认最多选择3个
        cropEnabled = getIntent().getBooleanExtra(KEY_IS_CROP, false);
        outputX = getIntent().getIntExtra(KEY_OUTPUT_X, 300);
        outputY = getIntent().getIntExtra(KEY_OUTPUT_Y, 300);
        waterMarkEnabled = getIntent().getBooleanExtra(KEY_ADD_WATER_MARK, false);

        View header = findViewById(R.id.select_more_header);
        header.setVisibility(View.VISIBLE);
        findViewById(R.id.LButton).setOnClickListener(this);
        dirTitleView = (TextView) header.findViewById(R.id.photo_title);
        dirTitleView.setOnClickListener(this);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(R.string.photo_more);
        finishButton = (Button) header.findViewById(R.id.RButton);
        finishButton.setOnClickListener(this);
        // The label is built from the finish_num format with the picked count and the limit, so it
        // starts at 0 of the limit.
        finishButton.setText(String.format(getString(R.string.finish_num), "0",
                String.valueOf(maxSelectCount)));
        photoGridView = (GridView) findViewById(R.id.more_photo_gr);
        photoAdapter = new SelectFileAdapter(this, photoList,
                R.layout.select_more_item);
        photoGridView.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        photoGridView.setOnItemClickListener(photoItemClickListener);
        // This dialog is dismissed in the main-thread subscriber of loadPhotoDirs once the query
        // has finished.
        setLoadingDialogMessage(R.string.loading);
        showLoadingDialog();
        loadPhotoDirs();
        // When the popup is first built in loadPhotoDirs, a new adapter replaces this one, and
        // both wrap the same dirList.
        this.dirAdapter = new PhotoDirAdapter(this, dirList,
                R.layout.photo_select_item);
        this.dirAdapter.notifyDataSetChanged();

        // Cropping works on a single image, so once crop is enabled taps are capped at 1 whatever
        // count the intent asked for.
        if (cropEnabled) {
            // 执行裁剪时，无法多选
            maxSelectCount = 1;
        }

    }

    /**
     * Toggles one grid cell: the check icon and overlay are changed directly on the tapped view,
     * while the FileInfo flag keeps the state for when cells are rebound.
     */
    private AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (photoAdapter == null) {
                return;
            }
            FileInfo fileInfo = photoAdapter.getFile(position);
            if (fileInfo == null) {
                return;
            }
            ImageView checkImage = (ImageView) view
                    .findViewById(R.id.select_btn_iv);
            ImageView backgoundCheckButton = (ImageView) view
                    .findViewById(R.id.select_bg);
            // Holds the count from before this tap.
            int selectCount = 0;
            if (selectedPhotos != null) {
                selectCount = selectedPhotos.size();
            }

            if (fileInfo.selected) {
                fileInfo.selected = false;
                checkImage.setImageResource(R.drawable.radiobox_nor);
                backgoundCheckButton.setVisibility(View.GONE);
                selectedPhotos.remove(fileInfo);
            } else {
                // Example: with a limit of 3 and 3 photos already picked, a fourth tap only shows
                // the select_max_size message. The deselect branch above has no such check.
                if (selectCount >= maxSelectCount) {
                    show(String.format(
                            getString(R.string.select_max_size),
                            String.valueOf(maxSelectCount)));
                    return;
                }
                fileInfo.selected = true;
                checkImage.setImageResource(R.drawable.radiobox_pre);
                backgoundCheckButton.setVisibility(View.VISIBLE);
                selectedPhotos.add(fileInfo);
                // selectCount was read before the add, hence the +1 in the new label.
                finishButton.setText(String.format(
                        getString(R.string.finish_num),
                        Integer.toString(selectCount + 1),
                        String.valueOf(maxSelectCount)));
            }
        }
    };

    /**
     * Each popup row stores its SelectPhotoPopVo as the tag of its title view; the folder name
     * taken from that tag drives switchDirectory before the popup closes.
     */
    private AdapterView.OnItemClickListener dirItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            View tv = view
                    .findViewById(R.id.photo_select_title);
            SelectPhotoPopVo pvo = (SelectPhotoPopVo) tv.getTag();
            switchDirectory(pvo.dirName);
            dirPopup.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.photo_title) {
            // The popup exists only after loadPhotoDirs has finished, so a tap on the title before
            // then does nothing.
            if (dirPopup == null) {
                return;
            }
            if (!dirPopup.isShowing()) {
                dirPopup.showAsDropDown(dirTitleView, 0, 0);
            }
        } else if (id == R.id.RButton) {
            // With nothing picked, the finish button just closes the screen without setting a
            // result.
            if (selectedPhotos == null || selectedPhotos.size() <= 0) {
                finish();
                return;
            } else {// 增加自动压缩
                compressAndReturn(selectedPhotos);
            }
        }
    }

    /**
     * 异步加载相册目录
     */
    private void loadPhotoDirs() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                // Images come back grouped by folder name; a null result leaves
                                // dirPhotoMap, and so the folder list, empty.
                                HashMap<String, List<FileInfo>> queryMap = MediaListQuery.images().setOptions(true, true, true, true)
                                        .groupedList(SelectMorePhotoActivity.this);
                                if (queryMap != null) {
                                    dirPhotoMap.putAll(queryMap);
                                }
                                // The emitted value is only a signal; the data reaches the main
                                // thread through dirPhotoMap.
                                emitter.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) throws Exception {
                                dismissLoadingDialog();
                                // The list is rebuilt from scratch each time this subscriber runs.
                                dirList.clear();

                                if (dirPhotoMap != null && dirPhotoMap.size() > 0) {
                                    for (Map.Entry<String, List<FileInfo>> entry : dirPhotoMap
                                            .entrySet()) {
                                        SelectPhotoPopVo pvo = new SelectPhotoPopVo();
                                        pvo.count = String.valueOf(entry.getValue().size());
                                        pvo.dirName = entry.getKey();
                                        // The first image in each folder's list serves as the
                                        // folder's cover in the popup.
                                        pvo.path = entry.getValue().get(0).uri;
                                        // Exclusion is checked only after the row object is built,
                                        // so skipped folders are simply never added.
                                        if (EXCLUDED_DIR_NAME_ONE.equalsIgnoreCase(pvo.dirName)
                                                || EXCLUDED_DIR_NAME_TWO.equalsIgnoreCase(pvo.dirName)) {
                                            // 排除掉某些目录
                                            continue;
                                        }
                                        // Example: for folders Camera and Download, Camera goes to
                                        // index 0 whatever order the HashMap yields; other folders
                                        // follow in the map's unspecified order.
                                        if (CAMERA_DIR_NAME.equalsIgnoreCase(pvo.dirName)) {
                                            // 相机目录放在首位
                                            dirList.add(0, pvo);
                                        } else {
                                            dirList.add(pvo);
                                        }
                                    }
                                }
                                // 初始化目录弹窗
                                if (dirPopup == null) {
                                    // The adapter and popup are created once and hold dirList by
                                    // reference.
                                    dirAdapter = new PhotoDirAdapter(SelectMorePhotoActivity.this,
                                            dirList, R.layout.photo_select_item);
                                    dirPopup = new AdapterPopupWindow(SelectMorePhotoActivity.this,
                                            dirItemClickListener, dirAdapter);
                                }

                                // Opens the first listed folder, which is the camera folder
                                // whenever one exists.
                                if (dirList.size() != 0) {
                                    switchDirectory(dirList.get(0).dirName);
                                }
                            }
                        }));
    }

    private void switchDirectory(String dirName) {
        // The title text doubles as the record of the current folder, so choosing the folder
        // already shown skips reloading the grid.
        if (dirTitleView.getText().toString().equals(dirName)) {
            return;
        }
        dirTitleView.setText(dirName);

        photoList.clear();
        // The name comes from dirList, which was built from this map's keys.
        photoList.addAll(dirPhotoMap.get(dirName));
        photoAdapter.notifyDataSetChanged();
    }

    private void returnCancelled() {
        // An empty intent still goes back with RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is handled. Any other request or result code is ignored,
        // and the activity stays open.
        if (CropBuilder.REQUEST_CROP == requestCode && RESULT_OK == resultCode) {
            // Reads the cropped image's Uri from the returned intent.
            Uri uri = Crop.getOutput(data);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                File file = new File(uri.getPath());
                // The crop output is copied into the photo folder under a name made from the
                // current milliseconds, then the source is deleted, so repeated crops get distinct
                // files.
                File saveFile = new File(AppStorage.getPhotoDir(), System.currentTimeMillis() + ".jpg");
                FilePathUtils.copy(file, saveFile);
                FilePathUtils.delete(file);
                // 结果返回即可
                Intent intent = new Intent();
                ArrayList<String> list = new ArrayList<String>();
                list.add(saveFile.getPath());
                // This literal equals KEY_SELECT_RESULT_LIST, so callers read cropped and
                // uncropped results under the same key.
                intent.putExtra("select_iv_list", list);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // After the message, the screen closes with RESULT_CANCELED.
                show("裁剪失败");
                returnCancelled();
            }
        }
    }

    /**
     * 压缩提交
     */
    protected void compressAndReturn(ArrayList<FileInfo> list) {
        // 需要进行裁剪，及启用裁剪
        if (!cropEnabled) {
            // With crop enabled no dialog is shown, because compressAll hands the image straight
            // to the crop screen.
            createLoadingDialog(false, "压缩中");
            showLoadingDialog();
        }
        // Compression is file I/O, so both subscribing and observing happen on the IO scheduler;
        // this subscription is not passed to addDisposable.
        Observable.just(list).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<ArrayList<FileInfo>>() {
            @Override
            public void accept(ArrayList<FileInfo> infos) throws Exception {
                compressAll(infos);
            }

            public void compressAll(ArrayList<FileInfo> selectedPhotos) throws Exception {
                try {
                    ArrayList<String> list = new ArrayList<String>();
                    for (FileInfo fileInfo : selectedPhotos) {
                        String path;
                        // Plain file Uris are compressed by path and media store Uris through the
                        // Uri-based call; either way a path to the compressed file is returned.
                        if (!MediaStoreUtils.isMediaStoreUri(fileInfo.uri)) {
                            path = ImageCropUtils.compressFile(fileInfo.uri.getPath());
                        } else {
                            path = ImageCropUtils.compressUri(SelectMorePhotoActivity.this, fileInfo.uri);
                        }
                        // 需要进行裁剪，及启用裁剪
                        if (cropEnabled) {
                            // With crop enabled, the first compressed image goes to the crop
                            // screen and the method returns at once, so no result is set and the
                            // screen stays open for the crop result.
                            CropImageActivity.start(SelectMorePhotoActivity.this,
                                    Uri.fromFile(new File(path)));
                            return;
                        }
                        if (waterMarkEnabled) {
                            // Draws the named watermark asset onto the compressed file, sized from
                            // the x24 dimension, with two colour values.
                            ImageCropUtils.addWaterMark(path, "water_remark_icon.png",
                                    getResources().getDimensionPixelSize(R.dimen.x24), 0xffffff00, 0xff000000);
                        }
                        list.add(path);
                    }
                    // The result carries the compressed paths in the order the photos were picked.
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(KEY_SELECT_RESULT_LIST, list);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                }
                // Also reached after any caught exception; in that case no result was set, so the
                // caller receives the platform's default RESULT_CANCELED.
                dismissLoadingDialog();
                finish();
            }
        });
    }

    /**
     * These three hooks tell BaseActivity to hide the big title bar and the footer and not to use
     * dark status bar icons, since the layout supplies its own header.
     */
    @Override
    protected boolean setActivityIsNeedShowBigTitleBar() {
        return false;
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    @Override
    protected boolean setActivityStatusBarDarkFont() {
        return false;
    }
}
