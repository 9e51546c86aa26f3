/*
 * Model that requests the list of help types through UGCProcessor, using processNetAction from
 * BaseModel.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;

public class HelpTypeModelImp extends BaseModel {

    /**
     * 获取所有帮忙的类型
     *
     * @param resultHandler
     */
    public void loadHelpTypeListInfo(
            ObjectResultHandler resultHandler) {
        // This request takes no parameters, so null is passed in place of a map and HELP_TYPE_LIST
        // alone selects the request.
        processNetAction(UGCProcessor.getInstance(),
                UGCActionType.HELP_TYPE_LIST, null, resultHandler);
    }
}
