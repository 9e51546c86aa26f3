/*
 * Turns raw JSON responses for picture-set lists, picture-set detail, channel PGC lists, "see
 * more" lists and quiz types into model objects, and stores them on the response as result data.
 * processBusiness receives a request and its response, switches on the request's action id, and
 * hands the response to one parse step. Most of those steps act only when the result code is 0.
 * The quiz-type network branch also writes the raw data JSON into MenuPreferences under a key
 * built from the request's isPgcType. The local quiz-type action reads that same key back and
 * parses the stored text instead of network data.
 */
package com.bralevan.model.social.module.pgc.logic;

import com.bralevan.model.base.preferences.MenuPreferences;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.social.module.pgc.action.PicorialRequestSetting;
import com.bralevan.model.social.module.pgc.enums.PgcModeEnums;
import com.bralevan.model.social.module.pgc.model.PGCV2Model;
import com.bralevan.model.social.module.pgc.model.PictorialInfo;
import com.bralevan.model.social.module.pgc.model.PictorialListInfo;
import com.bralevan.model.social.module.pgc.model.PictorialMoreViewItemInfo;
import com.bralevan.model.social.module.pgc.model.QuizTypeInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集数据处理入口
 */
public class PictorialProcessor extends BaseHttpProcessor{
	
	private static PictorialProcessor sSingleton;
	private static final String TAG = "PictorialProcessor";
	
	/**
	 * Delegates to the inherited class-keyed getInstance and casts the result to this class;
	 * static synchronized means the call holds the PictorialProcessor.class lock throughout.
	 */
	public static synchronized PictorialProcessor getInstance() {
		return (PictorialProcessor) getInstance(PictorialProcessor.class);
	}

