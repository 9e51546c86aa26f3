/*
 * Thin model that starts each visitor request through the shared VisitorAccessProcessor and passes
 * the caller's parameters and handler straight on; the processor does the parsing, keyed by the
 * action id chosen here.
 */
package com.bralevan.model.services.visitor.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.visitor.action.VisitorAccessActionType;
import com.bralevan.model.services.visitor.logic.VisitorAccessProcessor;

import java.util.Map;

/**
 * 创建访客，
 */

public class VisitorImp extends BaseModel {
    public void refreshDoorList(Map<String, String> param, ObjectResultHandler handler) {
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.DOOR_LIST, param, handler);
    }

    public void refreshNumList(ObjectResultHandler handler) {
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.NUM_LIST, null, handler);
    }

    public void refreshCreateInfo(String param, ObjectResultHandler handler) {
        // Unlike the other calls, the create parameter is a single String rather than a map.
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.CREATE, param, handler);
    }

    /**
     * Runs VISITOR_GET_SHARE_URL, whose reply the processor parses the same way as a create reply,
     * into one VisitorAccessInfo.
     */
    public void refreshHistoryDetail(Map<String, String> map, ObjectResultHandler handler) {
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.VISITOR_GET_SHARE_URL, map, handler);
    }

    public void refreshVisitorHistoryDetail(Map<String, String> param, ObjectResultHandler handler) {
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.VISITOR_LIST, param, handler);
    }
}
