/*
 * Plain holder of a push notification's fields. RedPointSharedPreferences reads type, serviceId
 * and pgcUserId from it to decide which red-point keys to count.
 */
package com.bralevan.model.base.notice.model;

public class NotificationInfo {
	
	public String type;
	public String objectId;
	public String title;
	public String content;

	/**通知人id*/
	public String sendUserId;
	/**通知人名字*/
	public String sendUserName;
	public String receiveUserId;
	public String contentType;
	public String groupId;
	public String instCode;
	
	public String createTime;
	public String url;
	public String description;
	public String serviceId;

	public String pgcUserId;
}
