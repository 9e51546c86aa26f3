/*
 * Describes one scanned file (its identity, names, size, MIME type, dates, dimensions, selection
 * state and an optional media-specific Desc), all carried across Android Parcels. Several display
 * values are derived on first use and cached in fields. getSuffixName fills suffixName from
 * mimeType, getCategory fills category from that suffix, and getFormatSize fills formatSize from
 * size. Later changes to mimeType or size therefore do not show once a cached value is non-empty.
 * getNameWithSuffix combines getDisplayName with the suffix, and getFileName and getFileType are
 * plain aliases over these. Each Desc class parcels its own fields, and desc is written with its
 * concrete class so the matching CREATOR rebuilds it.
 */
package com.framework.lib.util.file;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.ParseUtil;

/**
 * 扫描到的文件
 *
 */
public class FileInfo implements Parcelable {
    public long dbId;//数据库Id
    public String name;//文件名
    public String fullName; //文件完整名字
    public String parentDirName;//文件所在目录名
    public long size; //文件大小
    /**
     * Not written to the Parcel, so after unparcelling it is null until getFormatSize computes it.
     * getSizeText returns this field as it stands.
     */
    public String formatSize; //格式化后的文件大小
    public String mimeType;//文件MimeType
    /**
     * Cached by getSuffixName. An empty value is treated as unset and recomputed, while a value
     * from setSuffixName is kept as given.
     */
    private String suffixName; //文件后缀
    /**
     * Cached by getCategory from the suffix. setCategory overrides it, and an empty value triggers
     * recomputation on the next get.
     */
    private String category; //文件大类

    public long modifiedDate; //文件modified时间戳
    public long addedDate; //文件added时间戳

    public Uri uri; //当前文件的URI
    public String path;//文件路径
    public String formatModifiedDate; //格式化后的文件modified时间戳
    public String formatAddedDate; //格式化后的文件added时间戳

    public int width; //视频文件/图片文件宽度
    public int height;//视频文件/图片文件高度

    /**
     * Holds a Desc implementation such as ImageDesc, VideoDesc, AudioDesc or FileDesc, or null.
     * The Parcel records the concrete class, so any implementation survives the round trip.
     */
    public Desc desc; //独特的属性描述对象
    public boolean selected; //当前文件是否被选择
    public FileInfo() {
    }

    /**
     * Sets only uri. Names, size, MIME type and dates stay at their defaults until a caller fills
     * them.
     */
    public FileInfo(Uri uri) {
        this.uri = uri;
    }

