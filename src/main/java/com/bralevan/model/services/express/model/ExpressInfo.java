package com.bralevan.model.services.express.model;

import java.io.Serializable;

/**
 * One row of the express list, for items both received and sent.
 */
public class ExpressInfo implements Serializable {

	public static final long serialVersionUID = 1L;

	public int id; // 快递ID

	public String QRCodeContent; // 二维码内容

	public String expressNumber; // 快递单号

	public String imei; // 提货码

	public String boxNumber; // 箱号

	public String issueTime; // 签发时间

	public String expressCompany; // 快递公司

	public String receiver; // 收件人姓名

	public String sender; // 寄件人姓名

	public String address; // 收件人地址

	public String tel; // 联系人电话

	public String status; // 当前状态

	/**
	 * 1 for received and 2 for sent, as set by ExpressProcessor.
	 */
	public int type; // 收到和寄出

	/**
	 * Stored in the isRead column and compared with the server version during sync.
	 */
	public int version; // 版本号

}
