/*
 * One employee entry parsed from the authenticated list reply; userId and roleId are ints, while
 * every other server value, including createTime, is kept as a string.
 */
package com.bralevan.model.basic.empmanager.model;

import java.io.Serializable;

public class EmpInfo implements Serializable {

    public int isCheck = 0; // 本地字段,0-未选中,1-选中

    public String enterpriseUserId;
    public int userId;
    public String propId;
    public String organId;
    public String communityId;
    public String communityName;
    public String userType;
    public String status;
    public String custId;
    public String enterpriseId;
    public String createTime;
    public String enterpriseName;
    public String imagePath;
    public String userTel;
    public int roleId;
    public String roleName;
    public String custName;
    public String headPortraitPath;

}