    /**
     * Used by CREATOR. It reads every field in the same order and type that writeToParcel writes
     * them, because a Parcel has no field names; formatSize is not among them.
     */
    protected FileInfo(Parcel in) {
        dbId = in.readLong();
        name = in.readString();
        fullName = in.readString();
        parentDirName = in.readString();
        size = in.readLong();
        mimeType = in.readString();
        suffixName = in.readString();
        category = in.readString();
        modifiedDate = in.readLong();
        addedDate = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        formatModifiedDate = in.readString();
        formatAddedDate = in.readString();
        width = in.readInt();
        height = in.readInt();
        // writeParcelable stored the concrete class name of desc, so the matching subclass CREATOR
        // rebuilds it, and the class loader given here resolves that name.
        desc = in.readParcelable(Desc.class.getClassLoader());
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the raw suffixName and category fields rather than their getters, so cached
        // values travel as they are and unset ones stay unset.
        parcel.writeLong(dbId);
        parcel.writeString(name);
        parcel.writeString(fullName);
        parcel.writeString(parentDirName);
        parcel.writeLong(size);
        parcel.writeString(mimeType);
        parcel.writeString(suffixName);
        parcel.writeString(category);
        parcel.writeLong(modifiedDate);
        parcel.writeLong(addedDate);
        parcel.writeParcelable(uri, i);
        parcel.writeString(path);
        parcel.writeString(formatModifiedDate);
        parcel.writeString(formatAddedDate);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeParcelable(desc, i);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Besides the Parcelable contract, this is what the DirInfo Parcel constructor passes to
     * createTypedArrayList to rebuild child files.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    /**
     * 获取名字
     */
    public String getDisplayName() {
        // fullName wins when non-empty; otherwise name is returned even if it is null or empty.
        if(TextUtils.isEmpty(fullName)) {
            return name;
        } else {
            return fullName;
        }
    }

    /**
     * Gives the same result as getNameWithSuffix, so it may return null when neither name is set.
     */
    public String getFileName() {
        return getNameWithSuffix();
    }

    /**
     * Same as getCategory, including its caching into the category field.
     */
    public String getFileType() {
        return getCategory();
    }

    /**
     * Returns the cached field only, without computing it, so call getFormatSize first if
     * formatSize may still be empty.
     */
    public String getSizeText() {
        return formatSize;
    }

    /**
     * Returns formatModifiedDate alone, with no fallback to formatAddedDate as getFormatDate has.
     */
    public String getTimeText() {
        return formatModifiedDate;
    }

    /**
     * 获取带后缀的名字
     * @return  带后缀的名字 不存在为null  无后缀为name
     */
    public String getNameWithSuffix() {
        // Returns null when there is no display name. When mimeType is empty, the name is returned
        // unchanged. Otherwise the suffix from getSuffixName is appended after a dot, unless the
        // name already contains that text anywhere.
        String name = getDisplayName();
        if(TextUtils.isEmpty(name)) {
            return null;
        }
        if(TextUtils.isEmpty(mimeType)) {
            return name;
        }
        String suffixName = getSuffixName();
        // For example, with suffix "pdf", the name "report" becomes "report.pdf" while
        // "report.pdf" is kept. The check is a plain substring test, so "pdfnotes" also stays
        // unchanged.
        if(!TextUtils.isEmpty(suffixName) && !name.contains(suffixName))  {
            name = name + "."+ suffixName;
        }
        return name;
    }

    /**
     * 获取文件后缀
     * @return  文件后缀 无MimeType时为空字符串
     */
    public String getSuffixName() {
        // Computes only when the cache is null or empty. An empty result is recomputed on every
        // call, while a non-empty one stays fixed.
        if(TextUtils.isEmpty(suffixName)) {
            if(!TextUtils.isEmpty(mimeType)) {
                // Any dot in the looked-up suffix is stripped, so a lookup result of ".mp4" is
                // stored as "mp4"; getNameWithSuffix adds its own dot.
                String suffix = FilePathUtils.getSuffixFromMimeType(mimeType).replace(".", "");
                suffixName = suffix;
            } else {
                // No MIME type means no suffix. The empty string is stored, but it still counts as
                // unset, so this branch runs again on the next call.
                suffixName = "";
            }
        }
        return suffixName;
    }

    /**
     * Overrides the MIME-derived suffix. Passing null or an empty string lets getSuffixName derive
     * it again.
     */
    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }

    /**
     * 获取文件分类
     */
    public String getCategory() {
        // The category depends on getSuffixName, so this may also fill suffixName as a side
        // effect. It is recomputed while the stored value is null or empty.
        if (TextUtils.isEmpty(category)) {
            category = FilePathUtils.getCategoryBySuffix(getSuffixName());
        }
        return category;
    }

    /**
     * Overrides the suffix-based category. Null or empty restores the lookup on the next
     * getCategory call.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 获取格式化日期
     */
    public String getFormatDate() {
        // Prefers the modified-date text and falls back to the added-date text, which may itself
        // be null.
        if(TextUtils.isEmpty(formatModifiedDate)) {
            return formatAddedDate;
        } else {
            return formatModifiedDate;
        }
    }

    /**
     * 获取格式化大小
     */
    public String getFormatSize() {
        // Computed once and cached, so later changes to size do not show while formatSize is
        // non-empty.
        if(TextUtils.isEmpty(formatSize)) {
            // Float division gives kilobytes. For example, 512000 bytes gives 500 KB and stays in
            // KB, while 3145728 bytes gives 3072 KB, which exceeds 1024 and is divided again to 3
            // MB.
            float size1 = (size / 1024f);
            // The test is strictly greater, so exactly 1048576 bytes is 1024 KB and stays in KB.
            // Sizes of a gigabyte and above are still shown in MB, for example 1024MB.
            if(size1 > 1024f) {
               formatSize = ParseUtil.formatDecimal(size1 / 1024) +"MB";
            } else {
                formatSize = ParseUtil.formatDecimal(size1) +"KB";
            }
        }
        return formatSize;
    }

