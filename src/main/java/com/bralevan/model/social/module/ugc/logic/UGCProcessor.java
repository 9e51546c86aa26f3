/*
 * Turns JSON bodies from the neighborhood-feed requests into model objects and attaches each
 * result to the response with setResultData. processBusiness picks one parser by the request's
 * action id; most parsers return early unless the result code is 0, then read the raw JSONObject
 * from getNetOriginalData and walk its "data" object. The top-line and recommend parsers also
 * store the whole body in MenuPreferences under "20004/<cityId>" and "20005/<pageLimit>". The
 * matching _LOCAL actions read that stored text back, parse it with the same helpers and set the
 * result code to 0 themselves. Both neighborhood-list parsers drop any item whose "objType/objId,"
 * key appears in the uninterested list kept by UgcUninterestedPreferences.
 */
package com.bralevan.model.social.module.ugc.logic;

import android.util.Log;

import com.bralevan.model.base.preferences.MenuPreferences;
import com.bralevan.model.base.preferences.UgcUninterestedPreferences;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.pgc.model.PGCShareModel;
import com.bralevan.model.social.module.pgc.model.PGCShareModelInfo;
import com.bralevan.model.social.module.pgc.model.RecomInfo;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.model.ChildComment;
import com.bralevan.model.social.module.ugc.model.ChildCommentInfo;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;
import com.bralevan.model.social.module.ugc.model.HelpTypeListInfo;
import com.bralevan.model.social.module.ugc.model.PersonalUgcInfo;
import com.bralevan.model.social.module.ugc.model.TopLineInfo;
import com.bralevan.model.social.module.ugc.model.TopicInfo;
import com.bralevan.model.social.module.ugc.model.TopicItemInfo;
import com.bralevan.model.social.module.ugc.model.UGCInfo;
import com.bralevan.model.social.module.ugc.model.UGCItemInfo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;
import com.bralevan.model.social.module.ugc.model.UgcRecommend;
import com.bralevan.model.social.module.ugc.model.UgcRecommendListInfo;
import com.bralevan.model.social.module.ugc.model.UgcTopicComment;
import com.bralevan.model.social.module.ugc.model.UgcTopicCommentListInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UGCProcessor extends BaseHttpProcessor {
	private static UGCProcessor sSingleton;
	
    /**
     * The instance comes from the base class lookup keyed by this class and is cast back to
     * UGCProcessor. The method is synchronized on the class object.
     */
    public synchronized static UGCProcessor getInstance() {
        return (UGCProcessor) getInstance(UGCProcessor.class);
    }
    
	/**
	 * The action id constants that processBusiness compares against come from UGCActionType, the
	 * class bound here.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return UGCActionType.class;
	}

	/**
	 * Compares the action id with each constant in turn and runs only the first parser that
	 * matches; an id not listed falls through and sets no result data. Parsers that also take the
	 * request need its parameters, either to build a cache key or to read one.
	 */
	@Override
	protected void processBusiness(IRequest iRequest, IResponse iResponse) {
		int actionId = iRequest.getActionId();
		if(actionId == UGCActionType.UGC_NEIGHBORHOOD_LIST){//获取邻里首页数据
			parsedNeighborhoodList(iResponse);
		}else if(actionId == UGCActionType.UGC_TOP_LINE){//获取现在关注的头条数据
			parsedTopLine(iRequest, iResponse);
		}else if(actionId == UGCActionType.UGC_RECOMMEND){//获取现在关注的精彩回顾数据
			parsedRecommendList(iRequest, iResponse);
		}else if(actionId == UGCActionType.UGC_PGC_SHARE){//获取资讯分享详情数据
			parsedPGCShareDetail(iResponse);
		}else if (actionId == UGCActionType.GET_PERSONAL_DYNAMICS){//获取个人动态数据
			parsedPersonalDynamics(iResponse);
		}else if (actionId == UGCActionType.UGC_COMMENT_LIST){//获取评论列表
			parsedUgcListComment(iResponse);
		}else if (actionId == UGCActionType.UGC_RECOMMEND_LIST){//获取圈子推荐内容
			parsedUgcRecommend(iResponse);
		} else if (actionId == UGCActionType.HELP_TYPE_LIST){//帮帮忙的筛查
			parsedHelpTypeList(iResponse);
		} else if (actionId == UGCActionType.UGC_RECOMMEND_THEME_LIST){
			parseUGCRecommendThemeList(iResponse);
		} else if (actionId == UGCActionType.UGC_RECOMMEND_COMMENTS_LIST){
			parseUGCRecommendCommentsList(iResponse);
		} else if (actionId == UGCActionType.UGC_TOP_LINE_LOCAL){
			parsedTopLineLocal(iRequest, iResponse);
		} else if (actionId == UGCActionType.UGC_RECOMMEND_LOCAL){
			parsedRecommendLocal(iRequest, iResponse);
		} else if (actionId == UGCActionType.UGC_SINGLE_QUERY){
			parsedNeighborhoodSingleData(iResponse);
		}else if(actionId == UGCActionType.UGC_NEIGHBORHOOD_LIST_V1){
			parsedNeighborhoodListV1(iResponse);
		}
	}

	/**
	 * 解析邻里首页的列表数据（新接口）
	 */
	private void parsedNeighborhoodListV1(IResponse iResponse) {

		// Holds the parsed body, or null when the response carried none.
		JSONObject json = null;
		// A failed response keeps its result data untouched, so the caller sees no model at all.
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		UgcUninterestedPreferences preferences = UgcUninterestedPreferences.getInstance();
		// The list is read once, before the loop, and every item in this page is checked against
		// the same string.
		String allReportList = preferences.getUninterestedList();
		if(json != null ) {
			if(json.has("data")){
				JSONObject dataJson = json.optJSONObject("data");
				UGCInfo ugcInfo = new UGCInfo();
				ugcInfo.tips = dataJson.optString("tips", "");
				ugcInfo.pageNo = dataJson.optInt("pageNo");
				ugcInfo.pageSize =  dataJson.optInt("pageSize");
				ugcInfo.totalPage = dataJson.optInt("totalPage");
				ugcInfo.totalSize = dataJson.optInt("totalSize");
				// An absent "neighborhood" key gives null here and leaves ugcList empty rather
				// than null.
				JSONArray neighborhoodArray = dataJson.optJSONArray("neighborhood");
				ArrayList<UGCItemInfo> ugcList = new ArrayList<UGCItemInfo>();
				if(neighborhoodArray != null && neighborhoodArray.length() > 0){
					for(int i = 0;i<neighborhoodArray.length();i++) {
						JSONObject neighborhoodObj = neighborhoodArray.optJSONObject(i);
						// Each element is parsed by the shared single-item parser, which gives a
						// flat comment layout and fewer model fields than the inline parser in
						// parsedNeighborhoodList.
						UGCItemInfo ugcItemInfo = parsedNeighborhoodItemData(neighborhoodObj);
						// Writes the whole uninterested string to the log once per element, not
						// once per page.
						Log.e("SEGI", "被举报的数据 = "+allReportList);
						// The filter reads model.objType and model.objId, so each element needs a
						// "model" object. The key is built as objType + "/" + objId + ","; for
						// objType "3" and objId "1024" it is "3/1024,". The trailing comma stops a
						// shorter id from matching a longer one: "3/10," is not a substring of
						// "3/1024,".
						if(!allReportList.contains(ugcItemInfo.model.objType+"/"+ugcItemInfo.model.objId+",")) {
							ugcList.add(ugcItemInfo);
						}

					}
				}
				// The result is always a list, possibly empty. Unlike parsedNeighborhoodList, this
				// path inserts no recommend entry.
				ugcInfo.neighborhood = ugcList;
				iResponse.setResultData(ugcInfo);
			}
		}
	}

	/**
	 * 解析精彩回顾的列表数据(本地)
	 */
	private void parsedRecommendLocal(IRequest iRequest, IResponse iResponse) {
		// Replays the body that parsedRecommendList cached, so the stored text must have the same
		// shape as a network response with a "data" object.
		JSONObject jsObj;
		try {
			// The key is "20005/" plus the "pageLimit" request parameter. The request data must be
			// a HashMap, and that value must be a String, because both are cast. A pageLimit of
			// "10" reads key "20005/10".
			String recommendListStr = MenuPreferences.getInstance().getModelInfo("20005/"+(String) ((HashMap<Object, Object>) iRequest.getRequestData()).get("pageLimit"));
			// Text that is not valid JSON throws JSONException here. The catch then leaves both
			// the result data and the result code unset.
			jsObj = new JSONObject(recommendListStr);
			TopicInfo topicInfo = parsedRecommendInfo(jsObj);
			iResponse.setResultData(topicInfo);
			// Set only after parsing succeeds, so callers can treat a cached result like a
			// successful network reply.
			iResponse.setResultCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析头条的列表数据(本地)
	 */
	private void parsedTopLineLocal(IRequest iRequest, IResponse iResponse) {
		JSONObject jsObj;
		try {
			// The key is "20004/" plus the cityId string; a cityId of "21" reads key "20004/21".
			String topLineStrData = MenuPreferences.getInstance().getModelInfo("20004/"+(String) ((HashMap<Object, Object>) iRequest.getRequestData()).get("cityId"));
			jsObj = new JSONObject(topLineStrData);
			ArrayList<TopLineInfo> topLineInfoList = parsedTopLineInfo(jsObj);
			iResponse.setResultData(topLineInfoList);
			// Reached only when the stored text parsed without a JSONException.
			iResponse.setResultCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析帮帮忙的分类
	 */
	private void parsedHelpTypeList(IResponse iResponse) {
		// Builds a HelpTypeListInfo holding two label lists, one read from "askForHelp" and one
		// from "provideHelp".
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		if(json != null ) {
			if(json.has("data")){
				HelpTypeListInfo helpTypeInfo = new HelpTypeListInfo();
				JSONObject dataJson = json.optJSONObject("data");
				JSONArray needHelpArray = dataJson.optJSONArray("askForHelp");
				ArrayList<HelpTypeInfo> askForHelpList = null;
				// Each list field is assigned only when its array has at least one element;
				// otherwise it keeps the initial value from HelpTypeListInfo.
				if(needHelpArray != null && needHelpArray.length() > 0){
					askForHelpList = parsedHelpType(needHelpArray);
					helpTypeInfo.askForHelp = askForHelpList;
				}
				JSONArray onHelpArray = dataJson.optJSONArray("provideHelp");
				ArrayList<HelpTypeInfo> provideHelpList = null;
				if(onHelpArray != null && onHelpArray.length() > 0){
					provideHelpList = parsedHelpType(onHelpArray);
					helpTypeInfo.provideHelp = provideHelpList;
				}
				// The result is set even when both arrays are missing, as long as the body has a
				// "data" key.
				iResponse.setResultData(helpTypeInfo);
			}
		}
	}
	
	/**
	 *具体解析分类 
	 */
	private ArrayList<HelpTypeInfo> parsedHelpType(JSONArray needHelpArray){
		// Keeps the order of the array and adds one HelpTypeInfo per element. Missing labelId or
		// labelName becomes "".
		ArrayList<HelpTypeInfo> helpTypeList = new ArrayList<HelpTypeInfo>();
		for(int i = 0;i<needHelpArray.length();i++) {
			// Every element is expected to be a JSON object, since its fields are read with no
			// null check.
			JSONObject helpObj = needHelpArray.optJSONObject(i);
			HelpTypeInfo helpTypeInfo = new HelpTypeInfo();
			helpTypeInfo.labelId = helpObj.optString("labelId", "");
			helpTypeInfo.labelName = helpObj.optString("labelName", "");
			helpTypeList.add(helpTypeInfo);
		}
		return helpTypeList;
	}
	
	/**
	 * 解析圈子公告推送
	 */
	private void parsedUgcRecommend(IResponse iResponse) {
		// Unlike most parsers here, this one sets result data on any successful response, even one
		// with no body or no "data" key.
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		// Starts as an empty list, so a body without "data" still yields an empty list rather than
		// null.
		List<RecomInfo.MoreViewBean> moreViewArray = new ArrayList<RecomInfo.MoreViewBean>();
		if(json != null ) {
			if(json.has("data")){
				JSONObject dataJson = json.optJSONObject("data");
				// The "moreView" array is handed over as is; the helper handles null and empty
				// arrays.
				moreViewArray = parsedMoreViewBeanList(dataJson.optJSONArray("moreView"));
			}
		}
		iResponse.setResultData(moreViewArray);
	}
	
	/**
	 * 把圈子公告的数据放入对象集合中
	 */
	private List<RecomInfo.MoreViewBean> parsedMoreViewBeanList(JSONArray array){
		// Returns an empty list for a null or empty array, so callers never receive null.
		List<RecomInfo.MoreViewBean> moreViewBeanList = new ArrayList<RecomInfo.MoreViewBean>();
		if(array != null && array.length() > 0){
			for(int i = 0;i<array.length();i++) {
				JSONObject obj = array.optJSONObject(i);
				RecomInfo.MoreViewBean moreViewBean = new RecomInfo.MoreViewBean();
				// optString without a default gives "" for a missing key, and optInt gives 0.
				moreViewBean.title = obj.optString("title");
				moreViewBean.channelName = obj.optString("channelName");
				moreViewBean.likeItTotal = obj.optInt("likeItTotal");
				moreViewBean.commentTotal = obj.optInt("commentTotal");
				moreViewBean.pic = obj.optString("pic");
				// objId and objType are read as ints here, while the other parsers in this class
				// read them as strings.
				moreViewBean.objId = obj.optInt("objId");
				moreViewBean.objType = obj.optInt("objType");
				moreViewBeanList.add(moreViewBean);
			}
		}
		return moreViewBeanList;
	}
	
	/**
	 * 解析评论列表
	 */
	private void parsedUgcListComment(IResponse iResponse) {
		// Same pattern as parsedUgcRecommend: a successful response always gets a list, empty when
		// no body or "data" is present.
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		List<ChildComment> childCommentlist = new ArrayList<ChildComment>();
		if(json != null ) {
			if(json.has("data")){
				JSONObject dataJson = json.optJSONObject("data");
				// The "comments" array uses the nested layout that parsedChildCommentList expects:
				// "user", "comment" and "reviewUser" objects on each element.
				childCommentlist = parsedChildCommentList(dataJson.optJSONArray("comments"));
			}
		}
		iResponse.setResultData(childCommentlist);
	}

	/**
	 * 解析资讯邻里分享的详情数据
	 */
	private void parsedPGCShareDetail(IResponse iResponse) {
		// Produces a PGCShareModelInfo whose user and model parts are each optional.
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		if(json != null ) {
			if(json.has("data")){
				JSONObject dataJson = json.optJSONObject("data");
				PGCShareModelInfo pgcShareModelInfo = new PGCShareModelInfo();
				// When "data" is not an object, the empty PGCShareModelInfo is still set as the
				// result.
				if(dataJson != null) {
					if(dataJson.has("user")){
						UserInfo userInfo = null;
						JSONObject userObj = dataJson.optJSONObject("user");
						userInfo = new UserInfo();
						userInfo.nickName = userObj.optString("nickName", "");
						userInfo.userId = userObj.optString("userId", "");
						// The server's "isAuth" flag goes into authType, and "icon" into ico, the
						// same mapping used by every user object in this class.
						userInfo.authType = userObj.optInt("isAuth");
						userInfo.sex = userObj.optString("sex", "");
						userInfo.ico = userObj.optString("icon", "");
						pgcShareModelInfo.user = userInfo;
					}
					if(dataJson.has("model")){
						JSONObject modelObject = dataJson.optJSONObject("model");
						// A "model" key that holds a non-object is skipped, so
						// pgcShareModelInfo.model stays unset.
						if(modelObject != null) {
							PGCShareModel model = new PGCShareModel();
							model.communityName = modelObject.optString("communityName", "");
							// isPraise and praiseCount are ints that default to 0, while the ids
							// and the type are strings.
							model.isPraise = modelObject.optInt("isPraise", 0);
							model.praiseCount = modelObject.optInt("praiseCount", 0);
							model.shareTitle = modelObject.optString("shareTitle", "");
							model.time = modelObject.optString("time", "");
							model.shareContent = modelObject.optString("shareContent", "");
							model.shareId = modelObject.optString("shareId", "");
							model.sharePicture = modelObject.optString("sharePicture", "");
							model.objId = modelObject.optString("objId", "");
							model.objType = modelObject.optString("objType", "");
							model.channelId = modelObject.optString("channelId", "");
							model.channelName = modelObject.optString("channelName", "");
							pgcShareModelInfo.model = model;
						}
					}
				}
				iResponse.setResultData(pgcShareModelInfo);
			}
		}
	}
	
	/**
	 * 解析个人动态数据
	 */
	private void parsedPersonalDynamics(IResponse iResponse) {
		// Builds a page of the user's own posts with paging counters and a flat list of
		// UGCModelInfo, with no user objects or comments.
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		if(json != null ) {
			if(json.has("data")){
				PersonalUgcInfo personalUgcInfo = new PersonalUgcInfo();
				JSONObject dataJson = json.optJSONObject("data");
				// Missing paging fields default to 0.
				personalUgcInfo.pageNo = dataJson.optInt("pageNo", 0);
				personalUgcInfo.pageSize = dataJson.optInt("pageSize", 0);
				personalUgcInfo.totalPage = dataJson.optInt("totalPage", 0);
				personalUgcInfo.totalSize = dataJson.optInt("totalSize", 0);
				ArrayList<UGCModelInfo> ugcList = new ArrayList<UGCModelInfo>();
				JSONArray dataArray = dataJson.optJSONArray("ugcList");
				if(dataArray != null && dataArray.length() > 0){
					for(int i = 0;i<dataArray.length();i++) {
						JSONObject ugcListObj = dataArray.optJSONObject(i);
						UGCModelInfo ugcModelInfo = new UGCModelInfo();
						ugcModelInfo.commentCount = ugcListObj.optString("commentCount", "");
						ugcModelInfo.communityName = ugcListObj.optString("communityName", "");
						ugcModelInfo.content = ugcListObj.optString("content", "");
						ugcModelInfo.isChange = ugcListObj.optString("isChange", "");
						ugcModelInfo.isPraise = ugcListObj.optString("isPraise", "");
						ugcModelInfo.isShare = ugcListObj.optString("isShare", "");
						ugcModelInfo.objType = ugcListObj.optString("objType", "");
						// praiseCount is read as an int, while commentCount is read as a string.
						ugcModelInfo.praiseCount = ugcListObj.optInt("praiseCount");
						ugcModelInfo.shareId = ugcListObj.optString("shareId", "");
						ugcModelInfo.shareTitle = ugcListObj.optString("shareTitle", "");
						// time is a long that defaults to 0 when absent.
						ugcModelInfo.time = ugcListObj.optLong("time", 0);
						ugcModelInfo.title = ugcListObj.optString("title", "");
						ugcModelInfo.objId = ugcListObj.optString("objId", "");
						// The server keys here are "operatorType", "marketPrice" and "deposit".
						// The neighborhood parsers read the same fields from "operationType",
						// "markerPrice" and "desposit".
						ugcModelInfo.operationType = ugcListObj.optString("operatorType", "");
						ugcModelInfo.markerPrice = ugcListObj.optString("marketPrice","");
						ugcModelInfo.rent = ugcListObj.optString("rent","");
						ugcModelInfo.desposit = ugcListObj.optString("deposit","");
						ugcModelInfo.unitName = ugcListObj.optString("unitName","");
						ugcModelInfo.marketType = ugcListObj.optString("marketType","");
						ugcModelInfo.salePrice = ugcListObj.optString("salePrice","");
						ugcModelInfo.sharePicture = ugcListObj.optString("sharePicture","");
						ugcModelInfo.marketStatus = ugcListObj.optString("marketStatus","");
						ugcModelInfo.isBroadCast = ugcListObj.optInt("isBroadCast");
						ugcModelInfo.contacts = ugcListObj.optString("contacts","");
						ugcModelInfo.tel = ugcListObj.optString("tel","");
						ugcModelInfo.labelId = ugcListObj.optString("labelId","");
						ugcModelInfo.labelName = ugcListObj.optString("labelName","");
						// pgcType defaults to 1, not 0, when the key is absent.
						ugcModelInfo.pgcType = ugcListObj.optInt("pgcType",1);
						ugcModelInfo.channelName = ugcListObj.optString("channelName","");
						ugcModelInfo.channelId = ugcListObj.optString("channelId","");
						//对图片的操作(json数组)
						JSONArray pictureArray = ugcListObj.optJSONArray("picture");
						ArrayList<String> pictureList = new ArrayList<String>();
						if(pictureArray != null && pictureArray.length() > 0){
							for(int j = 0;j<pictureArray.length();j++) {
								// Each picture entry is taken with optString, so a non-string
								// entry becomes its string form and a null entry becomes "".
								pictureList.add(pictureArray.optString(j));
							}
						}
						// An absent or empty "picture" array gives an empty list, never null.
						ugcModelInfo.picture = pictureList;
						ugcList.add(ugcModelInfo);
					}
				}
				personalUgcInfo.ugcList = ugcList;
				iResponse.setResultData(personalUgcInfo);
			}
		}
	}
	
	/**
	 * 解析精彩回顾的具体内容
	 */
	private void parsedRecommendList(IRequest iRequest, IResponse iResponse) {
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		// A null body or a body without a "data" object is neither cached nor parsed.
		json = (JSONObject) iResponse.getNetOriginalData();
		if (json == null || json.optJSONObject("data") == null) {
			return;
		}
		// Caches the whole raw body before parsing, keyed by the "pageLimit" request parameter, so
		// a later UGC_RECOMMEND_LOCAL request can replay it. A later response for the same
		// pageLimit replaces the cached text.
		MenuPreferences.getInstance().setModelInfo("20005/"+(String) ((HashMap<Object, Object>) iRequest.getRequestData()).get("pageLimit"), json.toString());
		if(json.has("data")){
			TopicInfo topicInfo = parsedRecommendInfo(json);
			iResponse.setResultData(topicInfo);
		}
	}
	
	/**
	 * Shared by the network and cache paths. The caller must pass a body whose "data" value is an
	 * object, because dataObj is used without a null check.
	 */
	private TopicInfo parsedRecommendInfo(JSONObject json){
		JSONObject dataObj = json.optJSONObject("data");
		TopicInfo topicInfo = new TopicInfo();
		topicInfo.pageNo = dataObj.optInt("pageNo");
		topicInfo.pageSize = dataObj.optInt("pageSize");
		topicInfo.totalPage = dataObj.optInt("totalPage");
		topicInfo.totalSize = dataObj.optInt("totalSize");
		// The "recommend" array becomes a list of TopicItemInfo in server order; absent or empty
		// gives an empty list.
		JSONArray listArray = dataObj.optJSONArray("recommend");
		ArrayList<TopicItemInfo> topicList = new ArrayList<TopicItemInfo>();
		if(listArray != null && listArray.length() > 0){
			for(int i = 0;i<listArray.length();i++) {
				JSONObject listObj = listArray.optJSONObject(i);
				TopicItemInfo topicItemInfo = new TopicItemInfo();
				topicItemInfo.title = listObj.optString("title", "");
				topicItemInfo.tag = listObj.optString("tag", "");
				topicItemInfo.picture = listObj.optString("picture", "");
				topicItemInfo.objType = listObj.optString("objType", "");
				topicItemInfo.browseCount = listObj.optString("browseCount", "");
				topicItemInfo.content = listObj.optString("content", "");
				topicItemInfo.id = listObj.optString("id", "");
				topicItemInfo.objId = listObj.optString("objId", "");
				topicItemInfo.banner = listObj.optString("banner", "");
				topicItemInfo.label = listObj.optString("label", "");
				// pgcType defaults to 1 when the key is absent, matching the other parsers.
				topicItemInfo.pgcType = listObj.optInt("pgcType",1);
				topicList.add(topicItemInfo);
			}
		}
		topicInfo.list = topicList;
		return topicInfo;
	}
	
	/**
	 * 解析热门的具体内容
	 */
	private void parsedTopLine(IRequest iRequest, IResponse iResponse) {
		// Caches the raw body under the "cityId" request parameter before parsing it, so that
		// UGC_TOP_LINE_LOCAL can rebuild the same list later.
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		if(json != null ) {
			if(json.has("data")){
				// The cache is written only when the body has a "data" key; a body without one
				// leaves any earlier cached value in place.
				MenuPreferences.getInstance().setModelInfo("20004/"+(String) ((HashMap<Object, Object>) iRequest.getRequestData()).get("cityId"), json.toString());
				ArrayList<TopLineInfo> topLineInfoList = parsedTopLineInfo(json);
				iResponse.setResultData(topLineInfoList);
			}
		}
	}
	
	/**
	 * 解析头条的内容
	 */
	private ArrayList<TopLineInfo> parsedTopLineInfo(JSONObject json){
		// Top-line entries come from the "neighborhood" array inside "data", the same key name the
		// feed list uses.
		JSONObject dataJson = json.optJSONObject("data");
		JSONArray listArray = dataJson.optJSONArray("neighborhood");
		ArrayList<TopLineInfo> topLineList = new ArrayList<TopLineInfo>();
		if(listArray != null && listArray.length() > 0){
			for(int i = 0;i<listArray.length();i++) {
				JSONObject listObj = listArray.optJSONObject(i);
				TopLineInfo topLineInfo = new TopLineInfo();
				topLineInfo.objId = listObj.optString("objId", "");
				topLineInfo.picture = listObj.optString("picture", "");
				topLineInfo.tag = listObj.optString("tag", "");
				topLineInfo.title = listObj.optString("title", "");
				topLineInfo.objType = listObj.optString("objType", "");
				// operationType is an int here with default 0, while UGCModelInfo stores it as a
				// string.
				topLineInfo.operationType = listObj.optInt("operationType", 0);
				topLineList.add(topLineInfo);
			}
		}
		return topLineList;
	}
	
	/**
	 * 解析邻里首页的列表数据
	 */
	private void parsedNeighborhoodList(IResponse iResponse) {
		// Parses the neighborhood feed page, including an optional recommended topic, with every
		// item parsed inline rather than through parsedNeighborhoodItemData.
		JSONObject json = null;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		UgcUninterestedPreferences preferences = UgcUninterestedPreferences.getInstance();
		// Read once per response. It is the same string the V1 parser checks against.
		String allReportList = preferences.getUninterestedList();
		if(json != null ) {
			if(json.has("data")){
				JSONObject dataJson = json.optJSONObject("data");
				UGCInfo ugcInfo = new UGCInfo();
				ugcInfo.tips = dataJson.optString("tips", "");
				ugcInfo.pageNo = dataJson.optInt("pageNo");
				ugcInfo.pageSize =  dataJson.optInt("pageSize");
				ugcInfo.totalPage = dataJson.optInt("totalPage");
				ugcInfo.totalSize = dataJson.optInt("totalSize");
				// The server key "isNewDate" is copied into isHasNewDate as a string, "" when
				// absent.
				ugcInfo.isHasNewDate = dataJson.optString("isNewDate");
				// The recommended topic is optional. When present it is kept on ugcInfo and later
				// inserted into the item list.
				if (dataJson.has("reComments")){
					UgcRecommend ugcRecommend = new UgcRecommend();
					JSONObject reCommentsObj = dataJson.optJSONObject("reComments");
					ugcRecommend.topicId = reCommentsObj.optInt("topicId");
					ugcRecommend.holidayName = reCommentsObj.optString("holidayName");
					// onlineTime and createTime are read as longs; the other numeric fields are
					// ints that default to 0.
					ugcRecommend.onlineTime = reCommentsObj.optLong("onlineTime");
					ugcRecommend.topicName = reCommentsObj.optString("topicName");
					ugcRecommend.createTime = reCommentsObj.optLong("createTime");
					ugcRecommend.relevanceNum = reCommentsObj.optInt("relevanceNum");
					ugcRecommend.status = reCommentsObj.optInt("status");
					ugcRecommend.type = reCommentsObj.optInt("type");
					ugcRecommend.userId = reCommentsObj.optInt("userId");
					ugcRecommend.userName = reCommentsObj.optString("userName");
					ugcInfo.ugcRecommend = ugcRecommend;
				}
				JSONArray neighborhoodArray = dataJson.optJSONArray("neighborhood");
				ArrayList<UGCItemInfo> ugcList = new ArrayList<UGCItemInfo>();
				if(neighborhoodArray != null && neighborhoodArray.length() > 0){
					for(int i = 0;i<neighborhoodArray.length();i++) {
						JSONObject neighborhoodObj = neighborhoodArray.optJSONObject(i);
						UGCItemInfo ugcItemInfo = new UGCItemInfo();
						//解析用户对象
						if(neighborhoodObj != null) {
							if(neighborhoodObj.has("user")){
								JSONObject userJson = neighborhoodObj.optJSONObject("user");
								UserInfo userInfo = new UserInfo();
								userInfo.ico = userJson.optString("icon", "");
								userInfo.authType = userJson.optInt("isAuth");
								userInfo.nickName = userJson.optString("nickName", "");
								userInfo.sex = userJson.optString("sex", "");
								userInfo.userId = userJson.optString("userId", "");
								userInfo.levelUrl = userJson.optString("level", "");
								ugcItemInfo.user = userInfo;
							}
							//解析内容对象
							if(neighborhoodObj.has("model")){
								JSONObject modelJson = neighborhoodObj.optJSONObject("model");
								UGCModelInfo ugcModelInfo = new UGCModelInfo();
								ugcModelInfo.commentCount = modelJson.optString("commentCount", "");
								ugcModelInfo.communityName = modelJson.optString("communityName", "");
								ugcModelInfo.communityId = modelJson.optString("communityId", "");
								ugcModelInfo.content = modelJson.optString("content", "");
								ugcModelInfo.id = modelJson.optString("id", "");
								ugcModelInfo.isChange = modelJson.optString("isChange", "");
								ugcModelInfo.isPraise = modelJson.optString("isPraise", "");
								ugcModelInfo.isShare = modelJson.optString("isShare", "");
								ugcModelInfo.objType = modelJson.optString("objType", "");
								ugcModelInfo.praiseCount = modelJson.optInt("praiseCount");
								ugcModelInfo.price = modelJson.optString("price", "");
								ugcModelInfo.shareId = modelJson.optString("shareId", "");
								ugcModelInfo.shareTitle = modelJson.optString("shareTitle", "");
								ugcModelInfo.time = modelJson.optLong("time", 0);
								ugcModelInfo.title = modelJson.optString("title", "");
								ugcModelInfo.objId = modelJson.optString("objId", "");
								ugcModelInfo.operationType = modelJson.optString("operationType", "");
								ugcModelInfo.browseCount = modelJson.optString("browseCount", "");
								ugcModelInfo.markerPrice = modelJson.optString("markerPrice","");
								ugcModelInfo.rent = modelJson.optString("rent","");
								ugcModelInfo.desposit = modelJson.optString("desposit","");
								ugcModelInfo.unitName = modelJson.optString("unitName","");
								ugcModelInfo.marketType = modelJson.optString("marketType","");
								ugcModelInfo.salePrice = modelJson.optString("salePrice","");
								ugcModelInfo.shareContent = modelJson.optString("shareContent","");
								ugcModelInfo.sharePicture = modelJson.optString("sharePicture","");
								ugcModelInfo.marketStatus = modelJson.optString("marketStatus","");
								ugcModelInfo.classId = modelJson.optString("classId","");
								ugcModelInfo.className = modelJson.optString("className","");
								ugcModelInfo.isBroadCast = modelJson.optInt("isBroadCast");
								ugcModelInfo.contacts = modelJson.optString("contacts","");
								ugcModelInfo.tel = modelJson.optString("tel","");
								ugcModelInfo.labelId = modelJson.optString("labelId","");
								ugcModelInfo.labelName = modelJson.optString("labelName","");
								// pgcType defaults to 1, the same default the other parsers use.
								ugcModelInfo.pgcType = modelJson.optInt("pgcType",1);
								ugcModelInfo.channelName = modelJson.optString("channelName","");
								ugcModelInfo.channelId = modelJson.optString("channelId","");
								ugcModelInfo.cName = modelJson.optString("cName","");
								//对图片的操作(json数组)
								JSONArray pictureArray = modelJson.optJSONArray("picture");
								ArrayList<String> pictureList = new ArrayList<String>();
								if(pictureArray != null && pictureArray.length() > 0){
									for(int j = 0;j<pictureArray.length();j++) {
										pictureList.add(pictureArray.optString(j));
									}
								}
								ugcModelInfo.picture = pictureList;
								ugcItemInfo.model = ugcModelInfo;
							}
							//对评论列表的解析
							if(neighborhoodObj.has("comment")){
								JSONArray commentArray = neighborhoodObj.optJSONArray("comment");
								ArrayList<ChildComment> childCommentlist = parsedChildCommentList(commentArray);
								ugcItemInfo.comment = childCommentlist;
							}
							// "more" defaults to 0 when absent.
							ugcItemInfo.more = neighborhoodObj.optInt("more",0);
						}
						// Same "objType/objId," substring check as the V1 parser; for objType "5"
						// and objId "77" the key is "5/77,".
						if(!allReportList.contains(ugcItemInfo.model.objType+"/"+ugcItemInfo.model.objId+",")) {
							ugcList.add(ugcItemInfo);
						}
					}
					// Runs only after filtering and only when at least one item survived. It adds
					// a placeholder item that carries just the recommend data at index 1, the
					// second slot. For a filtered list [A, B, C] the result is [A, R, B, C]; for
					// [A] it is [A, R], since add(1) on a size-1 list appends.
					if(ugcList.size()>0 && ugcInfo.ugcRecommend != null){
						UGCItemInfo itemInfo = new UGCItemInfo();
						itemInfo.ugcRecommend = ugcInfo.ugcRecommend;
						ugcList.add(1,itemInfo);
					}
				}
				// Always a list, possibly empty. An absent "neighborhood" array also skips the
				// recommend insertion.
				ugcInfo.neighborhood = ugcList;
				iResponse.setResultData(ugcInfo);
			}
		}
	}
	
	/**
	 * 解析评论列表
	 */
	private ArrayList<ChildComment> parsedChildCommentList(JSONArray commentArray){
		//对评论列表的解析
		ArrayList<ChildComment> commentList = new ArrayList<ChildComment>();
		// A null or empty array gives an empty list, never null.
		if(commentArray != null && commentArray.length() > 0){
			for(int j = 0;j<commentArray.length();j++){
				JSONObject childJson = commentArray.optJSONObject(j);
				ChildComment childComment = new ChildComment();
				// A non-object element still yields an empty ChildComment, so the output list
				// always has the same length as the input array.
				if(childJson != null) {
					//解析回复者用户信息
					if(childJson.has("user")){
						JSONObject childUserJson = childJson.optJSONObject("user");
						UserInfo childUserInfo = new UserInfo();
						childUserInfo.nickName = childUserJson.optString("nickName", "");
						childUserInfo.sex = childUserJson.optString("sex", "");
						childUserInfo.authType = childUserJson.optInt("isAuth");
						childUserInfo.ico = childUserJson.optString("icon", "");
						childUserInfo.userId = childUserJson.optString("userId", "");
						childComment.user = childUserInfo;
					}
					//解析回复的内容
					if(childJson.has("comment")){
						// The reply text, id and time come from a nested "comment" object, and the
						// id of the comment being answered comes from "sourceCommentId".
						JSONObject commentJson = childJson.optJSONObject("comment");
						ChildCommentInfo childCommentInfo = new ChildCommentInfo();
						childCommentInfo.content = commentJson.optString("content", "");
						childCommentInfo.id = commentJson.optString("id", "");
						childCommentInfo.time = commentJson.optString("time", "");
						// time is kept as a string here, while UGCModelInfo.time is a long.
						childCommentInfo.byReviewId = commentJson.optString("sourceCommentId", "");
						childComment.comment = childCommentInfo;
					}
					//解析被回复的用户信息
					if(childJson.has("reviewUser")){
						// "reviewUser" describes the user being replied to. It is optional, so a
						// top-level comment leaves reviewUser unset.
						JSONObject reviewUserJson = childJson.optJSONObject("reviewUser");
						UserInfo byReviewUserInfo = new UserInfo();
						byReviewUserInfo.ico = reviewUserJson.optString("icon", "");
						byReviewUserInfo.sex = reviewUserJson.optString("sex", "");
						byReviewUserInfo.authType = reviewUserJson.optInt("isAuth");
						byReviewUserInfo.userId = reviewUserJson.optString("userId", "");
						byReviewUserInfo.nickName = reviewUserJson.optString("nickName", "");
						childComment.reviewUser = byReviewUserInfo;
					}
				}
				commentList.add(childComment);
			}
		}
		return commentList;
	}
	
	/**
	 * 用户精彩看点的解析
	 */
	private void parseUGCRecommendThemeList(IResponse iResponse) {
		// Unlike the other parsers, this one nests its work inside a success check rather than
		// returning early; the effect is the same.
		if (iResponse.getResultCode() == 0) {
			JSONObject jsonObject = (JSONObject) iResponse.getNetOriginalData();
			if(jsonObject != null && jsonObject.has("data")){
				JSONObject dataObj = jsonObject.optJSONObject("data");
				UgcRecommendListInfo ugcRecommendListInfo = new UgcRecommendListInfo();
				// The paging counters come from a separate "paginator" object; without it they
				// keep the initial values from UgcRecommendListInfo.
				if(dataObj.has("paginator")){
					JSONObject paginatorObj = dataObj.optJSONObject("paginator");
					ugcRecommendListInfo.pageLimit = paginatorObj.optInt("pageLimit");
					ugcRecommendListInfo.pageNo = paginatorObj.optInt("pageNo");
					ugcRecommendListInfo.totalCount = paginatorObj.optInt("totalCount");
					ugcRecommendListInfo.totalPages = paginatorObj.optInt("totalPages");
				}
				// When "topicList" is absent, ugcRecommendArrayList is never assigned; when
				// present but empty, it becomes an empty list.
				if(dataObj.has("topicList")){
					JSONArray ugcRecommendArray = dataObj.optJSONArray("topicList");
					ArrayList<UgcRecommend> ugcList = new ArrayList<UgcRecommend>();
					if(ugcRecommendArray != null && ugcRecommendArray.length() > 0){
						for(int i = 0;i<ugcRecommendArray.length();i++) {
							JSONObject obj = ugcRecommendArray.optJSONObject(i);
							UgcRecommend ugcRecommend = new UgcRecommend();
							// Only five topic fields are read here, fewer than the recommend
							// object parsed in parsedNeighborhoodList.
							ugcRecommend.onlineTime = obj.optLong("onlineTime");
							ugcRecommend.topicId = obj.optInt("topicId");
							ugcRecommend.holidayName = obj.optString("holidayName");
							ugcRecommend.relevanceNum = obj.optInt("relevanceNum");
							ugcRecommend.topicName = obj.optString("topicName");
							ugcList.add(ugcRecommend);
						}
					}
					ugcRecommendListInfo.ugcRecommendArrayList = ugcList;
				}
				iResponse.setResultData(ugcRecommendListInfo);
			}
		}
	}

	/**
	 * 精彩看点评论列表的解析
	 */
	private void parseUGCRecommendCommentsList(IResponse iResponse) {
		// Same shape as parseUGCRecommendThemeList, but reads the "relevanceList" array into
		// UgcTopicComment entries.
		if (iResponse.getResultCode() == 0) {
			JSONObject jsonObject = (JSONObject) iResponse.getNetOriginalData();
			if(jsonObject != null && jsonObject.has("data")){
				JSONObject dataObj = jsonObject.optJSONObject("data");
				UgcTopicCommentListInfo ugcTopicCommentListInfo = new UgcTopicCommentListInfo();
				// Missing "paginator" leaves the counters at their initial values in
				// UgcTopicCommentListInfo.
				if(dataObj.has("paginator")){
					JSONObject paginatorObj = dataObj.optJSONObject("paginator");
					ugcTopicCommentListInfo.pageLimit = paginatorObj.optInt("pageLimit");
					ugcTopicCommentListInfo.pageNo = paginatorObj.optInt("pageNo");
					ugcTopicCommentListInfo.totalCount = paginatorObj.optInt("totalCount");
					ugcTopicCommentListInfo.totalPages = paginatorObj.optInt("totalPages");
				}
				if(dataObj.has("relevanceList")){
					JSONArray ugcRecommendArray = dataObj.optJSONArray("relevanceList");
					ArrayList<UgcTopicComment> ugcList = new ArrayList<UgcTopicComment>();
					if(ugcRecommendArray != null && ugcRecommendArray.length() > 0){
						for(int i = 0;i<ugcRecommendArray.length();i++) {
							JSONObject obj = ugcRecommendArray.optJSONObject(i);
							UgcTopicComment ugcTopicComment = new UgcTopicComment();
							// The numeric ids are read with optInt and default to 0 when absent.
							ugcTopicComment.recommendId = obj.optInt("recommendId");
							ugcTopicComment.commentTime = obj.optLong("commentTime");
							ugcTopicComment.creator = obj.optString("creator");
							ugcTopicComment.image = obj.optString("image");
							ugcTopicComment.commentContent = obj.optString("commentContent");
							ugcTopicComment.objTitle = obj.optString("objTitle");
							ugcTopicComment.communityId = obj.optInt("communityId");
							ugcTopicComment.communityName = obj.optString("communityName");
							ugcTopicComment.userId = obj.optInt("userId");
							ugcTopicComment.objId = obj.optInt("objId");
							ugcTopicComment.objType = obj.optInt("objType");
							// recommendImage is the only field here given an explicit "" default;
							// the other optString calls also return "" for missing keys.
							ugcTopicComment.recommendImage = obj.optString("recommendImage","");
							ugcList.add(ugcTopicComment);
						}
					}
					ugcTopicCommentListInfo.ugcTopicCommentArrayList = ugcList;
				}
				iResponse.setResultData(ugcTopicCommentListInfo);
			}
		}
	}
	
	
	/**
	 * 解析单一的 邻里首页列表数据
	 */
	private void parsedNeighborhoodSingleData(IResponse iResponse) {
		// Returns one feed item for a single-item query. No uninterested filtering is applied on
		// this path.
		JSONObject json;
		if (iResponse.getResultCode() != 0) {
			return;
		}
		json = (JSONObject) iResponse.getNetOriginalData();
		if(json != null ) {
			if(json.has("data")){
				JSONObject dataJson = json.optJSONObject("data");
				// A "data" value that is not an object sets no result.
				if(dataJson != null){
					UGCItemInfo ugcItemInfo = parsedNeighborhoodItemData(dataJson);
					iResponse.setResultData(ugcItemInfo);
				}
			}
		}
	}
	
	/**
	 * 针对一条邻里首页数据解析
	 */
	private UGCItemInfo parsedNeighborhoodItemData(JSONObject jsonObj){
		// Shared by the V1 list and the single-item query. It reads user, model and comment parts,
		// each optional, and an absent part leaves its field unset.
		UGCItemInfo ugcItemInfo = new UGCItemInfo();
		//解析用户对象
		if(jsonObj.has("user")){
			JSONObject userJson = jsonObj.optJSONObject("user");
			UserInfo userInfo = new UserInfo();
			userInfo.ico = userJson.optString("icon", "");
			userInfo.authType = userJson.optInt("isAuth");
			userInfo.nickName = userJson.optString("nickName", "");
			userInfo.sex = userJson.optString("sex", "");
			userInfo.userId = userJson.optString("userId", "");
			// The server's "level" value is stored in levelUrl.
			userInfo.levelUrl = userJson.optString("level", "");
			ugcItemInfo.user = userInfo;
		}
		//解析内容对象
		if(jsonObj.has("model")){
			JSONObject modelJson = jsonObj.optJSONObject("model");
			UGCModelInfo ugcModelInfo = new UGCModelInfo();
			ugcModelInfo.commentCount = modelJson.optString("commentCount", "");
			ugcModelInfo.communityName = modelJson.optString("communityName", "");
			ugcModelInfo.content = modelJson.optString("content", "");
			ugcModelInfo.id = modelJson.optString("id", "");
			ugcModelInfo.isChange = modelJson.optString("isChange", "");
			ugcModelInfo.isPraise = modelJson.optString("isPraise", "");
			ugcModelInfo.isShare = modelJson.optString("isShare", "");
			ugcModelInfo.objType = modelJson.optString("objType", "");
			ugcModelInfo.praiseCount = modelJson.optInt("praiseCount");
			ugcModelInfo.price = modelJson.optString("price", "");
			ugcModelInfo.shareId = modelJson.optString("shareId", "");
			ugcModelInfo.shareTitle = modelJson.optString("shareTitle", "");
			// Uses optLong without a default, which still gives 0 when "time" is missing.
			ugcModelInfo.time = modelJson.optLong("time");
			ugcModelInfo.title = modelJson.optString("title", "");
			ugcModelInfo.objId = modelJson.optString("objId", "");
			ugcModelInfo.operationType = modelJson.optString("operationType", "");
			ugcModelInfo.browseCount = modelJson.optString("browseCount", "");
			ugcModelInfo.markerPrice = modelJson.optString("markerPrice","");
			ugcModelInfo.rent = modelJson.optString("rent","");
			ugcModelInfo.desposit = modelJson.optString("desposit","");
			ugcModelInfo.unitName = modelJson.optString("unitName","");
			ugcModelInfo.marketType = modelJson.optString("marketType","");
			ugcModelInfo.salePrice = modelJson.optString("salePrice","");
			ugcModelInfo.shareContent = modelJson.optString("shareContent","");
			ugcModelInfo.sharePicture = modelJson.optString("sharePicture","");
			ugcModelInfo.marketStatus = modelJson.optString("marketStatus","");
			ugcModelInfo.labelId = modelJson.optString("labelId","");
			ugcModelInfo.labelName = modelJson.optString("labelName","");
			// Unlike the inline list parser, this one reads no pgcType, channel, class or
			// communityId fields, so those stay at their initial values.
			ugcModelInfo.isBroadCast = modelJson.optInt("isBroadCast");
			//对图片的操作(json数组)
			JSONArray pictureArray = modelJson.optJSONArray("picture");
			ArrayList<String> pictureList = new ArrayList<String>();
			if(pictureArray != null && pictureArray.length() > 0){
				for(int j = 0;j<pictureArray.length();j++) {
					pictureList.add(pictureArray.optString(j));
				}
			}
			ugcModelInfo.picture = pictureList;
			ugcItemInfo.model = ugcModelInfo;
		}
		//对评论列表的解析
		if(jsonObj.has("comment")){
			// Comments here are flat: the text and the "user" object sit directly on each element,
			// with no nested "comment" or "reviewUser" objects.
			JSONArray commentArray = jsonObj.optJSONArray("comment");
			ArrayList<ChildComment> commentList = new ArrayList<ChildComment>();
			if(commentArray != null && commentArray.length() > 0){
				for(int j = 0;j<commentArray.length();j++) {
					JSONObject commentObj = commentArray.optJSONObject(j);
					ChildComment childComment = new ChildComment();
					// A ChildCommentInfo is attached even when "content" is missing, in which case
					// its content is "".
					ChildCommentInfo commentInfo = new ChildCommentInfo();
					commentInfo.content = commentObj.optString("content", "");
					childComment.comment = commentInfo;
					if(commentObj.has("user")){
						JSONObject commentUserObj = commentObj.optJSONObject("user");
						UserInfo commentUserInfo = new UserInfo();
						commentUserInfo.userId = commentUserObj.optString("userId", "");
						commentUserInfo.sex = commentUserObj.optString("sex", "");
						commentUserInfo.nickName = commentUserObj.optString("nickName", "");
						commentUserInfo.ico = commentUserObj.optString("icon", "");
						commentUserInfo.authType = commentUserObj.optInt("isAuth");
						childComment.user = commentUserInfo;
					}
					// Every element adds one entry, so the list length matches the array length.
					commentList.add(childComment);
				}
			}
			ugcItemInfo.comment = commentList;
		}
		return ugcItemInfo;
	}
}
