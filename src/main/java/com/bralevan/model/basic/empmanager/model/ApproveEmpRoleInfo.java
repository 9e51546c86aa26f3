/*
 * One selectable role, filled by EmpManagerProcessor from either role-list reply; for the audience
 * reply, isAdmin holds the audience code.
 */
package com.bralevan.model.basic.empmanager.model;

import java.io.Serializable;

public class ApproveEmpRoleInfo implements Serializable {
    public int isCheck = 0; // 本地字段,0-未选中,1-选中
    public String roleId;
    public String propId;
    public String organId;
    public String enterpriseId;
    public String roleName;
    public String roleLimit;// 角色权限
    public String roleDesc;
    public String isAdmin; //是否管理员
    public int authScope;//认证范围
    public int createTime;
    public int userCount;//角色下的用户人数
}
