/*
 * Data layer for the settings screen; its one action sends the log-off request through
 * OwnerProcessor.
 */
package com.bralevan.model.basic.setting;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.framework.lib.net.ResultListener;

/**
 * 设置页面的 数据层
 */
public class SettingModel extends BaseModel {

    /**
     * 退出登录
     */
    public void logOut(ResultListener resultHandler) {
        // No parameters are sent with the log-off request.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.LOGOFF, null, resultHandler);
    }
}
