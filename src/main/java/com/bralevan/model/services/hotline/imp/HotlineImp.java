/*
 * Entry points for the three hotline requests. Each method hands the shared HotlineProcessor
 * instance, a HouseKeeperType action id and the caller's handler to the inherited
 * processNetAction. The handler then receives whatever result HotlineProcessor sets for that
 * action.
 */
package com.bralevan.model.services.hotline.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.hotline.action.HouseKeeperType;
import com.bralevan.model.services.hotline.processor.HotlineProcessor;

import java.util.Map;

/**
 * 便民电话实体
 */
public class HotlineImp extends BaseModel {
    /**
     * 便民电话-部门号码列表
     *
     * @param requestData
     * @param resultHandler
     */
    public void refreshHotline(Map<String, String> requestData, ObjectResultHandler resultHandler) {
        // The map is passed on unchanged as the request data for the steward phone list request.
        processNetAction(HotlineProcessor.getInstance(), HouseKeeperType.HOTLINE, requestData, resultHandler);
    }

    /**
     * 便民电话
     *
     * @param resultHandler
     */
    public void refreshProperty(ObjectResultHandler resultHandler) {
        // Passes null request data, since the service-phone URL takes its community id from
        // UserInfoPreferences instead.
        processNetAction(HotlineProcessor.getInstance(), HouseKeeperType.PROPERTY_SERVICE_CENTER, null, resultHandler);
    }

    /**
     * 便民电话
     *
     * @param requestData
     * @param resultHandler
     */
    public void refreshSupervise(Map<String, String> requestData, ObjectResultHandler resultHandler) {
        // The map goes with the dictionary request, which HouseKeeperType sends as a form post.
        processNetAction(HotlineProcessor.getInstance(), HouseKeeperType.SUPERVISE_HOTLINE, requestData, resultHandler);
    }

}