    /**
     * Marker type for the media-specific details held in FileInfo.desc; it adds nothing beyond
     * Parcelable.
     */
    public interface Desc extends Parcelable {
    }

    /**
     * Image details. Its Parcel constructor and writeToParcel must keep the same field order, and
     * the thumbnail Bitmap is parcelled along with the other fields.
     */
    public static class ImageDesc implements Desc {
        public String description; //图片描述信息
        public boolean isPrivate; //是否私有文件
        public double latitude; //图片纬度
        public double longitude; //图片经度
        public int orientation; //图片方向
        public int miniThumbId; //缩略图Id
        public Bitmap miniThumbBitmap; //缩略图Bitmap
        public long takenAt; //拍照时间

        public ImageDesc() {
        }

        protected ImageDesc(Parcel in) {
            description = in.readString();
            isPrivate = in.readByte() != 0;
            latitude = in.readDouble();
            longitude = in.readDouble();
            orientation = in.readInt();
            miniThumbId = in.readInt();
            // A null thumbnail is written as a null marker and read back as null.
            miniThumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            takenAt = in.readLong();
        }

        public static final Creator<ImageDesc> CREATOR = new Creator<ImageDesc>() {
            @Override
            public ImageDesc createFromParcel(Parcel in) {
                return new ImageDesc(in);
            }

            @Override
            public ImageDesc[] newArray(int size) {
                return new ImageDesc[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(description);
            parcel.writeByte((byte) (isPrivate ? 1 : 0));
            parcel.writeDouble(latitude);
            parcel.writeDouble(longitude);
            parcel.writeInt(orientation);
            parcel.writeInt(miniThumbId);
            parcel.writeParcelable(miniThumbBitmap, i);
            parcel.writeLong(takenAt);
        }

        @Override
        public String toString() {
            return "ImageDesc{" +
                    "description='" + description + '\'' +
                    ", isPrivate=" + isPrivate +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", orientation=" + orientation +
                    ", miniThumbId=" + miniThumbId +
                    ", miniThumbBitmap=" + miniThumbBitmap +
                    ", takenAt=" + takenAt +
                    '}';
        }
    }

    /**
     * Video details, parcelled field by field in the order listed. The constructor and
     * writeToParcel must stay in step when fields are added.
     */
    public static class VideoDesc implements Desc {
        public long duration; //视频时长
        public String artist; //视频艺术家
        public String album; //视频专辑
        public String resolution; //视频分辨率
        public String description; //视频描述信息
        public boolean isPrivate; //是否私有文件
        public String tags; //视频tag
        public String category; //视频类别
        public String language; //视频语言
        public double latitude; //视频纬度
        public double longitude; //视频经度
        public long takenAt; //拍摄时间
        public int miniThumbId; //缩略图Id
        public Bitmap miniThumbBitmap; //缩略图Bitmap
        public long bookmarkedPosition; //当前播放到哪个时间点

        public VideoDesc() {
        }

        protected VideoDesc(Parcel in) {
            duration = in.readLong();
            artist = in.readString();
            album = in.readString();
            resolution = in.readString();
            description = in.readString();
            isPrivate = in.readByte() != 0;
            tags = in.readString();
            category = in.readString();
            language = in.readString();
            latitude = in.readDouble();
            longitude = in.readDouble();
            takenAt = in.readLong();
            miniThumbId = in.readInt();
            miniThumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            bookmarkedPosition = in.readLong();
        }

        public static final Creator<VideoDesc> CREATOR = new Creator<VideoDesc>() {
            @Override
            public VideoDesc createFromParcel(Parcel in) {
                return new VideoDesc(in);
            }

            @Override
            public VideoDesc[] newArray(int size) {
                return new VideoDesc[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(duration);
            parcel.writeString(artist);
            parcel.writeString(album);
            parcel.writeString(resolution);
            parcel.writeString(description);
            parcel.writeByte((byte) (isPrivate ? 1 : 0));
            parcel.writeString(tags);
            parcel.writeString(category);
            parcel.writeString(language);
            parcel.writeDouble(latitude);
            parcel.writeDouble(longitude);
            parcel.writeLong(takenAt);
            parcel.writeInt(miniThumbId);
            parcel.writeParcelable(miniThumbBitmap, i);
            parcel.writeLong(bookmarkedPosition);
        }

        @Override
        public String toString() {
            return "VideoDesc{" +
                    "duration=" + duration +
                    ", artist='" + artist + '\'' +
                    ", album='" + album + '\'' +
                    ", resolution='" + resolution + '\'' +
                    ", description='" + description + '\'' +
                    ", isPrivate=" + isPrivate +
                    ", tags='" + tags + '\'' +
                    ", category='" + category + '\'' +
                    ", language='" + language + '\'' +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", takenAt=" + takenAt +
                    ", miniThumbId=" + miniThumbId +
                    ", miniThumbBitmap=" + miniThumbBitmap +
                    ", bookmatkedPosition=" + bookmarkedPosition +
                    '}';
        }
    }

    /**
     * Audio details. The six type flags at the end are written as six single bytes in a fixed
     * order and read back in that same order, so reordering one side alone swaps flags.
     */
    public static class AudioDesc implements Desc {
        public String titleKey; //音频标题Key
        public long duration; //音频时长
        public long bookmarkedPosition; //当前播放到哪个时间点
        public long artistId; //艺术家Id
        public String artistName; //艺术家名字
        public String artistKey; //艺术家Key
        public String composer; //作曲家
        public long albumId; //音频专辑Id
        public String albumName; //音频专辑名字
        public String albumKey; //音频专辑Key
        public int tracksCount; //音频个数
        public int year; //音频单曲发行年代
        public boolean isMusic; //是否音乐
        public boolean isPodcast; //是否播客
        public boolean isRingtone; //是否响铃铃声
        public boolean isAlarm; //是否警报器铃声
        public boolean isNotification; //是否通知铃声
        public boolean isAudiobook; //是否有声读物

        public AudioDesc() {
        }

        protected AudioDesc(Parcel in) {
            titleKey = in.readString();
            duration = in.readLong();
            bookmarkedPosition = in.readLong();
            artistId = in.readLong();
            artistName = in.readString();
            artistKey = in.readString();
            composer = in.readString();
            albumId = in.readLong();
            albumName = in.readString();
            albumKey = in.readString();
            tracksCount = in.readInt();
            year = in.readInt();
            isMusic = in.readByte() != 0;
            isPodcast = in.readByte() != 0;
            isRingtone = in.readByte() != 0;
            isAlarm = in.readByte() != 0;
            isNotification = in.readByte() != 0;
            isAudiobook = in.readByte() != 0;
        }

        public static final Creator<AudioDesc> CREATOR = new Creator<AudioDesc>() {
            @Override
            public AudioDesc createFromParcel(Parcel in) {
                return new AudioDesc(in);
            }

            @Override
            public AudioDesc[] newArray(int size) {
                return new AudioDesc[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(titleKey);
            parcel.writeLong(duration);
            parcel.writeLong(bookmarkedPosition);
            parcel.writeLong(artistId);
            parcel.writeString(artistName);
            parcel.writeString(artistKey);
            parcel.writeString(composer);
            parcel.writeLong(albumId);
            parcel.writeString(albumName);
            parcel.writeString(albumKey);
            parcel.writeInt(tracksCount);
            parcel.writeInt(year);
            parcel.writeByte((byte) (isMusic ? 1 : 0));
            parcel.writeByte((byte) (isPodcast ? 1 : 0));
            parcel.writeByte((byte) (isRingtone ? 1 : 0));
            parcel.writeByte((byte) (isAlarm ? 1 : 0));
            parcel.writeByte((byte) (isNotification ? 1 : 0));
            parcel.writeByte((byte) (isAudiobook ? 1 : 0));
        }

        @Override
        public String toString() {
            return "AudioDesc{" +
                    "titleKey='" + titleKey + '\'' +
                    ", duration=" + duration +
                    ", bookmarkedPosition=" + bookmarkedPosition +
                    ", artistId=" + artistId +
                    ", artistName='" + artistName + '\'' +
                    ", artistKey='" + artistKey + '\'' +
                    ", composer='" + composer + '\'' +
                    ", albumId=" + albumId +
                    ", albumName='" + albumName + '\'' +
                    ", albumKey='" + albumKey + '\'' +
                    ", tracksCount=" + tracksCount +
                    ", year=" + year +
                    ", isMusic=" + isMusic +
                    ", isPodcast=" + isPodcast +
                    ", isRingtone=" + isRingtone +
                    ", isAlarm=" + isAlarm +
                    ", isNotification=" + isNotification +
                    ", isAudiobook=" + isAudiobook +
                    '}';
        }
    }

    /**
     * Generic file details, where mediaType holds a numeric type and the five booleans mark which
     * kind it is. The class itself does not tie mediaType to the flags; each is stored and
     * parcelled independently.
     */
    public static class FileDesc implements Desc {
        public int parent;
        public int mediaType; //文件类型，值为下面类型中的一种
        public boolean mediaTypeNone; //文件类型非图片，非音频，非视频，非播放列表
        public boolean mediaTypeImage; //文件类型为图片
        public boolean mediaTypeAudio; //文件类型为音频
        public boolean mediaTypeVideo; //文件类型为视频
        public boolean mediaTypePlayList; //文件类型为播放列表

        public FileDesc() {
        }

        protected FileDesc(Parcel in) {
            parent = in.readInt();
            mediaType = in.readInt();
            mediaTypeNone = in.readByte() != 0;
            mediaTypeImage = in.readByte() != 0;
            mediaTypeAudio = in.readByte() != 0;
            mediaTypeVideo = in.readByte() != 0;
            mediaTypePlayList = in.readByte() != 0;
        }

        public static final Creator<FileDesc> CREATOR = new Creator<FileDesc>() {
            @Override
            public FileDesc createFromParcel(Parcel in) {
                return new FileDesc(in);
            }

            @Override
            public FileDesc[] newArray(int size) {
                return new FileDesc[size];
            }
        };

        @Override
        public String toString() {
            return "FileDesc{" +
                    "parent=" + parent +
                    ", mediaType=" + mediaType +
                    ", mediaTypeNone=" + mediaTypeNone +
                    ", mediaTypeImage=" + mediaTypeImage +
                    ", mediaTypeAudio=" + mediaTypeAudio +
                    ", mediaTypeVideo=" + mediaTypeVideo +
                    ", mediaTypePlayList=" + mediaTypePlayList +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes parent and mediaType as ints, then the five flags as bytes, matching the read
         * order in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(parent);
            parcel.writeInt(mediaType);
            parcel.writeByte((byte) (mediaTypeNone ? 1 : 0));
            parcel.writeByte((byte) (mediaTypeImage ? 1 : 0));
            parcel.writeByte((byte) (mediaTypeAudio ? 1 : 0));
            parcel.writeByte((byte) (mediaTypeVideo ? 1 : 0));
            parcel.writeByte((byte) (mediaTypePlayList ? 1 : 0));
        }
    }

    /**
     * Prints the cached suffixName, category and formatSize as stored, so unset values show as
     * null rather than being computed.
     */
    @Override
    public String toString() {
        return "FileInfo{" +
                "dbId=" + dbId +
                ", name='" + name + '\'' +
                ", fullName='" + fullName + '\'' +
                ", parentDirName='" + parentDirName + '\'' +
                ", size=" + size +
                ", formatSize='" + formatSize + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", suffixName='" + suffixName + '\'' +
                ", category='" + category + '\'' +
                ", modifiedDate=" + modifiedDate +
                ", addedDate=" + addedDate +
                ", uri=" + uri +
                ", path='" + path + '\'' +
                ", formatModifiedDate='" + formatModifiedDate + '\'' +
                ", formatAddedDate='" + formatAddedDate + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", desc=" + desc +
                ", selected=" + selected +
                '}';
    }
}
