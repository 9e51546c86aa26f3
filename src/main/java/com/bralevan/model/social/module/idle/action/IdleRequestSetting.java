/*
 * Maps the idle module's request tags to server endpoints. Each tag constant takes its number from
 * the inherited id(), and build picks the URL for the tag it receives, switching some requests to
 * form posts.
 */
package com.bralevan.model.social.module.idle.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 闲置模块Action
 */
public class IdleRequestSetting extends BaseRequestBuilder{

    /** 闲置列表 */
    public static final int IDEL_LIST = id();
    /** 闲置二手详情 */
    public static final int IDLE_DETAIL = id();

    /** 租借单位 */
    public static final int LOAD_IDLE_UNIT = id();

    /** 商品(闲置二手、闲置出手、出借、赠送)类型 */
    public static final int LOAD_IDLE_TYPE = id();

    /** 添加闲置界面的闲置类型列表 */
    public static final int ADD_IDLE_TYPE = id();

    /** 闲置首页的类型列表 */
    public static final int IDLE_TYPE_LIST = id();
    /**
     * Tag for loading a single idle item, used by IdleListModelImp.loadSingleIdle.
     */
    public static final int IDLE_SINGLE_DATA = id();

    public IdleRequestSetting(int tag, Object o) {
        super(tag, o);
    }

    @Override
    public void build(int tag, Object o) {
        // Tags are compared in turn, and a tag not listed here sets no URL in this method. Only
        // IDLE_DETAIL, LOAD_IDLE_UNIT and ADD_IDLE_TYPE call postForm.
        if( IDEL_LIST == tag ){
            url("cms-api/api/v4/getMarketListByType?");
        }else if( IDLE_DETAIL == tag ){
            url("uhomecp-app/ecomm/goodsIdel/getGoodsIdel.json").postForm();
        }else if( LOAD_IDLE_UNIT == tag){
            // LOAD_IDLE_UNIT and ADD_IDLE_TYPE reach the same dictionary endpoint as form posts.
            // They differ only by the trailing '?' and by the parameters callers pass.
            url("uhomecp-app/common/findDictionaryInfo.json").postForm();
        }else if ( LOAD_IDLE_TYPE == tag){
            url("bms-api/bms/classify/api/classify?");
        }else if( ADD_IDLE_TYPE == tag){
            url("uhomecp-app/common/findDictionaryInfo.json?").postForm();
        }else if( IDLE_TYPE_LIST == tag){
            url("cms-api/api/v4/getMarketTypeList");
        }else if( IDLE_SINGLE_DATA == tag){
            url("ugc-pgc/api/v4/queryMarketSingle?");
        }

    }
}
