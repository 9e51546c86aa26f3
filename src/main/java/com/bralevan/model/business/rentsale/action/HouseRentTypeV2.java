/*
 * Maps each rent-and-sale action id to the server endpoint and request style it uses. Every id
 * constant is assigned from id() when the class loads, and the constructor passes the id and
 * customData to the base builder. For a given id, build chooses the url, whether the body is sent
 * as a form or as JSON and, for some actions, the type the reply is read into. List and dictionary
 * replies get no reply type here. HouseRentProcessorV2 turns them into objects and dispatches on
 * the same ids.
 */
package com.bralevan.model.business.rentsale.action;

import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.model.business.rentsale.model.RegionBeanData;
import com.framework.lib.net.BaseRequestBuilder;

/**
 * The id constants are the only link between a caller's request and the branch taken in build and
 * in HouseRentProcessorV2.processBusiness; an id that matches no branch leaves build without
 * setting anything.
 */
public class HouseRentTypeV2 extends BaseRequestBuilder {

	/** 获取区域类型 */
	public static final int GET_REGINS_TYPE_V2 = id();
	/**字典表列表*/
	public static final int QUERY_DICTLIST = id();
	/** 获取二手房/租房列表数据 */
	public static final int GET_RENT_LIST_V2 = id();
	/** 获取更多二手房/租房列表数据 */
	public static final int GET_RENT_LIST_MORE_V2 = id();
	/** 获取租房详情信息 */
	public static final int GET_RENT_DETAIL_V2 = id();
	/** 获取二手房详情信息 */
	public static final int GET_SELL_DETAIL_V2 = id();
	/** 获取二手房，租房相似推荐 */
	public static final int GET_SIMILAR_RENT_V2 = id();
	/** 获取我的二手房/租房列表信息 */
	public static final int GET_MINE_RENT_LIST_V2 = id();
	/** 删除我的租房信息 */
	public static final int MINE_RENT_DELETE_V2 = id();
	/** 擦亮我的租房信息 */
	public static final int MINE_RENT_LIGHT_V2 = id();
	/** 下架我的租房信息 */
	public static final int MINE_RENT_OFFSHELF_V2 = id();
	/** 发布二手房 */
	public static final int MINE_RELEASE_SALE = id();
	/** 发布租房 */
	public static final int MINE_RELEASE_RENT = id();
	/** 获取车位租售列表数据 */
	public static final int GET_RENT_PS_LIST_V2 = id();
	/** 获取更多车位租售列表数据 */
	public static final int GET_RENT_PS_LIST_MORE_V2 = id();
	/** 获取车位租售详情 */
	public static final int GET_PS_RENT_DETAIL_V2 = id();
	/** 获取我的车位租售列表 */
	public static final int GET_MINE_PS_RENT_LIST_V2 = id();
	/** 删除已发布的车位租售信息 */
	public static final int MINE_PS_RENT_DELETE_V2 = id();
	/** 擦亮已发布的车位租售信息 */
	public static final int MINE_PS_RENT_LIGHT_V2 = id();
	/** 下架已发布的车位租售信息 */
	public static final int MINE_PS_RENT_OFFSHELF_V2 = id();
	/** 编辑已发布的车位租售信息 */
	public static final int MINE_PS_RELEASE_EDIT = id();
	/** 帮我找房 */
	public static final int HELP_FIND = id();
	
	/**
	 * type is expected to be one of the constants above; customData is handed on unchanged to the
	 * base builder.
	 */
	public HouseRentTypeV2(int type, Object customData) {
		super(type, customData);
	}

	/**
	 * Only the region action, the three detail actions and HELP_FIND name a reply type. The other
	 * actions either rely on HouseRentProcessorV2 to parse the body or set only a url and body
	 * style.
	 */
	@Override
	public void build(int type, Object customData) {
		if (type == GET_REGINS_TYPE_V2) {
			// The reply is read into RegionBeanData, which is why processBusiness leaves
			// GET_REGINS_TYPE_V2 untouched.
			url("bms-api/city/queryRegionByCode?cityCode=").dataType(getObjectType(RegionBeanData.class));
		} else if (type == GET_RENT_LIST_V2 || type == GET_RENT_LIST_MORE_V2) {
			// First-page and more-page loads share one endpoint, and the processor parses both the
			// same way, so only the action id tells a caller which load it was.
			url("bms-api/rental/rentalList");
		} else if (type == GET_RENT_DETAIL_V2) {//租房
			// The rent detail and the sale detail use different endpoints but are read into the
			// same HouseDetailBeanV2 type.
			url("bms-api/rental/detailLease").dataType(getObjectType(HouseDetailBeanV2.class));
		} else if (type == GET_SELL_DETAIL_V2) {//二手房
			url("bms-api/rental/detailSell").dataType(getObjectType(HouseDetailBeanV2.class));
		} else if (type == GET_SIMILAR_RENT_V2) {
			url("bms-api/rental/querySimilarRental");
		} else if (type == GET_MINE_RENT_LIST_V2) {
			url("bms-api/rental/queryMyRental");
		} else if (type == MINE_RENT_DELETE_V2) {
			// The delete, shine and offline actions send form bodies, while saving a listing sends
			// JSON; the parking branches below follow the same split.
			url("bms-api/rental/delete").postForm();
		} else if (type == MINE_RENT_LIGHT_V2) {
			url("bms-api/rental/shine").postForm();
		} else if (type == MINE_RENT_OFFSHELF_V2) {
			url("bms-api/rental/offline").postForm();
		} else if (type == MINE_RELEASE_RENT) {
			// Lease and sale listings are saved through separate endpoints, each with a JSON body.
			url("bms-api/rental/saveOrUpdateLease").postJson();
		} else if (type == MINE_RELEASE_SALE) {
			url("bms-api/rental/saveOrUpdateSell").postJson();
		} else if(type == QUERY_DICTLIST){
			// The reply has no type set here; parseDicList in the processor turns it into
			// DictModel entries.
			url("bms-api/rental/queryDictList");
		} else if (type == GET_RENT_PS_LIST_V2 || type == GET_RENT_PS_LIST_MORE_V2) {
			// The parking list uses one endpoint for both first and later pages, like the house
			// list above.
			url("bms-api/parking/rentalList");
		} else if (type == GET_PS_RENT_DETAIL_V2) {
			// Parking detail is read straight into ParkingSpaceDetail, so the processor has no
			// branch for it.
			url("bms-api/parking/detailParking").dataType(getObjectType(ParkingSpaceDetail.class));
		} else if (type == GET_MINE_PS_RENT_LIST_V2) {
			url("bms-api/parking/queryMyRental");
		} else if (type == MINE_PS_RENT_DELETE_V2) {
			url("bms-api/parking/delete").postForm();
		} else if (type == MINE_PS_RENT_LIGHT_V2) {
			url("bms-api/parking/shine").postForm();
		} else if (type == MINE_PS_RENT_OFFSHELF_V2) {
			url("bms-api/parking/offline").postForm();
		} else if (type == MINE_PS_RELEASE_EDIT) {
			// Parking uses a single save endpoint, while houses use separate lease and sale
			// endpoints.
			url("bms-api/parking/saveOrUpdateRental").postJson();
		} else if (type == HELP_FIND) {
			// The presenter closes the screen only on data, so the reply is read into an EmptyInfo.
			url("bms-api/helpFind/saveHelpFind").postJson().dataType(emptyInfoType());
		}
	}
}
