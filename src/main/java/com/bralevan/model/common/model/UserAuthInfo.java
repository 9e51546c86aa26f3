/*
 * Holds a user's permission data: admin flag, status, enterprise, community, organization and
 * property ids, and menu authority codes.
 */
package com.bralevan.model.common.model;

import java.util.Set;

public class UserAuthInfo {
    /**
     * 是否已提交 false：没提交  true：已提交
     */
    public boolean isSubmitApprove = false;

    public int isAdmin;

    public int status;

    public int enterpriseId;

    public int communityId;

    public int organId;

    public int propId;

    public int enterpriseUserId;

    /**
     * A set, so each code appears once; null until assigned.
     */
    public Set<String> menuAuthCode;

    public String enterpriseName;

}
