/*
 * Request builder for the door module. Each action id is a static constant taken from
 * BaseRequestBuilder.id(), and build maps an id to a relative URL, marking the submit actions as
 * JSON POSTs.
 */
package com.bralevan.model.hardware.door.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * @description 门禁请求
 */
public class AccessType extends BaseRequestBuilder {

	public AccessType(int id, Object type) {
		super(id, type);
	}


	/**
	 * 门禁列表
	 */
	public static final int LIST= BaseRequestBuilder.id();
	/**
	 * 门禁列表本地
	 */
	public static final int LIST_DB = BaseRequestBuilder.id();
	/**
	 * 开门
	 */
	public static final int OPEN_UHOME_NET_DOOR=BaseRequestBuilder.id();
	
	public static final int SUBMIT_OPEN_DOOR_RECORD=BaseRequestBuilder.id();

	/**
	 * 上传自动扫描错误列表
	 */
	public static final int SUBMIT_ERROR_RECORD=BaseRequestBuilder.id();

    /**
     * 获取海康门禁二维码信息
     */
    public static final int GET_HK_QR_CODE = BaseRequestBuilder.id();

	/**
	 * 捲閘門验证
	 */
	public static final int SHUTTER_DOOR_CONTROL = BaseRequestBuilder.id();


	/**
	 * LIST_DB has no branch here and gets no URL, because AccessProcessor serves it from the local
	 * table. An id that matches no branch leaves the builder unchanged. The two URLs ending in "?"
	 * are not marked postJson.
	 */
	@Override
	public void build(int id, Object type) {

		//门禁列表
		if (id == LIST) {
			url("door-restapi/v1/userapp/doorList?");

		}else if (id == OPEN_UHOME_NET_DOOR) {
			url("uhomecp-app/v1/userapp/opendoor/submit.json").postJson();
		
		}else if (id == SUBMIT_OPEN_DOOR_RECORD) {
			url("door-restapi/v1/userapp/openhis/submit").postJson();

		}else if (id == SUBMIT_ERROR_RECORD) {
			url("door-restapi/v1/userapp/workorder/submit").postJson();

		}else if (id == GET_HK_QR_CODE) {
            url("door-restapi/v1/userapp/generateQRCodeForDoor?");
        }else if (id == SHUTTER_DOOR_CONTROL) {
			// This is the same opendoor/submit.json path that OPEN_UHOME_NET_DOOR uses, but under
			// the door-restapi prefix instead of uhomecp-app.
			url("door-restapi/v1/userapp/opendoor/submit.json").postJson();

		}
	}
	

}
