/*
 * Model for the common-door dialog. It loads the door list over the network through
 * AccessProcessor under AccessType.LIST and reports to a plain ResultListener.
 */
package com.bralevan.model.hardware.door.Imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.logic.AccessProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

/**
 * @description 常用门禁弹窗数据处理类
 */
public class NewCommonDoorDialogModelImp extends BaseModel{
	
	/**
	 * 加载门禁列表
	 */
	public void loadDoorList(Map<String,String> params,ResultListener listener) {
		processNetAction(AccessProcessor.getInstance(), AccessType.LIST,params, listener);
	}
}
