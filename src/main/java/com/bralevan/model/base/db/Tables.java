/*
 * Holds SQLite table-name strings; of these, UHomeCommonDBHelper.onCreate creates only
 * share_recommend_cache.
 */
package com.bralevan.model.base.db;

/**
 * 所有的表
 *
 */
public interface Tables {

    /** 权限表 */
    String ACCESS = "access";

    /** 菜单表 */
    String MENU = "menu";

    String SERVICE = "service";
    String MESSAGE = "message";
    String CONTACT = "contact";
    String EXPRESS = "express";
    String PAGES = "pages";

    String NEWS = "news";

    String SURVEY = "survey";

    String ACT = "act";
    /**
     * APPOINTVIEW and APPOINTLIST map to appoint_view and appoint_list, with an underscore that
     * the constant names lack.
     */
    String APPOINTVIEW = "appoint_view";
    String APPOINTLIST = "appoint_list";

    /** 首页推荐缓存 */
    String SHARE_RECOMMEND_CACHE = "share_recommend_cache";

}
