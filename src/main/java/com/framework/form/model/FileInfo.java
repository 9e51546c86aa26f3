/*
 * Holds one file's name, path, type labels, byte size, modified time, selection flag and network
 * id, and carries them as a Parcelable. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package com.framework.form.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.lib.util.ParseUtil;

public class  FileInfo implements Parcelable {

    /**
     * Size is in bytes and switches to MB above 1024 KB. Example: 1572864 bytes is 1536 KB, over
     * 1024, so 1.5 is formatted with an MB suffix; 512 bytes gives 0.5 KB; 1048576 bytes gives
     * exactly 1024 KB and stays KB.
     */
    public static String showSize(long size){
        float kb = size / 1024f;
        if(kb > 1024){
            float mb = kb / 1024f;
            return ParseUtil.formatNumber(mb) + "MB";
        }else{
            return ParseUtil.formatNumber(kb) + "KB";
        }
    }

    public String name;

    public String path;

    public String showType;

    public String logicType;

    public long size;

    public String modifiedTime;

    public boolean hasSelected;

    public String netFileId;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        showType = in.readString();
        logicType = in.readString();
        size = in.readLong();
        modifiedTime = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        hasSelected = in.readByte() != 0;
        netFileId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(showType);
        dest.writeString(logicType);
        dest.writeLong(size);
        dest.writeString(modifiedTime);
        dest.writeByte((byte) (hasSelected ? 1 : 0));
        dest.writeString(netFileId);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
