/*
 * One page of a comment listing: paging counters, the total comment count and that page's root
 * comments as ParentComment items.
 */
package com.bralevan.model.social.base.model;

import com.bralevan.model.social.module.ugc.model.ParentComment;

import java.util.List;

public class CommentInfo {
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int totalSize;
    public int commentCount;
    public List<ParentComment> commentList;
}
