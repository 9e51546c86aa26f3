/*
 * Request entry points for the property service-number screen. Two of them load property messages
 * through MessageProcessor, one from the network and one through a local action. The third loads
 * the service-number menu through ServiceNumberProcessor.
 */
package com.bralevan.model.basic.property.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;
import com.bralevan.model.basic.property.action.ServiceNumberActionType;
import com.bralevan.model.basic.property.logic.ServiceNumberProcessor;

import java.util.Map;

/**
 * Describe:物业服务号数据请求
 */
public class PropertyPublicServiceRequestModel extends BaseModel {


    /**
     * 从网络获取物业消息
     */
    public void loadPropertyMessageFromNet(final Map<String, String> params, ObjectResultHandler handler) {
        // The params and handler pass unchanged to the base model; the action id selects which
        // request the processor handles.
        processNetAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, params, handler);
    }


    /**
     * 从数据库获取物业消息
     */
    public void loadPropertyMessageFromDb(final Map<String, String> params, ObjectResultHandler handler) {
        // Uses processLocalAction instead of processNetAction, with the action that lists messages
        // by group id, so the handler gets local results instead of a network reply.
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, params, handler);
    }

    /**
     * 获取社区服务号 菜单
     *
     */
    public void loadPropertyMenuDataFromNet(Map<String, String> params, ObjectResultHandler resultHandler) {
        // On success the handler's result is the list of NewMenuInfo that ServiceNumberProcessor
        // sets; an empty or missing menu leaves no list set.
        processNetAction(ServiceNumberProcessor.getInstance(), ServiceNumberActionType.SERVICE_NUMBER_MENU_LIST, params,
                resultHandler);
    }

}
