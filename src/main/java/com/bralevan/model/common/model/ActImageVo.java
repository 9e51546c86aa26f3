package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * 评论图片查看
 */
public class ActImageVo implements Serializable {
    /**
     * 所有图片
     */
    public String[] paths;
    /**
     * 当前第几张
     */
    public int index;
}
