/*
 * Has one entry point: it asks ContactProcessor to run the CONTACT_DETAIL network action for a
 * contact id and passes the outcome to the caller's handler.
 */
package com.bralevan.model.basic.im.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.im.action.ImActionType;
import com.bralevan.model.basic.im.logic.ContactProcessor;

public class ContactDetailModelImp extends BaseModel {


    /**
     * 获取联系人详情
     *
     * @param contactId 联系人ID
     * @param handler   执行结果处理器
     */

    public void loadContactDetailInfo(String contactId, ObjectResultHandler handler) {
        processNetAction(ContactProcessor.getInstance(), ImActionType.CONTACT_DETAIL, contactId, handler);
    }
}
