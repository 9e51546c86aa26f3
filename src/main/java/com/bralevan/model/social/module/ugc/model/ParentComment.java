/*
 * Pairs a top-level comment's ParentCommentInfo with a single UserInfo.
 */
package com.bralevan.model.social.module.ugc.model;

import com.bralevan.model.common.model.UserInfo;

public class ParentComment {
    public ParentCommentInfo comment;
    public UserInfo user;
}
