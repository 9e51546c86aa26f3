package com.bralevan.model.common.model;

import java.util.List;

/**
 * <p/>点赞列表
 */
public class PraiseListVo {
    /**
     * 点赞总数
     */
    public String likeItCount;
    /**
     * 点赞人列表
     */
    public List<PraiseVo> likeIt;
}
