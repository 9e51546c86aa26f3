/*
 * Holds a user's ID, name, password bytes and URL path, as onAuthenticate and onGetDeviceUserInfo
 * pass them; toString prints everything except the password.
 */
package com.melsatra.jnisdk;

public class InfoUser {
	public int 	userID;
	public String 	userName;
	public byte[] 	pwd;
	public String 	urlPath;
	public InfoUser(int one ,String two,byte[] three,String four){
		userID = one;
		userName = two;
		pwd = three;
		urlPath = four;
	}
	@Override
	public String toString() {
		return "(dwUserID:" + this.userID +
				",UserName:" + this.userName +
				",Url:" + this.urlPath +
				")";
	}
	

}
