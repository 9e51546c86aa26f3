/*
 * Defines the request ids for the suggestion feature, each taken from id() when the class loads,
 * and turns an id into a relative endpoint path when build runs. SUBMIT is the only id whose path
 * is also set to a form POST; the other ids only call url.
 */
package com.bralevan.model.basic.suggest.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 *
 * @type 意见建议交易接口
 */
public class SuggestActionType extends BaseRequestBuilder {

    /** 提交建议 */
    public static final int SUBMIT = id();
    /** 历史建议*/
    public static final int LIST = id();
    /** 建议详情*/
    public static final int DETAIL = id();
    /** 回复建议*/
    public static final int REPLAY = id();
    /** 查询Q客服*/
    public static final int QUERY_QQ = id();

    public SuggestActionType(int actionId, Object param) {
        super(actionId, param);
    }

    @Override
    public void build(int actionId, Object param) {

        // An id that matches none of these branches makes no url call at all.
        if (SUBMIT == actionId) {
            url("uhomecp-app/rest-api/v1/couster-suggest/save.json?").postForm();
        } else if (LIST == actionId) {
            url("uhomecp-app/rest-api/v1/couster-suggest/list.json");
        }else if (DETAIL == actionId) {
            url("uhomecp-app/rest-api/v1/couster-suggest/detail.json?");
        }else if(REPLAY == actionId) {
            url("uhomecp-app/rest-api/v1/couster-suggest/replay.json?");
        }else if (QUERY_QQ == actionId) {
            // The dictionary code is fixed inside the path, so this request needs no parameter.
            url("uhomecp-app/common/findDictionaryInfo.json?code=service_qq");
        }
    }
}
