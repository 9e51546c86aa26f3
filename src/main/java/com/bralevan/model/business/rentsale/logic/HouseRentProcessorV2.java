/*
 * Turns raw JSON replies for the rent-and-sale actions into model objects that callers receive
 * through response.setResultData. processBusiness dispatches on the request's action id, taken
 * from the HouseRentTypeV2 constants, which bindRequestSetting names as this processor's builder.
 * Each list parser acts only when the result code is 0. It walks the array under data and copies
 * each element's fields into a HouseListItem. If data carries a non-empty moreTime, that value is
 * stored through RefreshTimePreferences as the house last-scroll time. The two public lists are
 * wrapped with their paginator, while the personal and similar lists are set as plain lists.
 */
package com.bralevan.model.business.rentsale.logic;

import com.bralevan.model.base.preferences.RefreshTimePreferences;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.HouseListBean;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.model.business.rentsale.model.PSListBean;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.PaginatorInfo;
import com.bralevan.model.common.model.ViewDataInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each parse method reads and writes only the response it is given,
 * plus the shared last-scroll preference.
 */
public class HouseRentProcessorV2 extends BaseHttpProcessor {

	private static final String TAG = "HouseRentHttpProcessor";

	/**
	 * Shared instance fetched from the base class with this class object; the cast matches because
	 * that same class is passed in.
	 */
	public static HouseRentProcessorV2 getInstance() {
		return (HouseRentProcessorV2) getInstance(HouseRentProcessorV2.class);
	}

