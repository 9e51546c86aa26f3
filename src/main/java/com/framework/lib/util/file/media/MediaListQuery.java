package com.framework.lib.util.file.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.lib.util.file.FileInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 查找多媒体文件。
 */
@SuppressWarnings({"unused", "UnusedReturnValue", "ConstantConditions"})
public class MediaListQuery {
    // 表示查询的类型，目前支持0=图片，1=视频，2=音频, 3=所有文件
    int mediaType;
    // 文件的查询范围路径
    Uri uri;
    // 表示媒体的sql筛选条件.
    String selection;
    // selection会用到的参数集.
    String[] selectionArgs;
    // 查询的文件夹路径
    String folder;
    // 排序参数.
    String sortOrder;
    // 查询选项.
    boolean recursive, includeOffline, includeHidden, includeTrashed, grouped, withAlbumArt, withBitmap, withTags, withOrientation, withLocation, withDuration, withDimensions;
    // 如果需要返回缩略图，则这里的值为true
    boolean thumbnail;
    // 缩略图的宽
    int thumbWidth;
    // 缩略图的高
    int thumbHeight;
    // 日期的格式化样式
    String dateFormat;

    // Instances come only from the static factories, which set uri and mediaType.
    private MediaListQuery() {
    }

    /**
     * 查询的为图片
     *
     * @return ThisQuery
     */
    public static MediaListQuery images() {
        MediaListQuery query = new MediaListQuery();
        query.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        query.mediaType = 0;
        return query;
    }

    /**
     * 查询的为视频
     *
     * @return ThisQuery
     */
    public static MediaListQuery video() {
        MediaListQuery query = new MediaListQuery();
        query.uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        query.mediaType = 1;
        return query;
    }

    /**
     * 查询的为音频
     *
     * @return ThisQuery
     */
    public static MediaListQuery audio() {
        MediaListQuery query = new MediaListQuery();
        query.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        query.mediaType = 2;
        return query;
    }

    /**
     * 查询的为所有文件
     *
     * @return ThisQuery
     */
    public static MediaListQuery files() {
        MediaListQuery query = new MediaListQuery();
        // "external" queries the whole external volume across all media types.
        query.uri = MediaStore.Files.getContentUri("external");
        query.mediaType = 3;
        return query;
    }

