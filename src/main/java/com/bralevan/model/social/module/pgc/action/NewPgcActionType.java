/*
 * Declares the action ids for the home recommendation feed and maps each one to a server path.
 * Every constant takes a fresh value from the inherited id(), and build() picks the path by
 * comparing actionId against them in turn.
 */
package com.bralevan.model.social.module.pgc.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * Description: 新的 pgc action type
 */
public class NewPgcActionType  extends BaseRequestBuilder {

    public static final int GET_HOME_RECOMMOND = id();// 获取主页的推荐接口
    @Deprecated
    public static final int GET_HOME_RECOMMOND_ADD = id();// 获取主页的推荐接口
    public static final int GET_HOME_RECOMMOND_ADD_IDS = id();// 获取主页的推荐接口
    public static final int GET_HOME_RECOMMOND_ADD_LIST = id();// 获取主页的推荐接口
    public static final int GET_HOME_RECOMMOND_LOCAL = id();// 获取本地缓存的主页推荐


    public NewPgcActionType(int actionId, Object content) {
        super(actionId, content);
    }

    @Override
    public void build(int actionId, Object content) {
        // GET_HOME_RECOMMOND_LOCAL matches no branch, so no URL is set for it; NewPgcProcessor
        // answers that id by reading ShareRecommendDbAdapter's cache.
        if(GET_HOME_RECOMMOND == actionId){
            url("cms-api/api/v2/index?");
        }else
        if(GET_HOME_RECOMMOND_ADD == actionId){
            url("cms-api/api/v2/manuaRefresh?");
        }else
        if(GET_HOME_RECOMMOND_ADD_IDS == actionId){
            url("cms-api/index/daily/getDailyId");
        }else
        if(GET_HOME_RECOMMOND_ADD_LIST == actionId){
            url("cms-api/index/daily/getDailyDetail?");
        }
    }
}