	/**
	 * Binding HouseRentTypeV2 ties the ids checked in processBusiness to that builder's constants.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return HouseRentTypeV2.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// Ids with no branch here, such as the delete, shine, offline and save actions, get no
		// result data from this processor.
		int id = request.getActionId();
		// First-page and more-page loads are parsed alike; the caller tells them apart by the
		// action id it sent.
		if (id == HouseRentTypeV2.GET_RENT_LIST_V2 || id == HouseRentTypeV2.GET_RENT_LIST_MORE_V2) {
			parseHouseRentList(response);
		} else if (id == HouseRentTypeV2.GET_RENT_PS_LIST_V2 || id == HouseRentTypeV2.GET_RENT_PS_LIST_MORE_V2) {
			parsePSRentList(response);
		} else if (id == HouseRentTypeV2.GET_SELL_DETAIL_V2 || id == HouseRentTypeV2.GET_RENT_DETAIL_V2) {
			parseHouseDetail(response);
		} else if (id == HouseRentTypeV2.GET_SIMILAR_RENT_V2) {
			parseSimilarHouseList(response);
		} else if (id == HouseRentTypeV2.GET_MINE_RENT_LIST_V2) {
			parseMyLeaseList(response);
		} else if (id == HouseRentTypeV2.GET_MINE_PS_RENT_LIST_V2) {
			parseMyParkLeaseList(response);
		} else if (id == HouseRentTypeV2.GET_REGINS_TYPE_V2) {
			// 区域数据由请求的 dataType 解析，这里不做处理
		}else if(id == HouseRentTypeV2.QUERY_DICTLIST){
			// The dictionary reply has no type in the builder, so it is parsed here into DictModel
			// entries.
			parseDicList(response);
		}
	}

	private void parseRegionsData(IRequest request, IResponse response) {
		if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if (jObj != null) {
				JSONArray jArr = jObj.optJSONArray("regionList");
				if (jArr != null && jArr.length() > 0) {
					LinkedHashMap<String, List<ViewDataInfo>> regionsMap = new LinkedHashMap<String, List<ViewDataInfo>>();
					LinkedList<ViewDataInfo> linkedList = null;
					String cityName = null;
					for (int i = 0; i < jArr.length(); i++) {
						ViewDataInfo viewDataInfo = new ViewDataInfo();
						JSONObject regionJobj = jArr.optJSONObject(i);
						viewDataInfo.id = regionJobj.optString("regionId");
						viewDataInfo.name = regionJobj.optString("name");
						int type = regionJobj.optInt("level");
						if (type == 1) { // 城市
							cityName = regionJobj.optString("name");
							viewDataInfo.name = "全城";
						}
						if (linkedList == null) {
							linkedList = new LinkedList<ViewDataInfo>();
						}
						linkedList.add(viewDataInfo);
					}
					if (cityName == null) {
						cityName = (String) request.getOtherData();
					}
					regionsMap.put(cityName == null ? "" : cityName, linkedList);
					response.setResultData(regionsMap);
				}
			}
		}
	}

	private void parseRentTypeRoomData(IResponse response) {
		if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			JSONArray jArr = jObj.optJSONArray("dictList");
			if (jArr != null && jArr.length() > 0) {
				List<ViewDataInfo> resultList = new ArrayList<ViewDataInfo>();
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject typeObj = jArr.optJSONObject(i);
					ViewDataInfo viewDataInfo = new ViewDataInfo();
					viewDataInfo.id = typeObj.optString("value");
					viewDataInfo.name = typeObj.optString("name");
					resultList.add(viewDataInfo);
				}
				response.setResultData(resultList);
			}
		}
	}

	/**
	 * Builds a HouseListBean from data.rentalList and data.paginator. With result code 0 and a
	 * data object present, a result is set even when rentalList is empty or absent, so a caller
	 * can show an empty page with its paging values. Without a data object, no result is set.
	 */
	private void parseHouseRentList(IResponse response) {
		if (response.getResultCode() == 0) {
			HouseListBean bean = new HouseListBean();
			// Created before the array check so an empty or absent array still yields an empty
			// list rather than null.
			List<HouseListItem> list = new ArrayList<HouseListItem>();
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if (jObj != null) {
				JSONArray jArr = jObj.optJSONArray("rentalList");
				if (jArr != null && jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						// optString returns an empty string and optInt returns 0 for a missing
						// key, so an incomplete element still becomes an item with blank fields.
						HouseListItem houseListItem = new HouseListItem(1);
						JSONObject rentObj = jArr.optJSONObject(i);
						houseListItem.setRentalId(rentObj.optString("rentalId"));
						houseListItem.setRentalTitle(rentObj.optString("rentalTitle"));
						houseListItem.setHousePhoto(rentObj.optString("housePhoto"));
						houseListItem.setRegionName(rentObj.optString("regionName"));
						houseListItem.setArea(rentObj.optString("area"));
						houseListItem.setRoom(rentObj.optString("room"));
						houseListItem.setHall(rentObj.optString("hall"));
						houseListItem.setToilet(rentObj.optString("toilet"));
						houseListItem.setPrice(rentObj.optString("price"));
						houseListItem.setRentalType(rentObj.optInt("rentalType"));
						houseListItem.setReleaseType(rentObj.optInt("releaseType"));
						list.add(houseListItem);
					}
				}
				bean.setHouseDetailList(list);
				// Paging values are copied exactly as sent; for example, totalPages is not
				// recomputed from totalCount and pageLimit.
				JSONObject object = jObj.optJSONObject("paginator");
				PaginatorInfo paginatorInfo = new PaginatorInfo();
				paginatorInfo.pageNo = object.optInt("pageNo");
				paginatorInfo.pageLimit = object.optInt("pageLimit");
				paginatorInfo.totalCount = object.optInt("totalCount");
				paginatorInfo.totalPages = object.optInt("totalPages");
				bean.setPaginator(paginatorInfo);
				response.setResultData(bean);
			}

			// moreTime is read only when data exists. optString gives an empty string for a
			// missing key, so the emptiness test is what stops the stored time being overwritten
			// with nothing.
			String moreTime = jObj != null ? jObj.optString("moreTime") : null;
			if (null != moreTime && !moreTime.equals("")) {
				// The house, parking, personal and similar list parsers here all write this same
				// last-scroll value, so the most recently parsed reply sets it.
				RefreshTimePreferences.getInstance().setHouseLastScroll(moreTime);
			}
		}
	}

	/**
	 * Same flow as parseHouseRentList, but it reads data.parkingRentalList into a PSListBean.
	 * Parking items carry parkingPhoto, communityName and depositOption in place of housePhoto and
	 * the room, hall and toilet counts.
	 */
	private void parsePSRentList(IResponse response) {
		if (response.getResultCode() == 0) {
			PSListBean bean = new PSListBean();
			List<HouseListItem> list = new ArrayList<HouseListItem>();
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if (jObj != null) {
				JSONArray jArr = jObj.optJSONArray("parkingRentalList");
				if (jArr != null && jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						HouseListItem houseListItem = new HouseListItem(1);
						JSONObject rentObj = jArr.optJSONObject(i);
						houseListItem.setRentalId(rentObj.optString("rentalId"));
						houseListItem.setRentalTitle(rentObj.optString("rentalTitle"));
						houseListItem.setParkingPhoto(rentObj.optString("parkingPhoto"));
						houseListItem.setRegionName(rentObj.optString("regionName"));
						houseListItem.setArea(rentObj.optString("area"));
						houseListItem.setCommunityName(rentObj.optString("communityName"));
						houseListItem.setDepositOption(rentObj.optInt("depositOption"));
						houseListItem.setPrice(rentObj.optString("price"));
						houseListItem.setRentalType(rentObj.optInt("rentalType"));
						houseListItem.setReleaseType(rentObj.optInt("releaseType"));
						list.add(houseListItem);
					}
				}
				bean.setPSDetailList(list);
				JSONObject object = jObj.optJSONObject("paginator");
				PaginatorInfo paginatorInfo = new PaginatorInfo();
				paginatorInfo.pageNo = object.optInt("pageNo");
				paginatorInfo.pageLimit = object.optInt("pageLimit");
				paginatorInfo.totalCount = object.optInt("totalCount");
				paginatorInfo.totalPages = object.optInt("totalPages");
				bean.setPaginator(paginatorInfo);
				response.setResultData(bean);
			}

			String moreTime = jObj != null ? jObj.optString("moreTime") : null;
			if (null != moreTime && !moreTime.equals("")) {
				RefreshTimePreferences.getInstance().setHouseLastScroll(moreTime);
			}
		}
	}

	/**
	 * Reads data.myRentalList into a plain List of HouseListItem with no paginator, so callers of
	 * GET_MINE_RENT_LIST_V2 receive a List rather than a bean. When data exists, an empty or
	 * absent array still sets an empty list.
	 */
	private void parseMyLeaseList(IResponse response) {
		if (response.getResultCode() == 0) {
			List<HouseListItem> list = new ArrayList<HouseListItem>();
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if (jObj != null) {
				JSONArray jArr = jObj.optJSONArray("myRentalList");
				if (jArr != null && jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						HouseListItem houseListItem = new HouseListItem(1);
						JSONObject rentObj = jArr.optJSONObject(i);
						houseListItem.setRentalId(rentObj.optString("rentalId"));
						houseListItem.setRentalTitle(rentObj.optString("rentalTitle"));
						houseListItem.setHousePhoto(rentObj.optString("housePhoto"));
						houseListItem.setRegionName(rentObj.optString("regionName"));
						houseListItem.setArea(rentObj.optString("area"));
						houseListItem.setRoom(rentObj.optString("room"));
						houseListItem.setHall(rentObj.optString("hall"));
						houseListItem.setToilet(rentObj.optString("toilet"));
						houseListItem.setPrice(rentObj.optString("price"));
						houseListItem.setRentalType(rentObj.optInt("rentalType"));
						houseListItem.setReleaseType(rentObj.optInt("releaseType"));
						// shineStatus is read only for the user's own listings; the public list
						// parsers do not copy it.
						houseListItem.setShineStatus(rentObj.optInt("shineStatus"));
						list.add(houseListItem);
					}
				}
				response.setResultData(list);

				String moreTime = jObj.optString("moreTime");
				if (null != moreTime && !moreTime.equals("")) {
					RefreshTimePreferences.getInstance().setHouseLastScroll(moreTime);
				}
			}
		}
	}

	/**
	 * Parking counterpart of parseMyLeaseList: reads data.myParkingRentalList, also copies
	 * rentalDesc, and sets a plain list without paging.
	 */
	private void parseMyParkLeaseList(IResponse response) {
		if (response.getResultCode() == 0) {
			List<HouseListItem> list = new ArrayList<HouseListItem>();
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if (jObj != null) {
				JSONArray jArr = jObj.optJSONArray("myParkingRentalList");
				if (jArr != null && jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						HouseListItem houseListItem = new HouseListItem(1);
						JSONObject rentObj = jArr.optJSONObject(i);

						houseListItem.setRentalId(rentObj.optString("rentalId"));
						houseListItem.setRentalType(rentObj.optInt("rentalType"));
						houseListItem.setArea(rentObj.optString("area"));
						houseListItem.setPrice(rentObj.optString("price"));
						houseListItem.setDepositOption(rentObj.optInt("depositOption"));
						houseListItem.setRentalTitle(rentObj.optString("rentalTitle"));
						houseListItem.setReleaseType(rentObj.optInt("releaseType"));
						houseListItem.setShineStatus(rentObj.optInt("shineStatus"));
						houseListItem.setParkingPhoto(rentObj.optString("parkingPhoto"));
						houseListItem.setRentalDesc(rentObj.optString("rentalDesc"));

						list.add(houseListItem);
					}
				}
				response.setResultData(list);

				String moreTime = jObj.optString("moreTime");
				if (null != moreTime && !moreTime.equals("")) {
					RefreshTimePreferences.getInstance().setHouseLastScroll(moreTime);
				}
			}
		}
	}

	private void parseHouseDetail(IResponse response) {
		// 在HouseDetailBeanV2中封装了
	}

	/**
	 * Reads data.rentalList with the same fields as the public rent list but sets a plain List
	 * instead of a HouseListBean. Callers of GET_SIMILAR_RENT_V2 must therefore cast the result to
	 * a List.
	 */
	private void parseSimilarHouseList(IResponse response) {
		if (response.getResultCode() == 0) {
			List<HouseListItem> list = new ArrayList<HouseListItem>();
			JSONObject jObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if (jObj != null) {
				JSONArray jArr = jObj.optJSONArray("rentalList");
				if (jArr != null && jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						HouseListItem houseListItem = new HouseListItem(1);
						JSONObject rentObj = jArr.optJSONObject(i);
						houseListItem.setRentalId(rentObj.optString("rentalId"));
						houseListItem.setRentalTitle(rentObj.optString("rentalTitle"));
						houseListItem.setHousePhoto(rentObj.optString("housePhoto"));
						houseListItem.setRegionName(rentObj.optString("regionName"));
						houseListItem.setArea(rentObj.optString("area"));
						houseListItem.setRoom(rentObj.optString("room"));
						houseListItem.setHall(rentObj.optString("hall"));
						houseListItem.setToilet(rentObj.optString("toilet"));
						houseListItem.setPrice(rentObj.optString("price"));
						houseListItem.setRentalType(rentObj.optInt("rentalType"));
						houseListItem.setReleaseType(rentObj.optInt("releaseType"));
						list.add(houseListItem);
					}
				}
				response.setResultData(list);
				String moreTime = jObj.optString("moreTime");
				if (null != moreTime && !moreTime.equals("")) {
					RefreshTimePreferences.getInstance().setHouseLastScroll(moreTime);
				}
			}
		}
	}
	/**
	 * Converts data.dictList into DictModel entries. The list is set as the result only when the
	 * response, its raw JSON object and its data object are all present and the result code is 0.
	 * In that case an empty or absent dictList yields an empty list.
	 */
	private void parseDicList(IResponse respones) {
		List<DictModel> dictList = new ArrayList<DictModel>();
		if (respones != null) {
			if (respones.getResultCode() == 0) {
				JSONObject object = (JSONObject)respones.getNetOriginalData();
				if (object != null) {
					JSONObject jsonObject = object.optJSONObject("data");
					
					if (null != jsonObject) {
						
						JSONArray jsonArray = jsonObject.optJSONArray("dictList");
						if (null != jsonArray && jsonArray.length() > 0) {
							for(int i=0; i<jsonArray.length(); i++) {
								JSONObject jsonDict = jsonArray.optJSONObject(i);
								
								DictModel dict = new DictModel();
								dict.dictId = jsonDict.optString("dictId");
								dict.code = jsonDict.optString("code");
								dict.type = jsonDict.optString("type");
								dict.name = jsonDict.optString("name");
								dict.value = jsonDict.optString("value");
								dict.selectedIcon = jsonDict.optString("selectedIcon");
								dict.unselectedIcon = jsonDict.optString("unselectedIcon");
								dict.parameterName = jsonDict.optString("parameterName");
								// sort is kept as sent and defaults to 0 when missing; the list
								// keeps the array's order and is never reordered by sort here.
								dict.sort = jsonDict.optInt("sort");
								
								dictList.add(dict);
							}
						}
						
						respones.setResultData(dictList);
					}
				}
				
			}
		}
	}
}
