/*
 * Queries MediaStore rows into FileInfo lists, creates new media entries, and wraps
 * ContentResolver stream and descriptor access. On the read side a MediaListQuery drives
 * everything: buildProjection picks columns from its flags, and readFileInfos checks the same
 * flags to decide which columns to look up, which rows to skip and which desc object to fill, so
 * the two must change together. Reads run either synchronously through queryFileInfos and its
 * wrappers, or through the two loader callback classes, which run readFileInfos on an RxJava io
 * thread and deliver results on the main thread. insertFile creates an entry from a
 * MediaSaveBuilder and copies a stream, bitmap or file into it. Many helpers catch and print
 * exceptions instead of throwing; copyStream and getMimeType let them propagate.
 */
package com.framework.lib.util.file.media;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.framework.lib.crash.Logger;
import com.framework.lib.util.FileUriUtil;
import com.framework.lib.util.file.FileInfo;
import com.framework.lib.util.FilePathUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MediaStoreUtils {
    private static final String TAG = "MediaStoreUtils";

    /**
     * Receives results from LegacyLoaderCallbacks. onResult gets the loader's cursor together with
     * the list read from it; that list is null when the cursor was empty or skipQuery was set.
     * onFailed runs when no loader or cursor is available or when conversion throws. onFailed and
     * onLoaderReset2 do nothing unless overridden.
     */
    @Deprecated
    public static abstract class ScanCallback {
        public abstract void onResult(Cursor cursor, List<FileInfo> infoList);
        public void onFailed() { }

        public void onLoaderReset2(Loader<Cursor> loader) { }
    }

    /**
     * Same contract as ScanCallback, used by SelfLoaderManagerX, with a reset hook that takes an
     * androidx loader.
     */
    public static abstract class AndroidXScanCallback {
        public abstract void onResult(Cursor cursor, List<FileInfo> infoList);
        public void onFailed() { }
        public void onLoaderReset3(androidx.loader.content.Loader<Cursor> loader) { }
    }

    /**
     * Runs one synchronous query using the projection built from the same query object, then
     * converts the rows. Returns null when the resolver gives no cursor, when the cursor has no
     * rows, or when any exception is thrown (it is printed, not rethrown). Otherwise it returns a
     * list, which can still be empty if every row was filtered out. The cursor is closed in
     * finally on every path.
     */
    static List<FileInfo> queryFileInfos(Context context, MediaListQuery query) {
        List<FileInfo> fileInfoList = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            // The projection must come from buildProjection, because readFileInfos looks the
            // optional columns up under the same flag conditions.
            cursor = resolver.query(query.uri, buildProjection(query), query.selection, query.selectionArgs, query.sortOrder);
            fileInfoList = readFileInfos(resolver, cursor, query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return fileInfoList;
    }

    /**
     * Maps each FileInfo to its content uri and keeps the query order. Returns null rather than an
     * empty list when nothing matched.
     */
    static List<Uri> queryUris(Context context, MediaListQuery query) {
        List<Uri> uriList = null;
        List<FileInfo> fileInfoList = queryFileInfos(context, query);
        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            uriList = new ArrayList<>(fileInfoList.size());

            for (FileInfo info : fileInfoList) {
                uriList.add(info.uri);
            }
        }

        return uriList;
    }

    /**
     * Null when nothing matched; otherwise the first row in the query's sort order. The full list
     * is still read before one item is taken.
     */
    static Uri queryFirstUri(Context context, MediaListQuery query) {
        List<Uri> uriList = queryUris(context, query);
        return uriList == null || uriList.isEmpty() ? null : uriList.get(0);
    }

    /**
     * Buckets the results by parentDirName, which readFileInfos fills only when query.grouped is
     * set; without grouped, each item keeps whatever a new FileInfo holds there. Each list keeps
     * the overall query order. Returns null when nothing matched.
     */
    static HashMap<String, List<FileInfo>> queryGroupedByBucket(Context context, MediaListQuery query) {
        HashMap<String, List<FileInfo>> infoMap = null;
        List<FileInfo> fileInfoList = queryFileInfos(context, query);
        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            infoMap = new HashMap<>();

            for (FileInfo fileInfo : fileInfoList) {
                String bucketName = fileInfo.parentDirName;
                List<FileInfo> infoList;
                if (infoMap.containsKey(bucketName)) {
                    infoList = infoMap.get(bucketName);
                } else {
                    infoList = new ArrayList<>();
                    infoMap.put(bucketName, infoList);
                }

                infoList.add(fileInfo);
            }
        }

        return infoMap;
    }

    /**
     * Same as queryFirstUri, but returns the whole FileInfo of the first row, or null.
     */
    static FileInfo queryFirstFileInfo(Context context, MediaListQuery query) {
        List<FileInfo> fileInfoList = queryFileInfos(context, query);
        return fileInfoList != null && !fileInfoList.isEmpty() ? fileInfoList.get(0) : null;
    }

    /**
     * Builds the column list from the query flags, and readFileInfos mirrors each condition when
     * it looks columns up, so a column added here needs a matching read there. Legacy storage
     * always gets _data, which feeds the file name fallback and the bucket lookup. Scoped storage
     * gets bucket_display_name only when grouped or includeOffline needs it. Example: on
     * non-legacy storage with only withDimensions set, the result is _id, title, _display_name,
     * width, height.
     */
    private static String[] buildProjection(MediaListQuery query) {
        List<String> projList = new ArrayList(10);
        projList.add("_id");
        projList.add("title");
        projList.add("_display_name");
        if (isLegacyStorage()) {
            projList.add("_data");
        } else if (query.grouped || query.includeOffline) {
            projList.add("bucket_display_name");
        }

        // mime_type serves two flags: recursive, which uses it to drop rows with no type, and
        // withOrientation, which stores it on the item.
        if (query.withOrientation || query.recursive) {
            projList.add("mime_type");
        }

        // _size serves withDuration, which stores it, and includeTrashed, which uses it to filter
        // out non-positive sizes.
        if (query.withDuration || query.includeTrashed) {
            projList.add("_size");
        }

        // withLocation maps to date_modified, and withAlbumArt to date_added below; both raw
        // values are also passed through formatDate.
        if (query.withLocation) {
            projList.add("date_modified");
        }

        if (query.withAlbumArt) {
            projList.add("date_added");
        }

        if (query.withDimensions) {
            projList.add("width");
            projList.add("height");
        }

        // Per-type columns for the desc objects. mediaType 0, 1, 2 and 3 match the ImageDesc,
        // VideoDesc, AudioDesc and FileDesc branches in readFileInfos, and any other value adds
        // nothing here.
        if (query.withBitmap) {
            if (query.mediaType == 0) {
                projList.add("description");
                projList.add("isprivate");
                projList.add("latitude");
                projList.add("longitude");
                projList.add("orientation");
                projList.add("mini_thumb_magic");
                projList.add("datetaken");
            } else if (1 == query.mediaType) {
                projList.add("duration");
                projList.add("artist");
                projList.add("album");
                projList.add("resolution");
                projList.add("description");
                projList.add("isprivate");
                projList.add("tags");
                projList.add("category");
                projList.add("language");
                projList.add("latitude");
                projList.add("longitude");
                projList.add("datetaken");
                projList.add("mini_thumb_magic");
                projList.add("bookmark");
            } else if (2 == query.mediaType) {
                projList.add("title_key");
                projList.add("bookmark");
                projList.add("artist_id");
                projList.add("artist");
                projList.add("artist_key");
                projList.add("composer");
                projList.add("album_id");
                projList.add("album");
                projList.add("album_key");
                projList.add("track");
                projList.add("year");
                projList.add("is_music");
                projList.add("is_podcast");
                projList.add("is_ringtone");
                projList.add("is_alarm");
                projList.add("is_notification");
                // For audio, duration and is_audiobook are requested only on API 29 and up. The
                // reader checks each index for -1, so on older devices those fields are left
                // unset.
                if (isAndroidQOrLater()) {
                    projList.add("duration");
                    projList.add("is_audiobook");
                }
            } else if (3 == query.mediaType) {
                projList.add("parent");
                projList.add("media_type");
            }
        }

        return projList.toArray(new String[projList.size()]);
    }

    /**
     * Converts cursor rows into FileInfo objects, moving from the cursor's current position to its
     * end without rewinding. Returns null for a null or empty cursor. resolver is used only for
     * locations (withTags) and thumbnails (thumbnail) of image and video rows, and it is null when
     * the loader callbacks have lost their context.
     */
    private static List<FileInfo> readFileInfos(ContentResolver resolver, Cursor cursor, MediaListQuery query) {
        if (cursor == null) {
            return null;
        } else {
            Logger.e("MediaStoreUtils", new Object[]{"总数：" + cursor.getCount()});
            // An empty cursor gives null, not an empty list, and wrappers such as queryUris pass
            // that null on.
            if (cursor.getCount() <= 0) {
                return null;
            } else {
                // These three columns are always projected, so their indexes are used without a -1
                // check.
                int IDIndex = cursor.getColumnIndex("_id");
                int titleIndex = cursor.getColumnIndex("title");
                int displayNameIndex = cursor.getColumnIndex("_display_name");
                int bucketDisplayNameIndex = -1;
                int dataIndex = -1;
                // On legacy storage the bucket comes from the _data path, otherwise from
                // bucket_display_name. Only one of dataIndex and bucketDisplayNameIndex is ever
                // set, and the bucket branch inside the loop relies on that.
                if (query.grouped || query.includeOffline) {
                    if (isLegacyStorage()) {
                        dataIndex = cursor.getColumnIndex("_data");
                    } else {
                        bucketDisplayNameIndex = cursor.getColumnIndex("bucket_display_name");
                    }
                }

                // Each optional index stays -1 unless its flag is set, and every use below checks
                // for -1, so fields that were not requested keep their FileInfo defaults.
                int mimeTypeIndex = -1;
                if (query.withOrientation || query.recursive) {
                    mimeTypeIndex = cursor.getColumnIndex("mime_type");
                }

                int sizeIndex = -1;
                if (query.withDuration || query.includeTrashed) {
                    sizeIndex = cursor.getColumnIndex("_size");
                }

                int mDateModifiedIndex = -1;
                if (query.withLocation) {
                    mDateModifiedIndex = cursor.getColumnIndex("date_modified");
                }

                int mDateaddedIndex = -1;
                if (query.withAlbumArt) {
                    mDateaddedIndex = cursor.getColumnIndex("date_added");
                }

                int widthIndex = -1;
                int heightIndex = -1;
                if (query.withDimensions) {
                    widthIndex = cursor.getColumnIndex("width");
                    heightIndex = cursor.getColumnIndex("height");
                }

                List<FileInfo> fileInfoList = new ArrayList();
                SimpleDateFormat simpleDateFormat = null;
                // With no date pattern, formatDate returns null and only the raw timestamps are set.
                if ((query.withLocation || query.withAlbumArt) && !TextUtils.isEmpty(query.dateFormat)) {
                    simpleDateFormat = new SimpleDateFormat(query.dateFormat);
                }

                // Rows are dropped at four points: an empty mime type with recursive, an empty
                // name with includeHidden, a size of 0 or less with includeTrashed, and an empty
                // bucket name with grouped or includeOffline.
                while (cursor.moveToNext()) {
                    FileInfo item = new FileInfo();
                    String mimeType;
                    // The mime type is read whenever the column was projected, but it is stored on
                    // the item only when withOrientation is set.
                    if (-1 != mimeTypeIndex) {
                        mimeType = cursor.getString(mimeTypeIndex);
                        if (query.recursive && TextUtils.isEmpty(mimeType)) {
                            continue;
                        }

                        if (query.withOrientation) {
                            item.mimeType = mimeType;
                        }
                    }

                    // When _display_name is null on legacy storage, the name falls back to what
                    // FilePathUtils.getFileName derives from the _data path. That path is read
                    // into the mimeType local, and _data is always in the legacy projection.
                    item.fullName = cursor.getString(displayNameIndex);
                    if (item.fullName == null && isLegacyStorage()) {
                        mimeType = cursor.getString(cursor.getColumnIndex("_data"));
                        item.fullName = FilePathUtils.getFileName(mimeType);
                    }

                    // Rows with an empty name are dropped only when includeHidden is set;
                    // otherwise they are kept with whatever fullName was read.
                    if (!query.includeHidden || !TextUtils.isEmpty(item.fullName)) {
                        long fileSize;
                        if (-1 != sizeIndex) {
                            fileSize = cursor.getLong(sizeIndex);
                            // With includeTrashed, a _size of 0 drops the row while a size of 1
                            // keeps it.
                            if (query.includeTrashed && 0L >= fileSize) {
                                continue;
                            }

                            item.size = fileSize;
                        }

                        if (query.grouped || query.includeOffline) {
                            String bucketName = null;
                            if (-1 != bucketDisplayNameIndex) {
                                bucketName = cursor.getString(bucketDisplayNameIndex);
                            } else {
                                // On legacy storage the bucket is the name of the parent directory
                                // of the _data file, and only if that file exists on disk. For
                                // example, a path ending in DCIM/Camera/a.jpg gives Camera. A
                                // missing file leaves bucketName null, and the row is dropped just
                                // below.
                                String filePath = cursor.getString(dataIndex);
                                if (!TextUtils.isEmpty(filePath)) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        bucketName = file.getParentFile().getName();
                                    }
                                }
                            }

                            // Rows without a bucket are dropped even when only includeOffline
                            // asked for the column; the name is stored only when grouped is set.
                            if (TextUtils.isEmpty(bucketName)) {
                                continue;
                            }

                            if (query.grouped) {
                                item.parentDirName = bucketName;
                            }
                        }

                        // The item uri is query.uri with the row id appended, so query.uri must be
                        // the collection the rows came from.
                        item.dbId = cursor.getLong(IDIndex);
                        item.name = cursor.getString(titleIndex);
                        item.uri = ContentUris.withAppendedId(query.uri, item.dbId);
                        if (-1 != mDateModifiedIndex) {
                            item.modifiedDate = cursor.getLong(mDateModifiedIndex);
                            // formatDate returns null for a timestamp of 0 or less and when no
                            // date format was built, so formatModifiedDate can be null even when
                            // modifiedDate is set.
                            item.formatModifiedDate = formatDate(simpleDateFormat, item.modifiedDate);
                        }

                        if (-1 != mDateaddedIndex) {
                            item.addedDate = cursor.getLong(mDateaddedIndex);
                            item.formatAddedDate = formatDate(simpleDateFormat, item.addedDate);
                        }

                        if (-1 != widthIndex) {
                            item.width = cursor.getInt(widthIndex);
                        }

                        if (-1 != heightIndex) {
                            item.height = cursor.getInt(heightIndex);
                        }

                        // Per-type detail is read only with withBitmap, since only then did
                        // buildProjection add these columns. Each lookup still checks for -1, so a
                        // column missing from the cursor just leaves its field unset.
                        if (query.withBitmap) {
                            int index;
                            if (query.mediaType == 0) {
                                FileInfo.ImageDesc imageDesc = new FileInfo.ImageDesc();
                                index = cursor.getColumnIndex("description");
                                if (-1 != index) {
                                    imageDesc.description = cursor.getString(index);
                                }

                                int isPrivateIndex = cursor.getColumnIndex("isprivate");
                                if (-1 != isPrivateIndex) {
                                    imageDesc.isPrivate = cursor.getInt(isPrivateIndex) != 0;
                                }

                                // With withTags, location is filled per row; on API 29 and up this
                                // opens each row's file to read its EXIF data.
                                if (query.withTags) {
                                    fillLocation(resolver, cursor, item.uri, imageDesc);
                                }

                                index = cursor.getColumnIndex("orientation");
                                if (-1 != index) {
                                    imageDesc.orientation = cursor.getInt(index);
                                }

                                index = cursor.getColumnIndex("mini_thumb_magic");
                                if (-1 != index) {
                                    imageDesc.miniThumbId = cursor.getInt(index);
                                }

                                // Thumbnails are loaded one per row inside this loop, on whatever
                                // thread is running readFileInfos.
                                if (query.thumbnail) {
                                    fillThumbnail(resolver, query, item, imageDesc);
                                }

                                index = cursor.getColumnIndex("datetaken");
                                if (-1 != index) {
                                    imageDesc.takenAt = cursor.getLong(index);
                                }

                                item.desc = imageDesc;
                            } else if (1 == query.mediaType) {
                                FileInfo.VideoDesc videoDesc = new FileInfo.VideoDesc();
                                index = cursor.getColumnIndex("duration");
                                if (-1 != index) {
                                    videoDesc.duration = cursor.getLong(index);
                                }

                                index = cursor.getColumnIndex("artist");
                                if (-1 != index) {
                                    videoDesc.artist = cursor.getString(index);
                                }

                                index = cursor.getColumnIndex("album");
                                if (-1 != index) {
                                    videoDesc.album = cursor.getString(index);
                                }

                                index = cursor.getColumnIndex("resolution");
                                if (-1 != index) {
                                    videoDesc.resolution = cursor.getString(index);
                                }

                                index = cursor.getColumnIndex("description");
                                if (-1 != index) {
                                    videoDesc.description = cursor.getString(index);
                                }

                                int isPrivateIndex = cursor.getColumnIndex("isprivate");
                                if (-1 != isPrivateIndex) {
                                    videoDesc.isPrivate = cursor.getInt(isPrivateIndex) != 0;
                                }

                                index = cursor.getColumnIndex("tags");
                                if (-1 != index) {
                                    videoDesc.tags = cursor.getString(index);
                                }

                                index = cursor.getColumnIndex("category");
                                if (-1 != index) {
                                    videoDesc.category = cursor.getString(index);
                                }

                                index = cursor.getColumnIndex("language");
                                if (-1 != index) {
                                    videoDesc.language = cursor.getString(index);
                                }

                                if (query.withTags) {
                                    fillLocation(resolver, cursor, item.uri, videoDesc);
                                }

                                index = cursor.getColumnIndex("datetaken");
                                if (-1 != index) {
                                    videoDesc.takenAt = cursor.getLong(index);
                                }

                                index = cursor.getColumnIndex("mini_thumb_magic");
                                if (-1 != index) {
                                    videoDesc.miniThumbId = cursor.getInt(index);
                                }

                                if (query.thumbnail) {
                                    fillThumbnail(resolver, query, item, videoDesc);
                                }

                                index = cursor.getColumnIndex("bookmark");
                                if (-1 != index) {
                                    videoDesc.bookmarkedPosition = cursor.getLong(index);
                                }

                                item.desc = videoDesc;
                            } else if (2 == query.mediaType) {
                                FileInfo.AudioDesc audioDesc = new FileInfo.AudioDesc();
                                int trackIndex = cursor.getColumnIndex("title_key");
                                if (-1 != trackIndex) {
                                    audioDesc.titleKey = cursor.getString(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("bookmark");
                                if (-1 != trackIndex) {
                                    audioDesc.bookmarkedPosition = cursor.getLong(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("artist_id");
                                if (-1 != trackIndex) {
                                    audioDesc.artistId = cursor.getLong(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("artist");
                                if (-1 != trackIndex) {
                                    audioDesc.artistName = cursor.getString(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("artist_key");
                                if (-1 != trackIndex) {
                                    audioDesc.artistKey = cursor.getString(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("composer");
                                if (-1 != trackIndex) {
                                    audioDesc.composer = cursor.getString(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("album_id");
                                if (-1 != trackIndex) {
                                    audioDesc.albumId = cursor.getLong(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("album");
                                if (-1 != trackIndex) {
                                    audioDesc.albumName = cursor.getString(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("album_key");
                                if (-1 != trackIndex) {
                                    audioDesc.albumKey = cursor.getString(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("track");
                                if (-1 != trackIndex) {
                                    audioDesc.tracksCount = cursor.getInt(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("year");
                                if (-1 != trackIndex) {
                                    audioDesc.year = cursor.getInt(trackIndex);
                                }

                                trackIndex = cursor.getColumnIndex("is_music");
                                if (-1 != trackIndex) {
                                    audioDesc.isMusic = cursor.getInt(trackIndex) != 0;
                                }

                                trackIndex = cursor.getColumnIndex("is_podcast");
                                if (-1 != trackIndex) {
                                    audioDesc.isPodcast = cursor.getInt(trackIndex) != 0;
                                }

                                trackIndex = cursor.getColumnIndex("is_ringtone");
                                if (-1 != trackIndex) {
                                    audioDesc.isRingtone = cursor.getInt(trackIndex) != 0;
                                }

                                trackIndex = cursor.getColumnIndex("is_alarm");
                                if (-1 != trackIndex) {
                                    audioDesc.isAlarm = cursor.getInt(trackIndex) != 0;
                                }

                                trackIndex = cursor.getColumnIndex("is_notification");
                                if (-1 != trackIndex) {
                                    audioDesc.isNotification = cursor.getInt(trackIndex) != 0;
                                }

                                // is_audiobook and duration are present only when the API 29
                                // branch of buildProjection added them.
                                trackIndex = cursor.getColumnIndex("is_audiobook");
                                if (-1 != trackIndex) {
                                    audioDesc.isAudiobook = cursor.getInt(trackIndex) != 0;
                                }

                                trackIndex = cursor.getColumnIndex("duration");
                                if (-1 != trackIndex) {
                                    audioDesc.duration = cursor.getLong(trackIndex);
                                }

                                item.desc = audioDesc;
                            } else if (3 == query.mediaType) {
                                FileInfo.FileDesc fileDesc = new FileInfo.FileDesc();
                                int parentIndex = cursor.getColumnIndex("parent");
                                if (-1 != parentIndex) {
                                    fileDesc.parent = cursor.getInt(parentIndex);
                                }

                                // The media_type code sets exactly one of five flags: for example,
                                // a value of 2 sets only mediaTypeAudio. Values outside 0 to 4
                                // leave every flag false.
                                index = cursor.getColumnIndex("media_type");
                                if (-1 != index) {
                                    fileDesc.mediaType = cursor.getInt(index);
                                    fileDesc.mediaTypeNone = fileDesc.mediaType == 0;
                                    fileDesc.mediaTypeImage = fileDesc.mediaType == 1;
                                    fileDesc.mediaTypeAudio = fileDesc.mediaType == 2;
                                    fileDesc.mediaTypeVideo = fileDesc.mediaType == 3;
                                    fileDesc.mediaTypePlayList = fileDesc.mediaType == 4;
                                }

                                item.desc = fileDesc;
                            }
                        }

                        fileInfoList.add(item);
                    }
                }

                return fileInfoList;
            }
        }
    }

    /**
     * Sets latitude and longitude on an ImageDesc or VideoDesc; other desc types are left
     * untouched. On API 29 and up the values come from the EXIF data of the original file, since
     * setRequireOriginal asks the provider for unredacted content. Below 29 they come from the
     * cursor's latitude and longitude columns, and a missing column leaves 0.0. On API 29 and up
     * an IOException leaves the desc unchanged.
     */
    private static void fillLocation(ContentResolver resolver, Cursor cursor, Uri uri, FileInfo.Desc desc) {
        if (Build.VERSION.SDK_INT >= 29) {
            double lat = 0.0D;
            double lng = 0.0D;
            InputStream is = null;

            try {
                Uri photoUri = MediaStore.setRequireOriginal(uri);
                is = resolver.openInputStream(photoUri);
                if (is != null) {
                    ExifInterface exifInterface = new ExifInterface(is);
                    // The array starts at 0,0 and getLatLong writes into it only when the EXIF
                    // data has a position, so files without GPS data report 0,0.
                    float[] tempLatLng = new float[2];
                    exifInterface.getLatLong(tempLatLng);
                    lat = (double)tempLatLng[0];
                    lng = (double)tempLatLng[1];
                    if (desc instanceof FileInfo.ImageDesc) {
                        ((FileInfo.ImageDesc)desc).latitude = lat;
                        ((FileInfo.ImageDesc)desc).longitude = lng;
                    } else if (desc instanceof FileInfo.VideoDesc) {
                        ((FileInfo.VideoDesc)desc).latitude = lat;
                        ((FileInfo.VideoDesc)desc).longitude = lng;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, including when opening it or parsing EXIF
                // fails.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
        } else {
            int index = cursor.getColumnIndex("latitude");
            double lat = 0.0D;
            if (-1 != index) {
                lat = cursor.getDouble(index);
            }

            index = cursor.getColumnIndex("longitude");
            double lng = 0.0D;
            if (-1 != index) {
                lng = cursor.getDouble(index);
            }

            if (desc instanceof FileInfo.ImageDesc) {
                ((FileInfo.ImageDesc)desc).latitude = lat;
                ((FileInfo.ImageDesc)desc).longitude = lng;
            } else if (desc instanceof FileInfo.VideoDesc) {
                ((FileInfo.VideoDesc)desc).latitude = lat;
                ((FileInfo.VideoDesc)desc).longitude = lng;
            }
        }

    }

    /**
     * On API 29 and up the resolver scales a thumbnail of the item uri to query.thumbWidth by
     * query.thumbHeight, and an IOException leaves the bitmap null. Older releases read the legacy
     * thumbnail tables by row id, picking the Video or Images table by desc type. The result,
     * possibly null, is stored only on an ImageDesc or VideoDesc.
     */
    private static void fillThumbnail(ContentResolver resolver, MediaListQuery query, FileInfo info, FileInfo.Desc desc) {
        Bitmap bitmap = null;
        if (isAndroidQOrLater()) {
            try {
                bitmap = resolver.loadThumbnail(info.uri, new Size(query.thumbWidth, query.thumbHeight), null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = desc instanceof FileInfo.VideoDesc ? MediaStore.Video.Thumbnails.getThumbnail(resolver, info.dbId, 1, null) : MediaStore.Images.Thumbnails.getThumbnail(resolver, info.dbId, 1, null);
        }

        if (desc instanceof FileInfo.ImageDesc) {
            ((FileInfo.ImageDesc)desc).miniThumbBitmap = bitmap;
        } else if (desc instanceof FileInfo.VideoDesc) {
            ((FileInfo.VideoDesc)desc).miniThumbBitmap = bitmap;
        }

    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Below API 29 storage always counts as legacy; from 29 on it depends on whether the app runs
     * with legacy external storage. This choice decides whether _data or bucket_display_name is
     * used throughout the query code.
     */
    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT >= 29 ? Environment.isExternalStorageLegacy() : true;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * Creates a new media entry, fills it with content and returns its uri, or null. displayName
     * is builder.mimeType if that is set, else the file name of the builder.displayName path. The
     * type is builder.title if set, else it is looked up from displayName's extension. If either
     * comes out empty, the method stops before anything is created. The content comes from
     * builder.stream, else builder.bitmap, else the file at the builder.displayName path.
     */
    static Uri insertFile(Context context, MediaSaveBuilder builder) {
        String displayName;
        if (!TextUtils.isEmpty(builder.mimeType)) {
            displayName = builder.mimeType;
        } else {
            displayName = FilePathUtils.getFileName(builder.displayName);
        }

        if (TextUtils.isEmpty(displayName)) {
            Logger.e("MediaStoreUtils", new Object[]{"fileName is null"});
            return null;
        } else {
            String mimeType;
            if (!TextUtils.isEmpty(builder.title)) {
                mimeType = builder.title;
            } else {
                mimeType = FilePathUtils.getExtension(displayName);
                mimeType = FilePathUtils.getMimeTypeByExtension(mimeType);
            }

            if (TextUtils.isEmpty(mimeType)) {
                Logger.e("MediaStoreUtils", new Object[]{"mimeType is null"});
                return null;
            } else {
                File file = null;
                ContentResolver resolver = null;
                Uri uri = null;
                ContentValues mediaValues;
                if (!isAndroidQOrLater() && 3 == builder.mediaType) {
                    // below Android Q plain files are written straight into the public Download folder
                    mimeType = Environment.getExternalStoragePublicDirectory("Download").getPath();
                    // In this branch the mimeType local holds the Download directory path. With a
                    // folder set, mkdir creates only that one level below Download.
                    if (!TextUtils.isEmpty(builder.folder)) {
                        mimeType = mimeType + File.separator + builder.folder;
                        file = new File(mimeType);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    }

                    // The uri is built from the file by FileUriUtil and no resolver insert happens
                    // in this branch. Because file is non-null, the copy step later writes through
                    // a FileOutputStream.
                    file = new File(mimeType, displayName);
                    uri = FileUriUtil.getUriForFile(file);
                } else {
                    resolver = context.getContentResolver();
                    mediaValues = new ContentValues();
                    // description is stored only for mediaType 0 and 1; other types ignore it.
                    if (!TextUtils.isEmpty(builder.description)) {
                        if (builder.mediaType == 0) {
                            mediaValues.put("description", builder.description);
                        } else if (1 == builder.mediaType) {
                            mediaValues.put("description", builder.description);
                        }
                    }

                    mediaValues.put("_display_name", displayName);
                    mediaValues.put("mime_type", mimeType);
                    mediaValues.put("title", displayName);
                    String mediaPath;
                    // On API 29 and up, builder.directory is written as relative_path as given:
                    // for example, directory Pictures with folder App gives Pictures/App. Below 29
                    // it is resolved to the absolute public directory and stored in _data together
                    // with the file name.
                    if (!TextUtils.isEmpty(builder.directory)) {
                        if (isAndroidQOrLater()) {
                            mediaPath = builder.directory;
                        } else {
                            mediaPath = Environment.getExternalStoragePublicDirectory(builder.directory).getPath();
                        }
                    } else {
                        mediaPath = null;
                    }

                    if (!TextUtils.isEmpty(mediaPath) && !TextUtils.isEmpty(builder.folder)) {
                        mediaPath = mediaPath + File.separator + builder.folder;
                    }

                    if (mediaPath != null) {
                        if (isAndroidQOrLater()) {
                            mediaValues.put("relative_path", mediaPath);
                        } else {
                            // mkdir creates only the last directory level, so the public directory
                            // itself must already exist.
                            File mediaFolder = new File(mediaPath);
                            if (!mediaFolder.exists()) {
                                mediaFolder.mkdir();
                            }

                            mediaValues.put("_data", mediaPath + File.separator + displayName);
                        }
                    }

                    // The resolver returns null when it refuses the insert, and the method then
                    // returns null without writing.
                    uri = resolver.insert(builder.uri, mediaValues);
                }

                if (uri == null) {
                    return null;
                } else {
                    OutputStream os = null;
                    InputStream stream = null;

                    try {
                        // builder.stream takes priority and is closed in the finally block, so the
                        // caller hands over ownership of it.
                        if (builder.stream != null) {
                            stream = builder.stream;
                        } else if (builder.bitmap != null) {
                            // The compress format follows displayName's extension: jpg gives JPEG,
                            // webp gives WEBP and anything else gives PNG, so photo.jpeg becomes
                            // PNG. Quality is fixed at 100, and the whole encoded image is
                            // buffered in memory before copying.
                            String imageType = FilePathUtils.getExtension(displayName);
                            Bitmap.CompressFormat compressFormat;
                            if (imageType.equalsIgnoreCase("jpg")) {
                                compressFormat = Bitmap.CompressFormat.JPEG;
                            } else if (imageType.equalsIgnoreCase("webp")) {
                                compressFormat = Bitmap.CompressFormat.WEBP;
                            } else {
                                compressFormat = Bitmap.CompressFormat.PNG;
                            }

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            builder.bitmap.compress(compressFormat, 100, bos);
                            byte[] bitmapData = bos.toByteArray();
                            stream = new ByteArrayInputStream(bitmapData);
                        } else {
                            stream = new FileInputStream(new File(builder.displayName));
                        }

                        // file is non-null only in the pre-Q Download branch; otherwise the
                        // inserted uri is opened for writing.
                        if (file != null) {
                            os = new FileOutputStream(file);
                        } else {
                            os = resolver.openOutputStream(uri);
                        }

                        // openOutputStream can return null, and that path returns null without
                        // copying.
                        if (os != null) {
                            copyStream(stream, os);
                            return uri;
                        }

                        return null;
                    } catch (IOException e) {
                        Logger.e("MediaStoreUtils", new Object[]{e.getMessage()});
                        return null;
                    } finally {
                        // Both streams are closed whatever happened. The bitmap is recycled only
                        // when the builder asked for it, and after that it must not be drawn or
                        // reused.
                        closeQuietly(stream);
                        closeQuietly(os);
                        if (builder.bitmap != null && builder.recycleBitmap) {
                            builder.bitmap.recycle();
                        }

                    }
                }
            }
        }
    }

    /**
     * Copies the contents of outFile into the descriptor's file, so the File is the source and fd
     * the destination. Errors are printed, not thrown, and the caller keeps ownership of fd and
     * must close it.
     */
    public static void writeDescriptorToFile(File outFile, AssetFileDescriptor fd) {
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(outFile);
            os = new FileOutputStream(fd.getFileDescriptor());
            copyStream(is, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly((Closeable)is);
            closeQuietly((Closeable)os);
        }

    }

    /**
     * Opens uri read-only and copies it into outFile through copyDescriptorToFile. A
     * FileNotFoundException is printed and nothing is written, and a null descriptor is ignored by
     * copyDescriptorToFile.
     */
    public static void copyUriToFile(Context context, Uri uri, File outFile) {
        try {
            ContentResolver resolver = context.getContentResolver();
            AssetFileDescriptor fileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
            copyDescriptorToFile(fileDescriptor, outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the Context overload, for callers that already hold a resolver.
     */
    public static void copyUriToFile(ContentResolver resolver, Uri uri, File outFile) {
        try {
            AssetFileDescriptor fileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
            copyDescriptorToFile(fileDescriptor, outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the descriptor's file into outFile and overwrites it; a null fd or outFile does
     * nothing. Errors are printed, both streams are closed, and fd stays owned by the caller.
     */
    public static void copyDescriptorToFile(AssetFileDescriptor fd, File outFile) {
        if (fd != null && outFile != null) {
            InputStream is = null;
            OutputStream os = null;

            try {
                is = new FileInputStream(fd.getFileDescriptor());
                os = new FileOutputStream(outFile);
                copyStream(is, os);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly((Closeable)is);
                closeQuietly((Closeable)os);
            }

        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, and neither flushes nor closes either
     * stream; the caller does that. Null arguments throw NullPointerException before anything is
     * read.
     */
    public static void copyStream(InputStream ist, OutputStream ost) throws IOException {
        if (ist == null) {
            throw new NullPointerException("ist is null");
        } else if (ost == null) {
            throw new NullPointerException("ost is null");
        } else {
            byte[] buffer = new byte[4096];

            int numRead;
            while (-1 != (numRead = ist.read(buffer))) {
                ost.write(buffer, 0, numRead);
            }
        }
    }

    /**
     * Closes the stream and prints any IOException. Null is ignored, so it can be called on
     * streams that were never opened.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes the media rows matching mediaQuery.selection. It first lists the matching uris in
     * the collection chosen by mediaType (0 images, 1 video, 2 audio, anything else files), then
     * deletes them one at a time. Returns 0 when nothing matched.
     */
    static int deleteMatching(Context context, MediaQuery mediaQuery) {
        ContentResolver resolver = context.getContentResolver();

        MediaListQuery query = null;
        if (mediaQuery.mediaType == 0) {
            query = MediaListQuery.images();
        } else if (1 == mediaQuery.mediaType) {
            query = MediaListQuery.video();
        } else if (2 == mediaQuery.mediaType) {
            query = MediaListQuery.audio();
        } else {
            query = MediaListQuery.files();
        }

        if (query == null) {
            return 0;
        } else {
            // where applies the selection to the list query, and uris runs it synchronously on the
            // calling thread.
            List<Uri> uriList = query.where(mediaQuery.selection, mediaQuery.selectionArgs).uris(context);
            int count;
            if (uriList != null && !uriList.isEmpty()) {
                count = 0;

                for (Uri uri : uriList) {
                    // On API 29 and up, MediaDeleter handles each uri with the context and the
                    // original query. Below that, each item uri is deleted with the same selection
                    // and arguments.
                    count = isAndroidQOrLater() ? MediaDeleter.deleteMedia(context, resolver, uri, mediaQuery) : resolver.delete(uri, mediaQuery.selection, mediaQuery.selectionArgs);
                }

                return count;
            } else {
                return 0;
            }
        }
    }

    /**
     * True when the uri can be opened for reading, and the descriptor is closed right away. A null
     * argument, a null descriptor or a FileNotFoundException gives false; other exceptions, such
     * as a SecurityException, are not caught here.
     */
    public static boolean exists(Context context, Uri uri) {
        if (context != null && uri != null) {
            ContentResolver contentResolver = context.getContentResolver();

            try {
                AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                if (descriptor == null) {
                    return false;
                } else {
                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }

                    return true;
                }
            } catch (FileNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Matches any content uri whose authority is media, whatever the collection.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return uri == null ? false : "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * True when any path segment equals video; for example, the segments external, video, media, 5
     * match.
     */
    private static boolean isVideoUri(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    public static boolean isVideoMediaUri(Uri uri) {
        return isMediaStoreUri(uri) && isVideoUri(uri);
    }

    /**
     * Any media-authority uri without a video segment counts as an image here, including audio and
     * files collection uris.
     */
    public static boolean isImageMediaUri(Uri uri) {
        return isMediaStoreUri(uri) && !isVideoUri(uri);
    }

    /**
     * Mode strings are the ones in AccessModes. Returns null when the resolver throws
     * FileNotFoundException, and the caller must close the descriptor it gets.
     */
    public static AssetFileDescriptor openAssetDescriptor(Context context, Uri uri, String modeStr) {
        AssetFileDescriptor fileDescriptor = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            fileDescriptor = contentResolver.openAssetFileDescriptor(uri, modeStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fileDescriptor;
    }

    /**
     * ParcelFileDescriptor version of openAssetDescriptor, with the same rule of returning null
     * when the uri is missing.
     */
    public static ParcelFileDescriptor openParcelDescriptor(Context context, Uri uri, String modeStr) {
        ParcelFileDescriptor fileDescriptor = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            fileDescriptor = contentResolver.openFileDescriptor(uri, modeStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fileDescriptor;
    }

    /**
     * Null when the uri cannot be opened; otherwise the caller must close the stream.
     */
    public static InputStream openInputStream2(Context context, Uri uri) {
        InputStream inputStream = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            inputStream = contentResolver.openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Goes through an asset descriptor so the result is a FileInputStream. Returns null when the
     * descriptor cannot be opened or createInputStream fails.
     */
    public static FileInputStream openFileInputStream(Context context, Uri uri) {
        FileInputStream fileInputStream = null;

        try {
            AssetFileDescriptor fileDescriptor = openAssetDescriptor(context, uri, "r");
            if (fileDescriptor == null) {
                return null;
            }

            fileInputStream = fileDescriptor.createInputStream();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileInputStream;
    }

    /**
     * The mode is passed straight to openOutputStream, for example w or rw from AccessModes.
     * Returns null on FileNotFoundException.
     */
    public static OutputStream openOutputStreamWithMode(Context context, Uri uri, String modeStr) {
        OutputStream outputStream = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            outputStream = contentResolver.openOutputStream(uri, modeStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return outputStream;
    }

    /**
     * Uses the resolver's default write mode; null on FileNotFoundException.
     */
    public static OutputStream openOutputStream2(Context context, Uri uri) {
        OutputStream outputStream = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            outputStream = contentResolver.openOutputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return outputStream;
    }

    /**
     * Opens the uri with mode w and wraps the asset descriptor in a FileOutputStream; null when
     * either step fails.
     */
    public static FileOutputStream openFileOutputStream(Context context, Uri uri) {
        FileOutputStream fileOutputStream = null;

        try {
            AssetFileDescriptor fileDescriptor = openAssetDescriptor(context, uri, "w");
            if (fileDescriptor == null) {
                return null;
            }

            fileOutputStream = fileDescriptor.createOutputStream();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileOutputStream;
    }

    /**
     * Reads the mime_type column of the first row. Gives null for null arguments, a null or empty
     * cursor, or a null column value. Exceptions from the query are not caught, but the cursor is
     * always closed.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (context != null && uri != null) {
            String mimeType = null;
            Cursor cursor = null;
            ContentResolver contentResolver = context.getContentResolver();

            try {
                cursor = contentResolver.query(uri, new String[]{"mime_type"}, (String)null, (String[])null, (String)null);
                if (cursor != null && cursor.moveToFirst()) {
                    mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                }
            } finally {
                closeCursor(cursor);
            }

            return mimeType;
        } else {
            return null;
        }
    }

    /**
     * A timestamp of 0 or less, or a null format, gives null. For example, 1600000000 is read as
     * seconds and becomes 1600000000000 milliseconds, while 1600000000000 is larger than
     * 9999999999 and is used as is.
     */
    public static String formatDate(SimpleDateFormat format, long timestamp) {
        if (timestamp <= 0L) {
            return null;
        } else {
            String formatDate = null;
            if (format != null) {
                // values up to 10 digits are seconds, larger ones milliseconds
                Date date = timestamp > 9999999999L ? new Date(timestamp) : new Date(timestamp * 1000L);
                formatDate = format.format(date);
            }

            return formatDate;
        }
    }

    /**
     * Runs the query through the framework LoaderManager. The constructor starts the loader at
     * once, the loader produces the cursor, and onCursorLoaded converts it off the main thread
     * before calling back. The context is held weakly; once it is collected, onCreateLoader
     * reports failure and conversion gets a null resolver.
     */
    @Deprecated
    public static class LegacyLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private MediaListQuery query;
        private MediaStoreUtils.ScanCallback callback;
        private WeakReference<Context> contextRef;
        /**
         * When true, no rows are converted and onResult receives the cursor with a null list.
         */
        private boolean skipQuery;

        public LegacyLoaderCallbacks(Activity activity, MediaListQuery query, MediaStoreUtils.ScanCallback callback, boolean skipQuery) {
            this.query = query;
            this.callback = callback;
            this.contextRef = new WeakReference(activity);
            this.skipQuery = skipQuery;
            // The loader id is the activity's hashCode, so restartLoader2 must be given the same
            // activity to reach this loader.
            activity.getLoaderManager().initLoader(activity.hashCode(), (Bundle)null, this);
        }

        public void restartLoader2(Activity activity) {
            activity.getLoaderManager().restartLoader(activity.hashCode(), null, this);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Returns a null loader when the context is gone, after calling onFailed.
            CursorLoader loader = null;
            if (this.contextRef != null && this.contextRef.get() != null) {
                loader = new CursorLoader(this.contextRef.get(), this.query.uri, MediaStoreUtils.buildProjection(this.query), this.query.selection, this.query.selectionArgs, this.query.sortOrder);
            } else if (this.callback != null) {
                this.callback.onFailed();
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object dataCursor) {
            this.onCursorLoaded(loader, (Cursor)dataCursor);
        }

        public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                if (this.callback != null) {
                    this.callback.onFailed();
                }

            } else {
                final Cursor finalCursor = cursor;
                // readFileInfos runs on the io scheduler and the callback on the main thread. The
                // list is wrapped in a one-element array because RxJava 2 rejects null values from
                // map, and both readFileInfos and skipQuery can produce null.
                Observable.just(finalCursor).map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return new Object[]{this.readInfos((Cursor)o)};
                    }

                    public List<FileInfo> readInfos(Cursor o) throws Exception {
                        // The resolver is null once the context is gone; readFileInfos needs it
                        // only for locations and thumbnails.
                        return !LegacyLoaderCallbacks.this.skipQuery ? MediaStoreUtils.readFileInfos(LegacyLoaderCallbacks.this.contextRef == null || LegacyLoaderCallbacks.this.contextRef.get() == null ? null : LegacyLoaderCallbacks.this.contextRef.get().getContentResolver(), o, LegacyLoaderCallbacks.this.query) : null;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object v) throws Exception {
                        // Unwraps the one-element array; the element itself may be null.
                        this.onInfos((List)((Object[])v)[0]);
                    }

                    public void onInfos(List<FileInfo> o) throws Exception {
                        if (LegacyLoaderCallbacks.this.callback != null) {
                            // Unless skipQuery was set, readFileInfos has already moved
                            // finalCursor to its end, so a callback that reads it must reposition
                            // it first. The cursor is not closed here.
                            LegacyLoaderCallbacks.this.callback.onResult(finalCursor, o);
                        }

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object v) throws Exception {
                        this.onError((Throwable)v);
                    }

                    public void onError(Throwable o) throws Exception {
                        // Any exception thrown during conversion ends up here and is reported as
                        // onFailed on the main thread.
                        if (LegacyLoaderCallbacks.this.callback != null) {
                            LegacyLoaderCallbacks.this.callback.onFailed();
                        }

                    }
                });
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            if (this.callback != null) {
                this.callback.onLoaderReset2(loader);
            }

        }
    }

    /**
     * AndroidX version of LegacyLoaderCallbacks with the same flow, usable from a FragmentActivity
     * or a Fragment. The loader id is the host's hashCode, so restartWithActivity or
     * restartWithFragment must be given the same host the constructor used.
     */
    public static class SelfLoaderManagerX implements androidx.loader.app.LoaderManager.LoaderCallbacks {
        private MediaListQuery query;
        private AndroidXScanCallback callback;
        private WeakReference<Context> contextRef;
        private boolean skipQuery;

        public SelfLoaderManagerX(FragmentActivity activity, MediaListQuery query, AndroidXScanCallback callback, boolean skipQuery) {
            this.query = query;
            this.callback = callback;
            this.skipQuery = skipQuery;
            this.contextRef = new WeakReference(activity);
            androidx.loader.app.LoaderManager.getInstance(activity).initLoader(activity.hashCode(), null, this);
        }

        /**
         * The context is taken from the fragment at construction. If the fragment is not attached
         * yet, getContext gives null and onCreateLoader reports failure.
         */
        public SelfLoaderManagerX(Fragment fragment, MediaListQuery query, AndroidXScanCallback callback, boolean skipQuery) {
            this.query = query;
            this.callback = callback;
            this.contextRef = new WeakReference(fragment.getContext());
            this.skipQuery = skipQuery;
            androidx.loader.app.LoaderManager.getInstance(fragment).initLoader(fragment.hashCode(), null, this);
        }

        public void restartWithActivity(FragmentActivity activity) {
            androidx.loader.app.LoaderManager.getInstance(activity).restartLoader(activity.hashCode(), null, this);
        }

        public void restartWithFragment(Fragment fragment) {
            androidx.loader.app.LoaderManager.getInstance(fragment).restartLoader(fragment.hashCode(), null, this);
        }

        @Override
        public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
            androidx.loader.content.CursorLoader loader = null;
            if (this.contextRef != null && this.contextRef.get() != null) {
                loader = new androidx.loader.content.CursorLoader(this.contextRef.get(), this.query.uri, MediaStoreUtils.buildProjection(this.query), this.query.selection, this.query.selectionArgs, this.query.sortOrder);
            } else if (this.callback != null) {
                this.callback.onFailed();
            }

            return loader;
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader loader, Object dataCursor) {
            this.onCursorLoaded(loader, (Cursor)dataCursor);
        }

        /**
         * Same conversion and threading as LegacyLoaderCallbacks.onCursorLoaded, including the
         * one-element array wrapper and a cursor left at its end unless skipQuery is set.
         */
        public void onCursorLoaded(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                if (this.callback != null) {
                    this.callback.onFailed();
                }

            } else {
                final Cursor finalCursor = cursor;
                Observable.just(finalCursor).map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return new Object[]{this.readInfos((Cursor)o)};
                    }

                    public List<FileInfo> readInfos(Cursor o) throws Exception {
                        return !SelfLoaderManagerX.this.skipQuery ? MediaStoreUtils.readFileInfos(SelfLoaderManagerX.this.contextRef == null || SelfLoaderManagerX.this.contextRef.get() == null ? null : SelfLoaderManagerX.this.contextRef.get().getContentResolver(), o, SelfLoaderManagerX.this.query) : null;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object v) throws Exception {
                        this.onInfos((List)((Object[])v)[0]);
                    }

                    public void onInfos(List<FileInfo> o) throws Exception {
                        if (SelfLoaderManagerX.this.callback != null) {
                            SelfLoaderManagerX.this.callback.onResult(finalCursor, o);
                        }

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object v) throws Exception {
                        this.onError((Throwable)v);
                    }

                    public void onError(Throwable o) throws Exception {
                        if (SelfLoaderManagerX.this.callback != null) {
                            SelfLoaderManagerX.this.callback.onFailed();
                        }

                    }
                });
            }
        }

        @Override
        public void onLoaderReset(androidx.loader.content.Loader loader) {
            if (this.callback != null) {
                this.callback.onLoaderReset3(loader);
            }

        }
    }

    /**
     * Mode strings for the open helpers and the resolver's open calls: read, write and read-write.
     */
    public interface AccessModes {
        String READ = "r";
        String WRITE = "w";
        String READ_WRITE = "rw";
    }
}
