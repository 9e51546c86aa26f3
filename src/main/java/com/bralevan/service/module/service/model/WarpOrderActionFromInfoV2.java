/*
 * Parcelable holder for an order action request: order and track ids, action code and name,
 * template source and entry values, and writableNums. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, six strings then one int. A field added to one must be
 * added at the same position in the other, or every later field is read wrongly.
 */
package com.bralevan.service.module.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WarpOrderActionFromInfoV2 implements Parcelable{
	/**订单Id*/
	public String orderId;
	/**订单明细Id*/
	public String trackId;
	/**订单操作权限*/
	public String actionCode;
	public String actionName;
	/**模板来源：0：运营导入；1：企业新建*/
	public String templateFromList;
	/**模板入口值：0:用户端；1：企业端；2：平台端”*/
	public String templateEntryValue;
	public int writableNums = 0;
	
	/**
	 * Android rebuilds instances and typed arrays through this CREATOR field when reading a
	 * Parcel.
	 */
	public static final Parcelable.Creator<WarpOrderActionFromInfoV2> CREATOR = new Parcelable.Creator<WarpOrderActionFromInfoV2>() {
		@Override
		public WarpOrderActionFromInfoV2 createFromParcel(Parcel p) {
			return new WarpOrderActionFromInfoV2(p);
		}

		@Override
		public WarpOrderActionFromInfoV2[] newArray(int size) {
			return new WarpOrderActionFromInfoV2[size];
		}
	};

	public WarpOrderActionFromInfoV2() {
	}

	protected WarpOrderActionFromInfoV2(Parcel p) {
		orderId = p.readString();
		trackId = p.readString();
		actionCode =p.readString();
		actionName = p.readString();
		templateFromList = p.readString();
		templateEntryValue = p.readString();
		writableNums = p.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(trackId);
		dest.writeString(actionCode);
		dest.writeString(actionName);
		dest.writeString(templateFromList);
		dest.writeString(templateEntryValue);
		dest.writeInt(writableNums);
		
	}

	
}