	/**
	 * Names PicorialRequestSetting as the settings class; processBusiness compares action ids
	 * against its constants.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return PicorialRequestSetting.class;
	}

	/**
	 * Three list actions share one parser because they are read with the same
	 * pageNo/pageSize/pictorialList shape. An action id that matches no branch leaves the response
	 * untouched. The LOAD_QUIZ_TYPE branch is written inline because it needs the request as well
	 * as the response to build its cache key.
	 */
	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		if (actionId == PicorialRequestSetting.PICTORIAL_LIST
				|| actionId == PicorialRequestSetting.RECOMMEND_PICTORIAL_LIST
				|| actionId == PicorialRequestSetting.NEW_TALK_LIST
				) {
			parsedPictorialList(response);			
		}else if(actionId == PicorialRequestSetting.PICTORIAL_DETAIL){
			parsedPictorialDetail(response);
		}else if(PicorialRequestSetting.CHANNEL_DETAIL_AND_LIST == actionId){// 社区=》PGC列表
			parseChannelDetailList(response);
		}else if(actionId == PicorialRequestSetting.RECOMMENT_PGC_LIST){// 详情查看更多的列表
			parsedPictorialMoreView(response);
		}else if(actionId == PicorialRequestSetting.LOAD_QUIZ_TYPE ){
			// If the payload has no "data" object, nothing is parsed or cached.
			JSONObject data = ((JSONObject)response.getNetOriginalData()).optJSONObject("data");
			if (data == null) {
				return;
			}
			List<QuizTypeInfo> list = parsedQuizTypeInfo(data);
			
			// The request data must be a HashMap holding a String under "isPgcType"; if that key
			// is missing, the value is null and the key becomes "20006/null".
			String isPgcType = (String) ((HashMap) request.getRequestData()).get("isPgcType");
			// For example, isPgcType "1" gives key "20006/1". parsedQuizTypeLocal builds the
			// identical string, so the two must change together or the local load stops finding
			// the cached text.
			String tag = "20006/" + isPgcType; 
			// The whole data object is cached as text, not the parsed list, so the local path can
			// run parsedQuizTypeInfo on it again. Unlike most branches, this one does not check
			// the result code before parsing and caching.
			MenuPreferences.getInstance().setModelInfo(tag, data.toString());
			
			response.setResultData(list);
		}else if(actionId == PicorialRequestSetting.LOAD_QUIZ_TYPE_LOCAL){
			parsedQuizTypeLocal(request,response);
		}
	}

	/**
	 * Rebuilds the quiz-type list from the text stored by the LOAD_QUIZ_TYPE branch and sets
	 * result code 0 itself. If the stored text is not valid JSON, the JSONException is printed and
	 * neither result data nor result code is set.
	 */
	private void parsedQuizTypeLocal(IRequest request, IResponse response) {
		try {
			String isPgcType = (String) ((HashMap) request.getRequestData()).get("isPgcType");
			String tag = "20006/" + isPgcType;
			String text = MenuPreferences.getInstance().getModelInfo(tag);
			JSONObject jsonObject = new JSONObject(text);

			List<QuizTypeInfo> list = parsedQuizTypeInfo(jsonObject);
			response.setResultData(list);
			response.setResultCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 解析问答内容
	 */
	private List<QuizTypeInfo> parsedQuizTypeInfo(JSONObject data) {
		// Returns an empty list, never null, when quizTypeList is missing, is not an array, or is
		// empty. Each element is cast to JSONObject; a missing id becomes 0 and a missing url or
		// quizDesc becomes "".
		JSONArray array = data.optJSONArray("quizTypeList");
		List<QuizTypeInfo> list = new ArrayList<QuizTypeInfo>();
		if(array != null && array.length() > 0){
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				QuizTypeInfo info = new QuizTypeInfo();
				info.id = obj.optInt("id");
				info.url = obj.optString("url","");
				info.quizDesc = obj.optString("quizDesc","");
				list.add(info);
			}
		}
		return list;
	}

	// 具体看更多列表ui
	private void parsedPictorialMoreView(IResponse response) {
		// Acts only on result code 0. It maps each moreView entry to a PictorialMoreViewItemInfo,
		// keeping counts as strings, and sets the list as result data even when the list is empty.
		if (response.getResultCode() == 0) {
			JSONObject obj = ((JSONObject)response.getNetOriginalData()).optJSONObject("data");
			JSONArray array = obj.optJSONArray("moreView");
			ArrayList<PictorialMoreViewItemInfo> list = new ArrayList<PictorialMoreViewItemInfo>();
			if(array != null && array.length() > 0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					PictorialMoreViewItemInfo info = new PictorialMoreViewItemInfo();
					info.title = o.optString("title","");
					info.channelName = o.optString("channelName","");
					info.likeItTotal = o.optString("likeItTotal","");
					info.commentTotal = o.optString("commentTotal","");
					info.pic = o.optString("pic","");
					info.objId = o.optString("objId","");
					info.objType= o.optString("objType","");
					// Each item's style is fixed here to SMALL_ONE_PIC; no field of the entry is
					// read for the style.
					info.styleType = PgcModeEnums.SMALL_ONE_PIC.value();
					list.add(info);
				}
			}
			response.setResultData(list);
		}
	}

	private void parsedPictorialDetail(IResponse response) {
		// Result data is set only when the code is 0, data exists, and data.pictorial is a JSON
		// object; in every other case the response gets no result data. Missing ints become 0,
		// most missing strings become "", and isRecommend, lineTime and activityStatus default to
		// "0".
		if (response.getResultCode() == 0) {
			JSONObject data = ((JSONObject)response.getNetOriginalData()).optJSONObject("data");
			if(data != null){
				if(data.has("pictorial")){
					if(data.optJSONObject("pictorial") != null){
						JSONObject pictorial = data.optJSONObject("pictorial");
						PictorialInfo info = new PictorialInfo();
						info.browseTotal = pictorial.optInt("browseTotal",0);
						info.commentTotal = pictorial.optInt("commentTotal",0);
						info.pictorialDesc = pictorial.optString("pictorialDesc","");
						info.pictorialId = pictorial.optInt("pictorialId",0);
						info.pictorialTitle = pictorial.optString("pictorialTitle","");
						info.pictorialUrl = pictorial.optString("pictorialUrl","");
						info.quizTypeId = pictorial.optInt("quizTypeId",0);
						info.type = pictorial.optString("type","");
						info.isRecommend = pictorial.optString("isRecommend","0");
						info.isPraise = pictorial.optInt("isPraise",0);
						info.isCollect = pictorial.optInt("isCollect",0);
						info.praiseTotal = pictorial.optInt("praiseTotal",0);
						info.newPictorialPic = pictorial.optString("newPictorialPic","");

						info.author = pictorial.optString("author","");
						info.source = pictorial.optString("source","");
						info.linkMode = pictorial.optString("linkMode","");
						info.linkModules = pictorial.optString("linkModules","");
						info.linkDetail = pictorial.optString("linkDetail","");
						info.lab = pictorial.optString("lab","");
						// optInt without an explicit fallback still gives 0 for a missing
						// pictorialStyle.
						info.pictorialStyle = pictorial.optInt("pictorialStyle");
						info.img = pictorial.optString("img","");
						info.labDesc = pictorial.optString("labDesc","");
						info.prizeContent = pictorial.optString("prizeContent","");
						info.pictorialContent = pictorial.optString("pictorialContent","");
						// optString without a fallback gives "" for a missing isShade or status,
						// the same as the explicit "" defaults elsewhere.
						info.isShade = pictorial.optString("isShade");
						info.status = pictorial.optString("status");
						info.lineTime = pictorial.optString("lineTime","0");
						info.activityStatus = pictorial.optString("activityStatus","0");

						info.channelIcon = pictorial.optString("channelIcon","");
						info.channelId = pictorial.optString("channelId","");
						info.channelName = pictorial.optString("channelName","");
						
						info.likeItTotal= pictorial.optInt("likeItTotal",0);
						info.advIdent= pictorial.optInt("advIdent",0);
						
						response.setResultData(info);
					}
				}					
			}
		}
	}
	
	/**
	 * 解析图集列表或图集推荐列表或图集最新
	 * 
	 * @param response
	 */
	private void parsedPictorialList (IResponse response){
		// On code 0, copies the paging counters and each pictorialList entry into a
		// PictorialListInfo. The item list is always set, and is empty when the array is missing
		// or empty.
		if (response.getResultCode() == 0) {
			JSONObject data = ((JSONObject)response.getNetOriginalData()).optJSONObject("data");
			PictorialListInfo info = new PictorialListInfo();
			info.pageNo = data.optInt("pageNo",0);
			info.pageSize = data.optInt("pageSize",0);
			info.totalPage = data.optInt("totalPage",0);
			JSONArray array = data.optJSONArray("pictorialList");
			List<PictorialInfo> pictorialInfoList = new ArrayList<PictorialInfo>();
			if(array != null && array.length() > 0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					// List items read quizTypeTitle, createTime and url, which the detail parser
					// skips. They never read isCollect, prizeContent, pictorialContent, the
					// channel fields, likeItTotal or advIdent, so those keep Java defaults (null
					// or 0).
					PictorialInfo pictorial = new PictorialInfo();
					pictorial.browseTotal = obj.optInt("browseTotal",0);
					pictorial.commentTotal = obj.optInt("commentTotal",0);
					pictorial.pictorialDesc = obj.optString("pictorialDesc","");
					pictorial.pictorialId = obj.optInt("pictorialId",0);
					pictorial.pictorialTitle = obj.optString("pictorialTitle","");
					pictorial.pictorialUrl = obj.optString("pictorialUrl","");
					pictorial.type = obj.optString("type","");
					pictorial.quizTypeTitle = obj.optString("quizTypeTitle","");
					pictorial.quizTypeId = obj.optInt("quizTypeId",0);
					pictorial.isRecommend = obj.optString("isRecommend","0");
					pictorial.isPraise = obj.optInt("isPraise",0);
					pictorial.praiseTotal = obj.optInt("praiseTotal",0);
					pictorial.newPictorialPic = obj.optString("newPictorialPic","");
					pictorial.createTime = obj.optString("createTime","0");
					pictorial.author = obj.optString("author","");
					pictorial.source = obj.optString("source","");
					pictorial.linkMode = obj.optString("linkMode","");
					pictorial.linkModules = obj.optString("linkModules","");
					pictorial.linkDetail = obj.optString("linkDetail","");
					pictorial.lab = obj.optString("lab","");
					pictorial.pictorialStyle = obj.optInt("pictorialStyle");
					pictorial.img = obj.optString("img","");
					pictorial.labDesc = obj.optString("labDesc","");
					pictorial.url= obj.optString("url","");
					pictorial.isShade= obj.optString("isShade");
					pictorial.status= obj.optString("status");
					pictorial.lineTime = obj.optString("lineTime","0");
					pictorial.activityStatus = obj.optString("activityStatus","0");
					pictorialInfoList.add(pictorial);
				}
			}
			info.pictorialInfoList = pictorialInfoList;
			response.setResultData(info);
		}
	}
	
	/**
	 * 解析圈子列表和圈子详情进入pgc
	 * 
	 * @param response
	 */
	private void parseChannelDetailList(IResponse response) {
		// Passes the whole payload, not only its data object, to PGCV2Model.fromJson and keeps
		// just the DataBean; the parsed code and message are dropped. The stored DataBean is never
		// null, because DataBean.fromJson creates one even when data is missing.
		if (response.getResultCode() == 0) {
			JSONObject data = (JSONObject) response.getNetOriginalData();
			PGCV2Model model = PGCV2Model.fromJson(data);
			response.setResultData(model.getData());
		}
	}

}
