/*
 * Model for a personal home page that fetches three things through three different processors: the
 * owner's profile, another user's profile and a list of posts. Each method only picks a processor
 * singleton and a request constant, then passes the caller's map and handler to processNetAction.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.userinfomanager.action.ImproveInformationAction;
import com.bralevan.model.basic.userinfomanager.logic.ImproveInformationProcessor;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

public class PersonalHomePageModelImp extends BaseModel {

    /**获取个人主页个人信息*/
    public void loadOwnerUserInfo(ObjectResultHandler resultHandler){
       // This call sends null in place of a map, so it carries no parameters from the caller. It
       // uses the V3 user-info constant of OwnerProcessor.
       processNetAction(OwnerProcessor.getInstance(),UserActionType.GET_USER_INFO_V3, null, resultHandler);
    }


    /**
     * 获取个人信息
     * @param map
     * @param httpResponseListener
     */
    public void loadOtherUserInfo(Map<String, String> map, ObjectResultHandler httpResponseListener) {
        // The caller's map is the only source of request parameters here. It is passed unchanged
        // to ImproveInformationProcessor.
        processNetAction(ImproveInformationProcessor.getInstance(),
                ImproveInformationAction.GET_PERSONAL_HOMEPAGE_INFORMATION, map, httpResponseListener);
    }

    /**
     * 获取个人主页动态列表
     *
     * @param map
     * @param httpResponseListener
     */
    public void loadHomePageList(Map<String, String> map,
                                 ObjectResultHandler httpResponseListener) {
        // The dynamics list comes from UGCProcessor, and any paging values are whatever the caller
        // puts in the map.
        processNetAction(UGCProcessor.getInstance(),
                UGCActionType.GET_PERSONAL_DYNAMICS, map, httpResponseListener);
    }
}
