/*
 * Holds one reply comment together with two UserInfo objects, reviewUser and user.
 */
package com.bralevan.model.social.module.ugc.model;

import com.bralevan.model.common.model.UserInfo;

public class ChildComment {
    public ChildCommentInfo comment;
    public UserInfo reviewUser;
    public UserInfo user;
}
