/*
 * Shows a swipeable preview of images passed by intent, as a comma-separated string, a string list
 * or a string array, with either a save button or a delete button chosen by an intent flag. Saving
 * runs on a worker thread: it downloads the current image, passes it to MediaSaveBuilder, and
 * posts a message code back through a weak handler, whose onMessage shows a toast. Deleting
 * removes the current page and records its path. finish then returns the recorded paths to the
 * caller.
 */
package com.bralevan.basic.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.basic.R;
import com.bralevan.model.common.UHomeInitializer;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.file.media.MediaSaveBuilder;
import com.framework.view.iv.touch.BaseImagePreviewActivity;
import com.raltero.door.utils.ThreadPoolHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片预览
 */
public class ImageListViewerActivity extends BaseImagePreviewActivity implements View.OnClickListener, WeakHandler.MessageCallback{

    public static final String ARRAY_PATH_KEY = "image_array_path";

    /**
     * Read as an input extra, and reused as the result key under which finish returns the deleted
     * paths.
     */
    public static final String LIST_PATH_KEY = "image_list_path";

    public static final String STRING_PATH_KEY = "image_string_path";

    public static final String FROM_SERVER_KEY = "image_from_server";

    /**
     * Start page. It defaults to 0 when the caller leaves it out.
     */
    public static final String CURRENT_INDEX_KEY = "image_current_index";

    public static final String ENTRY_CODE_KEY = "extra_entry_code";

    /**
     * When true, the delete control is shown and the save button is hidden; when false, the
     * reverse.
     */
    public static final String IS_DELETE_KEY = "extra_is_delete";

    /**
     * Message codes handled in onMessage; each maps to exactly one toast.
     */
    private final int MSG_SAVE_SUCCESS = 0;

    private final int MSG_SAVE_FAILED = 1;

    private final int MSG_ALREADY_SAVED = 2;

    private TextView saveButton;

    /**
     * Holds the downloaded bitmap only while the worker thread saves it. It is set back to null
     * right after the save.
     */
    private Bitmap cachedBitmap;

    private String entryCode;

    private boolean isDelete;

    /**
     * Keys are full URLs already downloaded for saving; the value is only a marker, so any
     * non-null entry means "already saved".
     */
    private HashMap<String,String> downloadedUrls = new HashMap<>();

    private Handler handler = new WeakHandler<>(this);

    /**
     * Paths removed in this session, in the order they were deleted. finish returns them.
     */
    private ArrayList<String> deletedPaths = new ArrayList<>();

