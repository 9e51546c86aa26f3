/*
 * Describes which MediaStore rows to delete. A static factory picks the collection URI and type
 * code (0 images, 1 video, 2 audio, 3 all files). A by or where call sets the SQL selection and
 * its arguments, and delete passes the whole query to MediaStoreUtils.deleteMatching. REQUEST_CODE
 * tags the consent prompt that MediaDeleter may launch, and isResultOk checks the result that
 * comes back.
 */
package com.framework.lib.util.file.media;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class MediaQuery {
    // MediaDeleter passes this to startIntentSenderForResult, and isResultOk compares against it,
    // so both sides follow any change to it.
    public static final int REQUEST_CODE = 0x1212;
    // 文件路径
    Uri uri;
    // sql筛选条件
    String selection;
    // 参数值
    String[] selectionArgs;
    // 多媒体类型
    int mediaType;

    // Private, so every query comes from a factory and has uri and mediaType set.
    private MediaQuery() {
    }

    /**
     * 查询的为图片
     */
    public static MediaQuery images() {
        MediaQuery query = new MediaQuery();
        query.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        query.mediaType = 0;
        return query;
    }

    /**
     * 查询的为视频
     */
    public static MediaQuery video() {
        MediaQuery query = new MediaQuery();
        query.uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        query.mediaType = 1;
        return query;
    }

    /**
     * 查询的为音频
     */
    public static MediaQuery audio() {
        MediaQuery query = new MediaQuery();
        query.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        query.mediaType = 2;
        return query;
    }

    /**
     * 查询的为所有文件
     */
    public static MediaQuery files() {
        MediaQuery query = new MediaQuery();
        query.uri = MediaStore.Files.getContentUri("external");
        query.mediaType = 3;
        return query;
    }

    /**
     * 筛选条件，具体请参照 android.provider.MediaStore.MediaColumns
     *
     * @param selection     MediaColum参数key
     * @param selectionArgs 参数值
     * @return ThisQuery
     */
    public MediaQuery where(String selection, String[] selectionArgs) {
        // Each filter call replaces both selection and selectionArgs instead of combining them, so
        // only the last where, byId or byTitle call takes effect.
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        return this;
    }

    /**
     * 通过ID筛选
     *
     * @param id 文件的ID
     * @return ThisQuery
     */
    public MediaQuery byId(String id) {
        this.selection = MediaStore.MediaColumns._ID + "=?";
        this.selectionArgs = new String[]{id};
        return this;
    }

    /**
     * 通过文件名筛选
     *
     * @param title 文件名
     * @param ex    是否模糊查询? or 精准查询?
     * @return ThisQuery
     */
    public MediaQuery byTitle(String title, boolean ex) {
        // Matches only TITLE, unlike MediaListQuery.byTitle, which also checks DISPLAY_NAME. Fuzzy
        // mode wraps the value for LIKE, so "cat" becomes "%cat%"; any % or _ inside title also
        // act as LIKE wildcards.
        this.selection = MediaStore.MediaColumns.TITLE;
        if (ex) {
            this.selection += " LIKE ?";
            this.selectionArgs = new String[]{"%" + title + "%"};
        } else {
            this.selection += "=?";
            this.selectionArgs = new String[]{title};
        }
        return this;
    }

    /**
     * 通过ID筛选
     *
     * @param id 文件的ID
     * @return ThisQuery
     */
    public MediaQuery byId(long id) {
        this.selection = MediaStore.MediaColumns._ID + "=?";
        this.selectionArgs = new String[]{String.valueOf(id)};
        return this;
    }

    /**
     * 删除查找到的文件
     *
     * @param context Context
     * @return int
     */
    public int delete(Context context) {
        // Uses the selection left by the last filter call; if no filter call was made, selection
        // and selectionArgs are both null.
        return MediaStoreUtils.deleteMatching(context, this);
    }

    /**
     * 结果是否正确
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @return true=请求码为 REQUEST_CODE 且结果为 RESULT_OK
     */
    public static boolean isResultOk(int requestCode, int resultCode) {
        // A different code belongs to some other request, so the answer is false whatever
        // resultCode says.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        return resultCode == Activity.RESULT_OK;
    }
}
