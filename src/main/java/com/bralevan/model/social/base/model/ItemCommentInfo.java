/*
 * Holds a comment's text together with a UserInfo.
 */
package com.bralevan.model.social.base.model;

import com.bralevan.model.common.model.UserInfo;

public class ItemCommentInfo {
    public UserInfo user;
    public String content;
}
