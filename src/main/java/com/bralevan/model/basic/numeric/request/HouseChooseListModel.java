/*
 * Fetches the house list for the parking flow by sending the caller's map under the company-house
 * action, with the handler typed to receive an ArrayList of HouseInfo.
 */
package com.bralevan.model.basic.numeric.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.numeric.action.HouseAction;
import com.bralevan.model.basic.numeric.logic.HouseInfoProcessor;
import com.bralevan.model.basic.numeric.model.HouseInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseChooseListModel extends BaseModel {
	/**
	 * 获取住房信息
	 */
	public void getHouseInfoForPark(HashMap<String, String> map, ObjectResultHandler<ArrayList<HouseInfo>> resultListener) {
		processNetAction(HouseInfoProcessor.getInstance(),HouseAction.GET_COMPANY_HOUSE,
				map, resultListener);
	}
}
