/*
 * Collects what is needed to insert one file into MediaStore and hands it to
 * MediaStoreUtils.insertFile. The images, video and audio factories set the collection URI and
 * type code, then return a small chooser whose methods set a standard public directory and give
 * back the builder; downloads sets its directory directly. Content comes from an asset, an
 * InputStream or, for images, a Bitmap. Setters then add the display name, MIME type, folder,
 * title and description before save.
 */
package com.framework.lib.util.file.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class MediaSaveBuilder {
    /**
     * Collection URI. downloads() leaves it null below Android Q, because MediaStore.Downloads
     * exists only from API 29.
     */
    Uri uri;
    String directory, displayName, folder;
    String title, description, mimeType;
    /**
     * Same codes as the query classes: 0 image, 1 video, 2 audio, 3 downloads.
     */
    int mediaType;
    InputStream stream;
    Bitmap bitmap;
    /**
     * Set only through ImageDirectories.setBitmap together with bitmap; nothing in this class
     * reads either field.
     */
    boolean recycleBitmap;

    /**
     * Private, so a builder always starts from one of the four factories.
     */
    private MediaSaveBuilder() {
    }

    /**
     * 保存图片
     *
     * @return ImageDirectories
     */
    public static ImageDirectories images() {
        MediaSaveBuilder builder = new MediaSaveBuilder();
        builder.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        builder.mediaType = 0;
        return new ImageDirectories(builder);
    }

    /**
     * 保存视频.
     *
     * @return VideoDirectories
     */
    public static VideoDirectories video() {
        MediaSaveBuilder builder = new MediaSaveBuilder();
        builder.uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        builder.mediaType = 1;
        return new VideoDirectories(builder);
    }

    /**
     * 保存音频
     *
     * @return AudioDirectories
     */
    public static AudioDirectories audio() {
        MediaSaveBuilder builder = new MediaSaveBuilder();
        builder.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        builder.mediaType = 2;
        return new AudioDirectories(builder);
    }

    /**
     * 保存到【下载】目录下
     *
     * @return MediaSaveBuilder
     */
    public static MediaSaveBuilder downloads() {
        MediaSaveBuilder builder = new MediaSaveBuilder();
        // Below Q the builder is returned with uri null and only directory set to Downloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        }
        builder.mediaType = 3;
        builder.directory = Environment.DIRECTORY_DOWNLOADS;
        return builder;
    }

    public MediaSaveBuilder setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * 从asset目录导入
     *
     * @param context Context
     * @param name    资源名
     * @return this
     */
    public MediaSaveBuilder fromAssets(Context context, String name) {
        try {
            // On IOException the trace is printed, and stream keeps its previous value, which is
            // null on a fresh builder. Unlike fromStream, this leaves mimeType untouched.
            stream = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 从输入流中导入
     *
     * @param stream   输入流
     * @param mimeType mime类型, 比如图片：image/JPEG
     * @return this
     */
    public MediaSaveBuilder fromStream(InputStream stream, String mimeType) {
        // Also overwrites mimeType, so a setMimeType call made earlier is lost, while one made
        // later wins.
        this.stream = stream;
        this.mimeType = mimeType;
        return this;
    }

    /**
     * mime类型, 比如图片：image/JPEG
     *
     * @param mimeType MimeType
     * @return this
     */
    public MediaSaveBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /**
     * 自定义路径
     *
     * @param folder 自定义路径
     * @return this
     */
    public MediaSaveBuilder setFolder(String folder) {
        // Stored apart from directory, which only the chooser methods and downloads() set.
        this.folder = folder;
        return this;
    }

    public MediaSaveBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MediaSaveBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * 执行保存操作
     *
     * @param context Context
     * @return Uri
     */
    public Uri save(Context context) {
        // Nothing is checked here: uri may be null for downloads() on old Android, and stream may
        // be null if fromAssets failed.
        return MediaStoreUtils.insertFile(context, this);
    }

    /**
     * Returned by images(). dcim or pictures sets the directory and hands back the builder, which
     * ends the chooser step. setBitmap returns the chooser itself, so it has to be called before
     * the directory choice.
     */
    public static class ImageDirectories {
        private MediaSaveBuilder builder;

        /**
         * Private, so outside code cannot create a chooser that has no builder.
         */
        private ImageDirectories() {
        }

        ImageDirectories(MediaSaveBuilder builder) {
            this.builder = builder;
        }

        public MediaSaveBuilder dcim() {
            builder.directory = Environment.DIRECTORY_DCIM;
            return builder;
        }

        public MediaSaveBuilder pictures() {
            builder.directory = Environment.DIRECTORY_PICTURES;
            return builder;
        }

        public ImageDirectories setBitmap(Bitmap bitmap, boolean recycle) {
            builder.bitmap = bitmap;
            builder.recycleBitmap = recycle;
            return this;
        }
    }

    /**
     * Returned by video(); dcim or movies sets the directory, and there is no bitmap option.
     */
    public static class VideoDirectories {
        private MediaSaveBuilder builder;

        private VideoDirectories() {
        }

        VideoDirectories(MediaSaveBuilder builder) {
            this.builder = builder;
        }

        public MediaSaveBuilder dcim() {
            builder.directory = Environment.DIRECTORY_DCIM;
            return builder;
        }

        public MediaSaveBuilder movies() {
            builder.directory = Environment.DIRECTORY_MOVIES;
            return builder;
        }
    }

    /**
     * Returned by audio(); each method sets one standard audio directory and returns the builder.
     */
    public static class AudioDirectories {
        private MediaSaveBuilder builder;

        private AudioDirectories() {
        }

        AudioDirectories(MediaSaveBuilder builder) {
            this.builder = builder;
        }

        public MediaSaveBuilder alarms() {
            builder.directory = Environment.DIRECTORY_ALARMS;
            return builder;
        }

        public MediaSaveBuilder music() {
            builder.directory = Environment.DIRECTORY_MUSIC;
            return builder;
        }

        public MediaSaveBuilder notifications() {
            builder.directory = Environment.DIRECTORY_NOTIFICATIONS;
            return builder;
        }

        public MediaSaveBuilder podcasts() {
            builder.directory = Environment.DIRECTORY_PODCASTS;
            return builder;
        }

        public MediaSaveBuilder ringtones() {
            builder.directory = Environment.DIRECTORY_RINGTONES;
            return builder;
        }
    }
}
