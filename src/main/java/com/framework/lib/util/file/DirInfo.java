/*
 * Holds one folder's metadata together with its child files and child folders, and lets the whole
 * tree pass between Android components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so both must change together. Child folders are
 * themselves DirInfo objects, so writing and reading recurse down the tree.
 */
package com.framework.lib.util.file;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 文件夹
 *
 */
public class DirInfo implements Parcelable {
    public Uri uri; //当前文件夹Uri
    public String name; //文件夹名称
    public String parentName; //父文件夹名称

    public long modifiedDate; //当前文件夹的modified时间戳
    public String formatModifiedDate; //格式化后的当前文件夹的modified时间戳

    public List<FileInfo> childFiles; //子文件列表
    public List<DirInfo> childDir; //子目录列表
    public int level; //当前目录所在的层数
    public boolean isSelected; //当前目录是否被选择
    public DirInfo() {
    }

    /**
     * Used by CREATOR. A Parcel carries no field names, so each read here must match the type and
     * position of its write in writeToParcel.
     */
    protected DirInfo(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        parentName = in.readString();
        modifiedDate = in.readLong();
        formatModifiedDate = in.readString();
        childFiles = in.createTypedArrayList(FileInfo.CREATOR);
        // Each child folder is rebuilt through this same CREATOR, so a nested tree comes back
        // complete at every level.
        childDir = in.createTypedArrayList(DirInfo.CREATOR);
        level = in.readInt();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<DirInfo> CREATOR = new Creator<DirInfo>() {
        @Override
        public DirInfo createFromParcel(Parcel in) {
            return new DirInfo(in);
        }

        @Override
        public DirInfo[] newArray(int size) {
            return new DirInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(uri, i);
        parcel.writeString(name);
        parcel.writeString(parentName);
        parcel.writeLong(modifiedDate);
        parcel.writeString(formatModifiedDate);
        parcel.writeTypedList(childFiles);
        // A null list is written as a marker and read back as null, not as an empty list.
        parcel.writeTypedList(childDir);
        parcel.writeInt(level);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public String toString() {
        return "DirInfo{" +
                "uri=" + uri +
                ", name='" + name + '\'' +
                ", parentName='" + parentName + '\'' +
                ", modifiedDate=" + modifiedDate +
                ", formatModifiedDate='" + formatModifiedDate + '\'' +
                ", childFiles=" + childFiles +
                ", childDir=" + childDir +
                ", level=" + level +
                ", isSelected=" + isSelected +
                '}';
    }
}
