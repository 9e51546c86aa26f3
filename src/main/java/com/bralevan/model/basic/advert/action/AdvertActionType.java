/*
 * Declares the advert action ids and maps each network action to its endpoint. The builder base
 * calls build with an action id, and the matching branch sets the URL on the inherited builder,
 * plus form posting or a timeout where needed.
 */
package com.bralevan.model.basic.advert.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * @包名：   com.bralevan.model.basic.advert.action
 * @描述:   广告行为类型
 */

public class AdvertActionType extends BaseRequestBuilder {
    /**
     * Each id() call yields the id for one action. No branch in build handles
     * NEW_ADVERT_LIST_LOCAL or TX_AD_CONFIG_LOCAL, because AdvertProcessor answers them from
     * stored preferences.
     */
    public static final int NEW_ADVERT_LIST = id();       //广告列表
    public static final int COUNT_CLICK_TIME = id();      //广告计数器
    public static final int NEW_ADVERT_LIST_LOCAL = id();      //广告列表本地数据

    public static final int IS_NEED_SHOW_ADVERT= id();      //是否要显示广告

    public static final int IS_NEED_SHOW_ADVERT_POP= id();      //是否要显示弹出广告

    public static final int TX_AD_CONFIG = id();    //腾讯广告配置--网络
    public static final int TX_AD_CONFIG_LOCAL = id();    //腾讯广告配置--本地

    public AdvertActionType(int actionId, Object payload) {
        super(actionId, payload);
    }

    @Override
    public void build(int actionId, Object payload) {
        // Only the click counter is posted as a form.
        if(actionId == COUNT_CLICK_TIME) {
            //广告计数器
            url("uhomecp-app/advertising/submitAdvertingStatisicClickTimes.json").postForm();
        } else if(actionId == NEW_ADVERT_LIST) {
            url("uhomecp-app/advertising/advlist.json?positionType=");
        }
        else if(actionId == IS_NEED_SHOW_ADVERT) {
            url("cms-api/isShowAdvertLocation?");
        }
        else if(actionId == IS_NEED_SHOW_ADVERT_POP) {
            // Only the pop-up check sets a timeout, passing 2000 to timeout().
            url("cms-api/isShowAdvert?").timeout(2000);
        }


        else if(actionId == TX_AD_CONFIG) {
            //广告配置
            url("cms-api/advList");
        }
    }
}
