/*
 * Maps elevator action ids to request paths. The base builder passes each id and its parameters to
 * build, which picks the relative URL and, for the QR-code action, sends a JSON post. The
 * local-cache id gets no URL here, since ElevatorListRequestModel runs it as a local action.
 */
package com.bralevan.model.hardware.elevator.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 电梯操作
 */
public class ElevatorActionType extends BaseRequestBuilder {

    /**
     * 获取电梯信息
     */
    public final static int GET_ELEVATOR_LIST = id();

    /**
     * 获取电梯信息（数据库）
     */
    public final static int GET_ELEVATOR_LIST_DB = id();

    /**
     * 获取电梯二维码
     */
    public final static int GET_TWOCODE_ELEVATOR = id();

    /**
     * 构造方法
     *
     * @param actionId     行为id
     * @param requestParam 请求参数
     */
    public ElevatorActionType(int actionId, Object requestParam) {
        super(actionId, requestParam);
    }

    @Override
    public void build(int actionId, Object requestParam) {
        if (actionId == GET_ELEVATOR_LIST) {
            // Sent without postJson, so the base builder's default request method applies.
            url("elevator-control-user-api/rest-api/v1/user-elev-group/queryElevGroupList");
        } else if (actionId == GET_TWOCODE_ELEVATOR) {
            url("elevator-control-user-api/rest-api/v1/user-elev-group/getElevGroupQrCode").postJson();
        }
    }
}