    @Override
    protected void setPortraitOrientation() {
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {// 8.0 上不设置屏幕方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Runs on the handler's thread after the worker posts a code. Any code other than the
        // three known ones is ignored.
        if (msg.what == MSG_SAVE_SUCCESS) {
            ToastUtils.show(getResources().getString(R.string.save_success));
        } else if (msg.what == MSG_SAVE_FAILED) {
            ToastUtils.show(getResources().getString(R.string.save_fail));
        } else if (msg.what == MSG_ALREADY_SAVED) {
            ToastUtils.show(getResources().getString(R.string.img_saved));
        }
    }

    @Override
    protected void handleIntentExtras(Bundle savedInstanceState) {
        super.handleIntentExtras(savedInstanceState);
        // Sources are checked in a fixed order. A non-empty comma string wins, then a non-empty
        // list, then the array extra. For example "a.jpg,b.jpg" gives two pages even if a list was
        // also passed. When none is given, urls is whatever getStringArrayExtra returns for a
        // missing key.
        this.currentIndex = getIntent().getIntExtra(CURRENT_INDEX_KEY, 0);
        String imageStringPath = getIntent().getStringExtra(STRING_PATH_KEY);
        List<String> imageListPath = getIntent().getStringArrayListExtra(LIST_PATH_KEY);
        entryCode = getIntent().getStringExtra(ENTRY_CODE_KEY);
        isDelete = getIntent().getBooleanExtra(IS_DELETE_KEY,false);
        if(isDelete){
            findViewById(R.id.delete_img).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_img_tv).setOnClickListener(this);
            findViewById(R.id.current_page_save).setVisibility(View.GONE);
        }else{
            findViewById(R.id.delete_img).setVisibility(View.GONE);
            findViewById(R.id.current_page_save).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(imageStringPath)) {
            this.urls = imageStringPath.split(",");
        } else if (imageListPath != null && imageListPath.size() > 0) {
            this.urls = new String[imageListPath.size()];
            imageListPath.toArray(this.urls);
        } else {
            this.urls = getIntent().getStringArrayExtra(ARRAY_PATH_KEY);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String path){
        // A path under the app's storage base, or a full URL, is loaded as given. Any other path
        // is treated as relative and prefixed with the image host.
        if(path.contains(AppStorage.getBasePath())|| StringUtils.isUrl(path)){
            Glide.with(this).asBitmap().load(path).dontAnimate()
                    .placeholder(R.drawable.pic_default_260x390)
                    .into(imageView);
        }else if("image_b".equals(entryCode)) {
            Glide.with(this).asBitmap().load("https://images.example" + path).dontAnimate()
                    .placeholder(R.drawable.pic_default_260x390)
                    .into(imageView);
        }else{
            Glide.with(this).asBitmap().load("https://images.example" + path).dontAnimate()
                    .placeholder(R.drawable.pic_default_260x390)
                    .into(imageView);

        }

    }

    @Override
    public void finish() {
        // A result is set only when at least one page was deleted. Otherwise the caller's result
        // is left untouched.
        if(deletedPaths!=null&&deletedPaths.size()>0){
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra(LIST_PATH_KEY,deletedPaths);
            setResult(Activity.RESULT_OK,resultIntent);
        }
        super.finish();
        overridePendingTransition(R.anim.close_enter,R.anim.close_exit);
    }


    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.current_page_save) {
                // Guards against an empty array, or an index past the end after deletions, before
                // indexing into urls.
                if ((ImageListViewerActivity.this.urls.length == 0) || (ImageListViewerActivity.this.urls.length <= currentIndex)) {
                    return;
                }
                String url = ImageListViewerActivity.this.urls[currentIndex];
                // Relative paths get the same host prefix as loadImage, so the cache key is the
                // full URL that is actually downloaded.
                if (!StringUtils.isUrl(url)) {
                    if ("image_b".equals(entryCode)) {
                        url = "https://images.example" + url;
                    } else {
                        url = "https://images.example" + url;
                    }
                }
                // Created here on the main thread, but its what code is set on the worker before
                // it is sent.
                Message msg = new Message();
                //cache
                String path = downloadedUrls.get(url);
                // A missing entry means this URL has not been saved in this activity yet. A
                // present entry only triggers the "already saved" toast, without downloading
                // again.
                if (path == null) {
                    final String _url = url;
                    ThreadPoolHelper.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // ImageLoader.download blocks, which is why it runs on the thread pool
                            // rather than in the click handler.
                            cachedBitmap = ImageLoader.download(UHomeInitializer.getContext(),_url);
                            if (cachedBitmap != null) {
                                // Only a downloaded picture is marked, so a failed download is
                                // tried again on the next tap.
                                downloadedUrls.put(_url, "isDowned");
                                MediaSaveBuilder.images().setBitmap(cachedBitmap, true).pictures()
                                        .setMimeType("uhome_"+System.currentTimeMillis()).setTitle(FilePathUtils.getPathForName(FilePathUtils.getFileName(_url))).save(ImageListViewerActivity.this);
                                cachedBitmap = null;
                                msg.what = MSG_SAVE_SUCCESS;
                                // The toast cannot be shown from the worker, so the code is handed
                                // to the handler to show it.
                                handler.sendMessage(msg);
                            } else {
                                msg.what = MSG_SAVE_FAILED;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }else{
                    msg.what=MSG_ALREADY_SAVED;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_iv_preview_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        saveButton = (TextView) findViewById(R.id.current_page_save);
        // Wired after super.initData so the base class has already set up the layout that holds
        // the button.
        saveButton.setOnClickListener(saveClickListener);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending save messages, so no toast runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (cachedBitmap != null && cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.delete_img_tv){
           try{
               if(urls!=null){
                   // Takes the path at the page currently shown. The path is recorded before the
                   // arrays change.
                   String path = urls[currentIndex];
                   deletedPaths.add(path);
                   List<String> pathlists = new ArrayList<>();
                   for(int i=0;i<urls.length;i++){
                       pathlists.add(urls[i]);
                   }
                   // The page view is removed first, then urls is rebuilt without the path, and
                   // then the adapter is refreshed against the shorter array.
                   this.removePageView(currentIndex);
                   pathlists.remove(path);
                   urls = pathlists.toArray(new String[pathlists.size()]);
                   refreshAdapter();
                   // Once no pages are left the viewer closes, and finish returns every deleted
                   // path.
                   if(viewPager.getChildCount()>0){
                       updatePageSite(viewPager.getCurrentItem());
                   }else{
                       finish();
                   }
               }
           }catch (Exception e){}
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
