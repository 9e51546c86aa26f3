/*
 * Entry points for the page data: the two refresh methods pass PAGE_IDS or PAGE_LIST to
 * processNetAction, and refreshDBPageList passes GET_DB_PAGE_LIST to processLocalAction. All three
 * use the shared PageProcessor instance, and the handler gets that processor's result.
 */
package com.bralevan.model.services.page.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.page.action.PageType;
import com.bralevan.model.services.page.logic.PageProcessor;

import java.util.Map;

/**
 * 特惠页面实体
 */
public class PageImp extends BaseModel {

	/**
	 * 获取PageId列表
	 * @param resultHandler
	 */
    public void refreshPageIDList(ObjectResultHandler resultHandler) {
        // Sends no request data; the reply becomes a comma-separated id string.
        processNetAction(PageProcessor.getInstance(), PageType.PAGE_IDS, null, resultHandler);
    }

	/**
	 * 获取PageList列表
	 * @param requestData
	 * @param resultHandler
	 */
    public void refreshPageList(Map<String, String> requestData, ObjectResultHandler resultHandler) {
        processNetAction(PageProcessor.getInstance(), PageType.PAGE_LIST, requestData, resultHandler);
    }

    /**
     * The string is a category id that PageProcessor.getDBPages casts back to String and passes to
     * the database query.
     */
    public void refreshDBPageList(String requestData, ObjectResultHandler resultHandler) {
        processLocalAction(PageProcessor.getInstance(), PageType.GET_DB_PAGE_LIST, requestData, resultHandler);
    }
}
