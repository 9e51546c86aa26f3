/*
 * Parcelable description of a file for display, with a helper that formats a byte count as KB or
 * MB.
 */
package com.framework.template.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.lib.util.ParseUtil;

/**
 * 展示数据
 */

public class FileInfo implements Parcelable {

    public String path;
    public String name;
    public String showType;
    public String logicType;
    public long size;          // 单位 byte
    public String modifiedTime; // 最近修订时间
    public boolean hasSelected;  // 是否选中
    public String netFileId;

    public FileInfo() {

    }

    /**
     * Divides by 1024 once to get KB, and switches to MB only above 1024 KB. For example,
     * 3,145,728 bytes is 3072 KB, so 3.0 is passed to ParseUtil.formatNumber with an MB suffix.
     * 512,000 bytes stays at 500 KB, and exactly 1024 KB is still shown in KB because the test is
     * strictly greater than.
     */
    public static String showSize(long size) {
        float s = size / 1024.0f;
        if (s > 1024) {
            return ParseUtil.formatNumber(s / 1024.0f) + "MB";
        } else {
            return ParseUtil.formatNumber(s) + "KB";
        }
    }

    /**
     * Name is read before path, matching writeToParcel; the two orders must stay in step.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        showType = in.readString();
        logicType = in.readString();
        size = in.readLong();
        modifiedTime = in.readString();
        // hasSelected is stored as one byte, and any nonzero value reads back as true.
        hasSelected = in.readByte() != 0;
        netFileId = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeString(showType);
        parcel.writeString(logicType);
        parcel.writeLong(size);
        parcel.writeString(modifiedTime);
        parcel.writeByte((byte) (hasSelected ? 1 : 0));
        parcel.writeString(netFileId);
    }
}