    /**
     * 筛选条件. 必须带上正确的MediaColums.参数个数需要和参数值以对应！
     * 如果selection="xx A=? AND B=?",那么selectionArgs.length==2 详见MediaStore文件查询
     *
     * @param selection     筛选条件
     * @param selectionArgs 参数值
     * @return ThisQuery
     */
    public MediaListQuery where(String selection, String[] selectionArgs) {
        // selection and selectionArgs are replaced, not merged with an earlier filter.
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
    public MediaListQuery byId(String id) {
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
    public MediaListQuery byTitle(String title, boolean ex) {
        if (ex) {
            // Title and display name are both checked, so the argument is supplied twice, once for
            // each placeholder.
            this.selection = MediaStore.MediaColumns.TITLE + " LIKE ? OR " + MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?";
            this.selectionArgs = new String[]{"%" + title + "%", "%" + title + "%"};
        } else {
            this.selection = MediaStore.MediaColumns.TITLE + "=? OR " + MediaStore.MediaColumns.DISPLAY_NAME + "=?";
            this.selectionArgs = new String[]{title, title};
        }
        return this;
    }

    /**
     * 通过ID筛选
     *
     * @param id 文件的ID
     * @return ThisQuery
     */
    public MediaListQuery byId(long id) {
        this.selection = MediaStore.MediaColumns._ID + "=?";
        this.selectionArgs = new String[]{String.valueOf(id)};
        return this;
    }

    /**
     * 通过MIMETYPE筛选
     *
     * @param types MIMETYPE, 比如image/jpeg.
     * @return ThisQuery
     */
    public MediaListQuery byMimeTypes(String... types) {
        // Null or empty input leaves the current filter unchanged.
        if (types == null || types.length == 0) {
            return this;
        }
        String[] previousArgs = TextUtils.isEmpty(this.selection) || this.selectionArgs == null
                ? new String[0] : this.selectionArgs;
        // One placeholder per type. ("image/png", "image/jpeg") gives "mime_type=? OR mime_type=?"
        // when no selection was set before.
        for (String type : types) {
            if (TextUtils.isEmpty(this.selection)) {
                this.selection = MediaStore.MediaColumns.MIME_TYPE + "=?";
            } else {
                this.selection += " OR " + MediaStore.MediaColumns.MIME_TYPE + "=?";
            }
        }
        // The argument array is the earlier arguments followed by the types passed in, in the
        // same order as the placeholders.
        String[] args = new String[previousArgs.length + types.length];
        System.arraycopy(previousArgs, 0, args, 0, previousArgs.length);
        System.arraycopy(types, 0, args, previousArgs.length, types.length);
        this.selectionArgs = args;
        return this;
    }

    /**
     * 排序方式.
     *
     * @param name 列名, 比如 MediaStore.MediaColumns.DATE_MODIFIED
     * @param asc  true=正序,false=倒序
     * @return ThisQuery
     */
    public MediaListQuery orderBy(String name, boolean asc) {
        // name is inserted as is, so it must be a valid column name. ("date_added", false) gives
        // "date_added DESC".
        this.sortOrder = name + (asc ? " ASC" : " DESC");
        return this;
    }

    /**
     * 文件大小 排序
     *
     * @param asc true=正序,false=倒序
     * @return ThisQuery
     */
    public MediaListQuery orderBySize(boolean asc) {
        this.sortOrder = MediaStore.MediaColumns.SIZE + (asc ? " ASC" : " DESC");
        return this;
    }

    /**
     * 最后修改日期 排序
     *
     * @param asc true=正序,false=倒序
     * @return ThisQuery
     */
    public MediaListQuery orderByDate(boolean asc) {
        this.sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + (asc ? " ASC" : " DESC");
        return this;
    }

    /**
     * 媒体类型 排序
     *
     * @param asc true=正序,false=倒序
     * @return ThisQuery
     */
    public MediaListQuery orderByMimeType(boolean asc) {
        this.sortOrder = MediaStore.MediaColumns.MIME_TYPE + (asc ? " ASC" : " DESC");
        return this;
    }

    /**
     * 查找该路径下的文件.
     *
     * @param path 路径
     * @return this;
     */
    public MediaListQuery inFolder(String path) {
        this.folder = path;
        return this;
    }

    /**
     * 将媒体文件按文件夹分组. 使用 {@link #groupedList(Context)} 获取map. key作为文件夹名字
     *
     * @return this
     */
    public MediaListQuery grouped() {
        this.grouped = true;
        return this;
    }


    /**
     * 为媒体添加时长属性.
     *
     * @return this
     */
    public MediaListQuery dateFormat(String pattern) {
        this.dateFormat = pattern;
        return this;
    }

    public MediaListQuery withDuration() {
        this.withDuration = true;
        return this;
    }

    /**
     * 获取图片的宽高.
     *
     * @return this
     */
    public MediaListQuery withDimensions() {
        this.withDimensions = true;
        return this;
    }

    /**
     * 获取图片的地理位置信息.
     *
     * @return this
     */
    public MediaListQuery withLocation() {
        this.withLocation = true;
        return this;
    }

    /**
     * 获取图片的照相方向.
     *
     * @return this
     */
    public MediaListQuery withOrientation() {
        this.withOrientation = true;
        return this;
    }

    /**
     * 获取音频的封面图片
     *
     * @return this
     */
    public MediaListQuery withAlbumArt() {
        this.withAlbumArt = true;
        return this;
    }

    /**
     * 获取媒体的标签属性.
     *
     * @return this
     */
    public MediaListQuery withTags() {
        this.withTags = true;
        return this;
    }

    /**
     * 获取缩略图, 默认宽高为100.
     *
     * @return this
     */
    public MediaListQuery thumbnail() {
        this.thumbnail = true;
        // Default thumbnail size is 100 by 100.
        this.thumbWidth = 100;
        this.thumbHeight = 100;
        return this;
    }

    /**
     * 获取指定宽高的缩略图.
     *
     * @param width  期望的缩略图宽
     * @param height 期望的缩略图高
     * @return this
     */
    public MediaListQuery thumbnail(int width, int height) {
        this.thumbnail = true;
        this.thumbWidth = width;
        this.thumbHeight = height;
        return this;
    }

    /**
     * 从文件读取Bitmap.
     *
     * @return this
     */
    public MediaListQuery withBitmap() {
        this.withBitmap = true;
        return this;
    }

    /**
     * 查询所有文件
     *
     * @param recursive     true=递归查找当前文件夹下所有文件, false=仅查找当前目录下的文件
     * @param includeHidden true=包含隐藏文件, false=不包含隐藏文件
     * @return ThisQuery
     */
    public MediaListQuery setOptions(boolean recursive, boolean includeHidden) {
        this.recursive = recursive;
        this.includeHidden = includeHidden;
        return this;
    }

    /**
     * 查询所有文件
     *
     * @param recursive      true=递归查找当前文件夹下所有文件, false=仅查找当前目录下的文件
     * @param includeHidden  true=包含隐藏文件, false=不包含隐藏文件
     * @param includeOffline true=包含离线文件, false=不包含离线文件
     * @param includeTrashed true=包含回收站文件, false=不包含回收站文件
     * @return ThisQuery
     */
    public MediaListQuery setOptions(boolean recursive, boolean includeHidden,
                                     boolean includeOffline, boolean includeTrashed) {
        this.recursive = recursive;
        this.includeHidden = includeHidden;
        this.includeOffline = includeOffline;
        this.includeTrashed = includeTrashed;
        return this;
    }

    /**
     * 查询所有文件
     *
     * @param recursive     true=递归查找当前文件夹下所有文件, false=仅查找当前目录下的文件
     * @param includeHidden true=包含隐藏文件, false=不包含隐藏文件
     * @param includeTrashed true=包含回收站文件, false=不包含回收站文件
     * @return ThisQuery
     */
    public MediaListQuery setOptions(boolean recursive, boolean includeHidden, boolean includeTrashed) {
        this.recursive = recursive;
        this.includeHidden = includeHidden;
        this.includeTrashed = includeTrashed;
        return this;
    }

    /**
     * 获取一个结果集对象
     *
     * @param context Context
     * @return List
     */
    public List<FileInfo> list(Context context) {
        // 音频查询时关闭 withAlbumArt
        if (this.mediaType == 2) {
            // Album art is always turned off for audio lists before the query runs.
            withAlbumArt = false;
        }
        return MediaStoreUtils.queryFileInfos(context, this);
    }

    /**
     * 仅仅返回满足条件的Uri列表
     * @param context Context
     * @return List
     */
    public List<Uri> uris(Context context){
        // Only URIs are needed here, so every extra attribute and grouping flag is cleared. This
        // change persists on the query object.
        withDimensions = false;
        grouped = false;
        withOrientation = false;
        withTags = false;
        withBitmap = false;
        withLocation = false;
        withDuration = false;
        thumbnail = false;
        withAlbumArt = false;
        return MediaStoreUtils.queryUris(context, this);
    }

    /**
     * 仅仅返回满足条件的Uri
     * @param context Context
     * @return Uri
     */
    public Uri uri(Context context){
        // The same flags are cleared as in uris. They stay cleared for later calls on this object.
        withDimensions = false;
        grouped = false;
        withOrientation = false;
        withTags = false;
        withBitmap = false;
        withLocation = false;
        withDuration = false;
        thumbnail = false;
        withAlbumArt = false;
        return MediaStoreUtils.queryFirstUri(context, this);
    }

    /**
     * 获取一个结果集对象
     *
     * @param context Context
     * @return FileInfo
     */
    public FileInfo first(Context context) {
        // 音频查询时关闭 withAlbumArt
        if (this.mediaType == 2) {
            withAlbumArt = false;
        }
        return MediaStoreUtils.queryFirstFileInfo(context, this);
    }

    /**
     * 获取一个结果的Map.
     *
     * @param context Context
     * @return Map[String , List[FileInfo]]
     */
    public HashMap<String, List<FileInfo>> groupedList(Context context) {
        // Album art is always turned off for audio, as in list and first.
        if (this.mediaType == 2) {
            withAlbumArt = false;
        }
        // grouped is forced on whether or not grouped() was called.
        grouped = true;
        return MediaStoreUtils.queryGroupedByBucket(context, this);
    }
}
