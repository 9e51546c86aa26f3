/*
 * Holds one picture set's fields, filled by PictorialProcessor from list and detail payloads, and
 * implements Parcelable so instances can be passed through Android Intents and Bundles.
 * writeToParcel and CREATOR.createFromParcel walk every field in the same order with matching read
 * and write types. Any new field must be added to both at the same position, or every later read
 * picks up the wrong value.
 */
package com.bralevan.model.social.module.pgc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图集信息
 */
public class PictorialInfo implements Parcelable{
	
	public String pictorialUrl;
	public String pictorialTitle;
	public String pictorialDesc;
	public String type;
	public String quizTypeTitle;
	public int pictorialId;
	public int commentTotal;
	public int browseTotal;
	public int quizTypeId;
	/**
	 * A boxed Long defaulting to 0L. writeLong unboxes it, so it must not be null when the object
	 * is parceled. PictorialProcessor never sets it, nor pictorialKey or pictorialArea; they are
	 * only carried through the parcel.
	 */
	public Long showTime = 0L;
	/**
	 * A string flag that the parsers default to "0" when absent, whereas isPraise and isCollect
	 * are ints defaulting to 0.
	 */
	public String isRecommend;
	public int isPraise;
	public int isCollect;
	public int praiseTotal;
	public String newPictorialPic;
	public String author;
	public String source;
	public String linkMode;
	public String linkModules;
	public String linkDetail;
	public String pictorialKey;
	public String lab;
	public String pictorialArea;
	public int pictorialStyle;
	public String img;
	public String prizeContent;
	public String labDesc;
	public String createTime;
	public String url;
	public String pictorialContent;
	public String isShade;
	public String status;
	public String lineTime;
	public String activityStatus;
	public int likeItTotal;
	public int advIdent;
	
	/** PGC信息  **/
	public String channelName;
	public String channelIcon;
	public String channelId;

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the parcel layout: strings, ints and the one long are interleaved exactly as
	 * createFromParcel reads them, with the three channel strings and the likeItTotal and advIdent
	 * ints written last.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pictorialUrl);
		dest.writeString(pictorialTitle);
		dest.writeString(pictorialDesc);
		dest.writeString(type);
		dest.writeString(quizTypeTitle);
		dest.writeInt(pictorialId);
		dest.writeInt(commentTotal);
		dest.writeInt(browseTotal);
		dest.writeInt(quizTypeId);
		dest.writeLong(showTime);
		dest.writeString(isRecommend);
		dest.writeInt(isPraise);
		dest.writeInt(isCollect);
		dest.writeInt(praiseTotal);
		dest.writeString(newPictorialPic);
		dest.writeString(author);
		dest.writeString(source);
		dest.writeString(linkMode);
		dest.writeString(linkModules);
		dest.writeString(linkDetail);
		dest.writeString(pictorialKey);
		dest.writeString(lab);
		dest.writeString(pictorialArea);
		dest.writeInt(pictorialStyle);
		dest.writeString(img);
		dest.writeString(prizeContent);
		dest.writeString(labDesc);
		dest.writeString(createTime);
		dest.writeString(url);
		dest.writeString(pictorialContent);
		dest.writeString(isShade);
		dest.writeString(status);
		dest.writeString(lineTime);
		dest.writeString(activityStatus);
		dest.writeString(channelName);
		dest.writeString(channelIcon);
		dest.writeString(channelId);
		dest.writeInt(likeItTotal);
		dest.writeInt(advIdent);
	}
	
	 /**
	  * Android finds this public static CREATOR field to rebuild instances. Each read below
	  * matches the write at the same position in writeToParcel.
	  */
	 public static final Parcelable.Creator<PictorialInfo> CREATOR
     = new Parcelable.Creator<PictorialInfo>() {
			@Override
			public PictorialInfo createFromParcel(Parcel in) {
			    PictorialInfo info = new PictorialInfo();
				info.pictorialUrl = in.readString();
				info.pictorialTitle = in.readString();
				info.pictorialDesc = in.readString();
				info.type = in.readString();
				info.quizTypeTitle = in.readString();
				info.pictorialId = in.readInt();
				info.commentTotal = in.readInt();
				info.browseTotal = in.readInt();
				info.quizTypeId = in.readInt();
				info.showTime = in.readLong();
				info.isRecommend = in.readString();
				info.isPraise = in.readInt();
				info.isCollect = in.readInt();
				info.praiseTotal = in.readInt();
				info.newPictorialPic = in.readString();
				info.author = in.readString();
				info.source = in.readString();
				info.linkMode = in.readString();
				info.linkModules = in.readString();
				info.linkDetail = in.readString();
				info.pictorialKey = in.readString();
				info.lab = in.readString();
				info.pictorialArea = in.readString();
				info.pictorialStyle = in.readInt();
				info.img = in.readString();
				info.prizeContent = in.readString();
				info.labDesc = in.readString();
				info.createTime = in.readString();
				info.url = in.readString();
				info.pictorialContent = in.readString();
				info.isShade = in.readString();
				info.status = in.readString();
				info.lineTime = in.readString();
				info.activityStatus = in.readString();
				info.channelName = in.readString();
				info.channelIcon = in.readString();
				info.channelId = in.readString();
				info.likeItTotal = in.readInt();
				info.advIdent = in.readInt();
				return info;
		    }

			// Returns an array of nulls of the requested size, for the framework to fill.
			@Override
			public PictorialInfo[] newArray(int size) {
		        return new PictorialInfo[size];
		    }
			}; 

}
