/*
 * Declares the three page action ids and the URLs for the two that go to the network. PAGE_IDS and
 * PAGE_LIST are sent as form posts. GET_DB_PAGE_LIST gets no URL because PageImp runs it as a
 * local action.
 */
package com.bralevan.model.services.page.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 特惠页面Id列表获取类型
 */
public class PageType extends BaseRequestBuilder {

    public PageType(int actionId, Object requestData) {
        super(actionId, requestData);

    }

    /**
     * 获取特页Id列表
     */
    public final static int PAGE_IDS = id();
    /**
     * 获取特惠页面信息List
     */
    public final static int PAGE_LIST = id();
    /**
     * 从本地数据库中获取页面List
     */
    public final static int GET_DB_PAGE_LIST = id();

    /**
     * Any other action id, including GET_DB_PAGE_LIST, leaves the URL unset.
     */
    @Override
    public void build(int actionId, Object requestData) {
        if (actionId == PAGE_IDS) { //获取特惠Id列表
            this.url("uhomecp-app/convenient/refresh-ids.json").postForm();
        } else if (actionId == PAGE_LIST) {  //获取特惠数据列表
            this.url("uhomecp-app/convenient/newlist.json").postForm();
        }

    }

}
