/*
 * Holds one entry of the authenticated-company list, filled field by field from the reply in
 * BusiApproveProcessor. Unlike CompanyInfo, it is not Serializable.
 */
package com.bralevan.model.basic.parkapprove.model;

public class AuthCompanyInfo {
	public int enterpriseUserId;
	public int custId;
	public int houseId;
	public String communityName;
	public int communityId;
	public int propId;
	public int userType;
	public int status;
	public String custName;
	public int enterpriseId;
	public String imagePath;
	public String userTel;  //用户电话
	public String enterpriseName;
	public int roleId;
	public String roleName;
	public String headPortraitPath;    //个人头像
}
