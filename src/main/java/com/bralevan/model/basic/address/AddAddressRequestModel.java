/*
 * Wraps the address add, edit and delete calls. Each method passes its parameter map, the
 * OwnerProcessor singleton and an action id to the inherited processNetAction, and the outcome
 * comes back through the given result handler.
 */
package com.bralevan.model.basic.address;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增/编辑/删除地址的操作。
 */
public class AddAddressRequestModel extends BaseModel {

    /**
     * 编辑地址
     *
     * @param params 参数
     * @param result 数据回调
     */
    public void updateAddress(Map<String, String> params, ObjectResultHandler result) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.UPDATE_ADDRESS, params, result);
    }

    /**
     * 新增地址
     * @param params 参数
     * @param result 数据回调
     */
    public void addAddress(Map<String, String> params, ObjectResultHandler result) {
        this.processNetAction(OwnerProcessor.getInstance(), UserActionType.ADD_ADDRESS, params, result);
    }

    /**
     * 删除地址
     *
     * @param params 参数
     * @param result 数据回调
     */
    public void deleteAddress(HashMap<String, String> params, ObjectResultHandler result) {
        // Sends the same DELETE_ADDRESS action as AddressListRequestModel.deleteAddress, so the
        // two screens share one delete request.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DELETE_ADDRESS, params, result);
    }
}
