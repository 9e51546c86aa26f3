/*
 * Builds requests for property ratings: GET_EVA_DATA targets the rating query path and SUBMIT_EVA
 * the appraise path, sent as a JSON POST.
 */
package com.bralevan.model.services.propertystar.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 物业加星action类
 */
public class PropertyStarActionType extends BaseRequestBuilder {

    public static final int GET_EVA_DATA = id();//获取评价展示列表
    public static final int SUBMIT_EVA = id();//提交评价

    public PropertyStarActionType(int actionId, Object model) {
        super(actionId, model);
    }

    @Override
    public void build(int actionId, Object model) {
        if (actionId == GET_EVA_DATA) {//获取评价展示列表
            // Unlike SUBMIT_EVA, no send method is chained, so BaseRequestBuilder's default
            // applies.
            this.url("bms-api/rating/queryAppRating?");
        } else if (actionId == SUBMIT_EVA) {//提交评价
            this.url("bms-api/rating/appraise").postJson();
        }
    }

}
