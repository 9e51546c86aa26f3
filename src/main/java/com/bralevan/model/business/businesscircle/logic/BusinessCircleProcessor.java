/*
 * Turns business-circle responses into model objects. BusinessCircleType supplies the request
 * settings, and processBusiness routes each reply by its action id to one parser. Each parser
 * reads the original JSON, builds seller, discount or type objects and stores them with
 * setResultData. The two list parsers first copy the server's requestTime and moreTime into the
 * RefreshTimePreferences singleton. Parsers act only when the result code is 0 and a data key
 * exists; otherwise the detail parsers store null, while the list and type parsers set nothing.
 */
package com.bralevan.model.business.businesscircle.logic;

import com.bralevan.model.base.preferences.RefreshTimePreferences;
import com.bralevan.model.business.businesscircle.action.BusinessCircleType;
import com.bralevan.model.business.businesscircle.model.BusinessTypeInfo;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.model.business.businesscircle.model.DiscountInfoList;
import com.bralevan.model.business.businesscircle.model.SellerInfo;
import com.bralevan.model.business.businesscircle.model.SellerInfoList;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.PageInfo;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessCircleProcessor extends BaseHttpProcessor {

	private static final String TAG = "BusinessCircleProcessor";

	/**
	 * Delegates to the inherited getInstance(Class) and casts the result to this type.
	 */
	public static BusinessCircleProcessor getInstance() {
		return (BusinessCircleProcessor) getInstance(BusinessCircleProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return BusinessCircleType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// An action id that matches no branch below is not parsed here, and no result data is set
		// for it.
		int actionId = request.getActionId();

		if (actionId == BusinessCircleType.SELLER_LIST) {
			parsedSellerListData(response);
		} else if (actionId == BusinessCircleType.DISCOUNT_LIST) {
			parsedDiscountListData(response);
		} else if (actionId == BusinessCircleType.SELLER_DETAIL) {
			parsedSellerDetailData(response);
		} else if (actionId == BusinessCircleType.DISCOUNT_DETAIL) {
			parsedDiscountDetailData(response);
		} else if (actionId == BusinessCircleType.GET_TYPE) {
			parseBusinessType(response);
		}
	}

	/**
	 * 解析商家列表
	 */
	private void parsedSellerListData(IResponse response) {
		JSONObject json = (JSONObject) response.getNetOriginalData();
		// Nothing is stored on the response when the code is non-zero, the data key is missing, or
		// data is not an object.
		if(response.getResultCode() == 0 && json.has("data")){
			JSONObject jsonObject = json.optJSONObject("data");
			if(jsonObject != null){
				// Refresh and scroll times are saved as soon as data is an object, before the
				// seller entries are read.
				fillSellerIssueTimeData(jsonObject);
				SellerInfoList sellerInfoList = new SellerInfoList();
				// Without a result key, sellerInfos is never assigned; an empty or non-array
				// result gives an empty list instead.
				if(jsonObject.has("result")){
					JSONArray jsonArray = jsonObject.optJSONArray("result");
					ArrayList<SellerInfo> sellerInfos = new ArrayList<SellerInfo>();
					if(jsonArray != null && jsonArray.length() > 0){
						for (int i = 0; i < jsonArray.length(); i++) {
							// Entries keep server order: element i of the array becomes element i
							// of sellerInfos.
							sellerInfos.add(fillSellerListData((JSONObject) jsonArray.opt(i)));
						}
					}
					sellerInfoList.sellerInfos = sellerInfos;
				}
				// Only totalPage is read from pagination, and optInt yields 0 when it is absent.
				if(jsonObject.has("pagination")){
					JSONObject pageObject = jsonObject.optJSONObject("pagination");
					PageInfo pageInfo = new PageInfo();
					pageInfo.totalPage = pageObject.optInt("totalPage");
					sellerInfoList.pageInfo = pageInfo;
				}
				response.setResultData(sellerInfoList);
			}
		}
	}
	/**
	 * 解析商家详情
	 */
	private void parsedSellerDetailData(IResponse response) {
		JSONObject json = (JSONObject) response.getNetOriginalData();
		// infos stays null unless the code is 0 and data is an object, and it is stored either
		// way, so callers can receive null.
		SellerInfo infos = null;
		if(response.getResultCode() == 0 && json.has("data")){
			JSONObject jsonObject = json.optJSONObject("data");
			if(jsonObject != null){
				infos = fillSellerDetailData(jsonObject);
			}
		}
		response.setResultData(infos);
	}
	/**
	 * 解析优惠列表
	 */
	private void parsedDiscountListData(IResponse response) {
		JSONObject json = (JSONObject) response.getNetOriginalData();
		// Runs only for code 0 with a data key; otherwise no result data is set for the discount
		// list.
		if(response.getResultCode() == 0 && json.has("data")){
			JSONObject jsonObject = json.optJSONObject("data");
			fillDiscountIssueTimeData(jsonObject);
			DiscountInfoList discountInfoList = new DiscountInfoList();
			if(jsonObject.has("result")){
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				// Unlike the seller list, an empty or non-array result leaves discountInfos null
				// rather than an empty list.
				ArrayList<DiscountInfo> discountInfos = null;
				if(jsonArray != null && jsonArray.length() > 0){
					discountInfos = new ArrayList<DiscountInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsobj = jsonArray.optJSONObject(i);
						discountInfos.add(fillDiscountListData(jsobj));
					}
				}
				discountInfoList.discountInfos = discountInfos;
			}
			// Pagination is handled as in the seller list: only totalPage is read, defaulting to
			// 0.
			if(jsonObject.has("pagination")){
				JSONObject pageObject = jsonObject.optJSONObject("pagination");
				PageInfo pageInfo = new PageInfo();
				pageInfo.totalPage = pageObject.optInt("totalPage");
				discountInfoList.pageInfo = pageInfo;
			}
			response.setResultData(discountInfoList);
		}
	}
	/**
	 * 解析优惠详情
	 */
	private void parsedDiscountDetailData(IResponse response) {
		JSONObject json = (JSONObject) response.getNetOriginalData();
		// As with seller detail, null is stored when the code is non-zero, the data key is
		// missing, or data is not an object.
		DiscountInfo disInfos = null;
		if(response.getResultCode() == 0 && json.has("data")){
			JSONObject jsonObject = json.optJSONObject("data");
			if(jsonObject != null){
				disInfos = fillDiscountDetailData(jsonObject);
			}
		}
		response.setResultData(disInfos);
	}
	/**
	 * 解析类型
	 */
	private void parseBusinessType(IResponse response) {
		JSONObject json = (JSONObject) response.getNetOriginalData();
		if(response.getResultCode() == 0 && json.has("data")){
			JSONObject jsonObject = json.optJSONObject("data");
			// The type list is stored only when data holds a result key; an empty or non-array
			// result yields an empty list.
			if(jsonObject != null && jsonObject.has("result")){
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				ArrayList<BusinessTypeInfo> businessTypeInfo = new ArrayList<BusinessTypeInfo>();
				if(jsonArray != null && jsonArray.length() > 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsobj = jsonArray.optJSONObject(i);
						BusinessTypeInfo info = new BusinessTypeInfo();
						// The dictionary entry's value field becomes the type id and its name
						// field becomes name; missing fields become empty strings through
						// optString.
						info.id = jsobj.optString("value");
						info.name = jsobj.optString("name");
						businessTypeInfo.add(info);
					}
				}
				response.setResultData(businessTypeInfo);
			}
		}
	}

	/**
	 * 填充优惠数据
	 */
	private DiscountInfo fillDiscountListData(JSONObject jsonObject) {
		// Builds the short list form. Its merchant part keeps only sid and address, and the
		// merchant sid is also copied onto the discount as sellerId.
		DiscountInfo disInfo = new DiscountInfo();
		disInfo.sid = jsonObject.optInt("sid");
		disInfo.name = jsonObject.optString("name");
		disInfo.pic1 = jsonObject.optString("pic1");
		disInfo.validEndTime = jsonObject.optString("validEndTime");
		disInfo.type = jsonObject.optInt("itemType");
		disInfo.updateTime = jsonObject.optString("updatedDt");
		SellerInfo sellerInfo = new SellerInfo();
		JSONObject merchantInfo = jsonObject.optJSONObject("merchantInfo");
		sellerInfo.sid = merchantInfo.optInt("sid");
		sellerInfo.address = merchantInfo.optString("address");
		disInfo.sellerId = sellerInfo.sid;
		disInfo.sellerInfo = sellerInfo;
		return disInfo;
	}

	/**
	 * 填充优惠详情数据
	 */
	private DiscountInfo fillDiscountDetailData(JSONObject jsonObject) {
		// Detail form: besides the list fields it reads price, five pictures, description, remark,
		// validity start, order, dispatch and status flags, and a fuller merchant that adds name,
		// tel1 as phoneNumber, a picture and an update time.
		DiscountInfo disInfo = new DiscountInfo();
		disInfo.sid = jsonObject.optInt("sid");
		disInfo.name = jsonObject.optString("name");
		disInfo.retailPrice = jsonObject.optString("retailPrice");
		disInfo.pic1 = jsonObject.optString("pic1");
		disInfo.pic2 = jsonObject.optString("pic2");
		disInfo.pic3 = jsonObject.optString("pic3");
		disInfo.pic4 = jsonObject.optString("pic4");
		disInfo.pic5 = jsonObject.optString("pic5");
		disInfo.desc = jsonObject.optString("description");
		disInfo.remark = jsonObject.optString("remark");
		disInfo.validStartTime = jsonObject.optString("validStartTime");
		disInfo.validEndTime = jsonObject.optString("validEndTime");
		disInfo.isOrder = jsonObject.optInt("isOrder");
		disInfo.type = jsonObject.optInt("itemType");
		disInfo.isDispatch = jsonObject.optInt("isDispatch");
		disInfo.status = jsonObject.optInt("status");
		disInfo.updateTime = jsonObject.optString("updatedDt");
		SellerInfo sellerInfo = new SellerInfo();
		JSONObject merchantInfo = jsonObject.optJSONObject("merchantInfo");
		sellerInfo.sid = merchantInfo.optInt("sid");
		sellerInfo.name = merchantInfo.optString("name");
		sellerInfo.phoneNumber = merchantInfo.optString("tel1");
		sellerInfo.address = merchantInfo.optString("address");
		sellerInfo.pic1 = merchantInfo.optString("pic1");
		sellerInfo.updateTime = merchantInfo.optString("updatedDt");
		disInfo.sellerId = sellerInfo.sid;
		disInfo.sellerInfo = sellerInfo;
		return disInfo;
	}

	/**
	 * 填充商家列表数据
	 */
	private SellerInfo fillSellerListData(JSONObject jsonObject) {
		// List form of a seller: only sid, name, first picture, address and update time are read.
		SellerInfo info = new SellerInfo();
		info.sid = jsonObject.optInt("sid");
		info.name = jsonObject.optString("name");
		info.pic1 = jsonObject.optString("pic1");
		info.address = jsonObject.optString("address");
		info.updateTime = jsonObject.optString("updatedDt");
		return info;
	}

	/**
	 * 填充商家详情数据
	 */
	private SellerInfo fillSellerDetailData(JSONObject jsonObject) {
		SellerInfo info = new SellerInfo();
		info.sid = jsonObject.optInt("sid");
		info.name = jsonObject.optString("name");
		info.phoneNumber = jsonObject.optString("tel1");
		info.address = jsonObject.optString("address");
		info.pic1 = jsonObject.optString("pic1");
		info.pic2 = jsonObject.optString("pic2");
		info.pic3 = jsonObject.optString("pic3");
		info.pic4 = jsonObject.optString("pic4");
		info.pic5 = jsonObject.optString("pic5");
		info.updateTime = jsonObject.optString("updatedDt");
		// discounts is always assigned a list, which is empty when itemList is absent, empty or
		// not an array.
		List<DiscountInfo> disList = new ArrayList<DiscountInfo>();
		JSONArray itemListArray = jsonObject.optJSONArray("itemList");
		if(itemListArray != null && itemListArray.length() > 0){
			for (int i = 0; i < itemListArray.length(); i++) {
				JSONObject disObject = itemListArray.optJSONObject(i);
				DiscountInfo disInfo = new DiscountInfo();
				disInfo.sid = disObject.optInt("sid");
				disInfo.name = disObject.optString("name");
				disInfo.retailPrice = disObject.optString("retailPrice");
				disInfo.validEndTime = disObject.optString("validEndTime");
				disInfo.pic1 = disObject.optString("pic1");
				disInfo.type = disObject.optInt("itemType");
				disInfo.status = disObject.optInt("status");
				disInfo.updateTime = disObject.optString("updatedDt");
				// Items nested in a seller detail carry no merchantInfo, so each gets its sellerId
				// from the enclosing seller's sid, and sellerInfo is left unset.
				disInfo.sellerId = info.sid;
				disList.add(disInfo);
			}
		}
		info.discounts = disList;
		return info;
	}

	/**
	 * 将时间转化成日期
	 */
	public String turnTime(String time){
		// A string that already contains 月 is treated as formatted and returned unchanged.
		// Otherwise time must be non-null and at least 10 characters long, laid out as four year
		// characters, a separator, month, separator, day. For text shaped xxxx-05-09,
		// substring(5,7) gives 05 and substring(8,10) gives 09, which yields 05月09日.
		if(time.contains("月")){
			return time;
		}
		return time.substring(5, 7) + "月" + time.substring(8, 10) + "日";
	}

	/**
	 * 刷新请求时间赋值
	 */
	private void fillDiscountIssueTimeData(JSONObject jsonObject) {
		RefreshTimePreferences timePreferences = RefreshTimePreferences.getInstance();
		// An absent or empty requestTime keeps the previously stored refresh time, and moreTime is
		// handled the same way for the scroll time.
		if(!"".equals(jsonObject.optString("requestTime"))){
			timePreferences.setDiscountLastReflesh(jsonObject.optString("requestTime"));
		}
		if(!"".equals(jsonObject.optString("moreTime"))){
			timePreferences.setDiscountLastScroll(jsonObject.optString("moreTime"));
		}
		// Logs the stored values after the update, and these can be older ones when the reply
		// carried none.
		Logger.log(TAG, "下拉刷新请求时间:"+timePreferences.getDiscountLastReflesh());
		Logger.log(TAG, "更多请求时间:"+timePreferences.getDiscountLastScroll());
	}

	/**
	 * 刷新请求时间赋值
	 */
	private void fillSellerIssueTimeData(JSONObject jsonObject) {
		// Follows the same rules as fillDiscountIssueTimeData but writes the seller refresh and
		// scroll times, which are stored apart from the discount ones.
		RefreshTimePreferences timePreferences = RefreshTimePreferences.getInstance();
		if(!"".equals(jsonObject.optString("requestTime"))){
			timePreferences.setSellerLastReflesh(jsonObject.optString("requestTime"));
		}
		if(!"".equals(jsonObject.optString("moreTime"))){
			timePreferences.setSellerLastScroll(jsonObject.optString("moreTime"));
		}

		Logger.log(TAG, "下拉刷新请求时间:"+timePreferences.getSellerLastReflesh());
		Logger.log(TAG, "更多请求时间:"+timePreferences.getSellerLastScroll());
	}
}
