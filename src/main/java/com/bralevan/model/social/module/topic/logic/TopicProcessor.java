/*
 * Turns the raw JSON of topic responses into model objects and stores them on the response as its
 * result data. processBusiness reads the request's action id and passes the response to one
 * parser. Three of the parsers build TalkSquareItemInfo lists through parsedSquareItemInfo. The
 * detail parser builds a TopicDetailInfo with its model and hot-topic list. Every parser acts only
 * when the result code is 0, so a failed response keeps whatever result data it already had.
 */
package com.bralevan.model.social.module.topic.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.social.module.topic.action.TopicActionType;
import com.bralevan.model.social.module.topic.model.HotTopicInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.model.social.module.topic.model.TopicDetailInfo;
import com.bralevan.model.social.module.topic.model.TopicDetailModelInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicProcessor extends BaseHttpProcessor {

	private static TopicProcessor sSingleton;
	
	/**
	 * Synchronized, so concurrent first calls reach the base lookup one at a time; the cast throws
	 * ClassCastException if that lookup returns any other type.
	 */
	public synchronized static TopicProcessor getInstance(){
		return (TopicProcessor) getInstance(TopicProcessor.class);
	}
	
	/**
	 * Ties this processor to TopicActionType, whose action ids processBusiness compares against
	 * below.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return TopicActionType.class;
	}
	
	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// An action id that matches no branch leaves the response untouched.
		int actionId = request.getActionId();
		if(actionId == TopicActionType.UGC_TOPIC_DETAIL){//话题详情
			parsedTopicDetail(response);
		}else if(actionId == TopicActionType.TALK_SQUARE_HOT){//聊天广场管理页面
			parsedTalkSquareHotList(response);
		}else if(actionId == TopicActionType.TALK_SQUARE_TOP){//聊聊广场标签
			parsedTalkSquareTopList(response);
		}else if(actionId == TopicActionType.TOPIC_LIST){//加载话题列表
			parsedTopicList(response);
		}
	}
	/**
	 * 解析话题列表数据
	 */
	private void parsedTopicList(IResponse response){
		// Reads a paged topic list from data.topicList. A body without a "data" key still yields
		// an info with every count 0 and a null mList. A "data" value that is not an object is
		// replaced by an empty one, which gives counts of 0 and an empty list. Example:
		// {"data":{"pageNo":2,"topicList":[{}]}} gives pageNo 2, pageSize 0 and one item.
		if(response.getResultCode()==0){
			JSONObject data = (JSONObject) response.getNetOriginalData();
			TalkSquareInfo info = new TalkSquareInfo();
			if(data!=null){
				if(data.has("data")){
					JSONObject dataObject = data.optJSONObject("data");
					if(dataObject==null) dataObject = new JSONObject();
					info.pageNo = dataObject.optInt("pageNo",0);
					info.pageSize = dataObject.optInt("pageSize",0);
					info.totalPage = dataObject.optInt("totalPage",0);
					info.totalSize = dataObject.optInt("totalSize",0);
					JSONArray arr = dataObject.optJSONArray("topicList");
					info.mList= parsedSquareItemInfo(arr);
				}
			}
			response.setResultData(info);
		}
	}
	
	/**
	 * 解析聊聊广场置顶标签数据
	 */
	private void parsedTalkSquareTopList(IResponse response){
		// The result is a plain list rather than a TalkSquareInfo. It stays empty when "data" is
		// absent or not an object, or when "topic" is missing.
		if(response.getResultCode()==0){
			JSONObject data = (JSONObject) response.getNetOriginalData();
			ArrayList<TalkSquareItemInfo> mList = new ArrayList<TalkSquareItemInfo>();
			if(data!=null){
				if(data.optJSONObject("data")!=null){
					JSONObject dataObject = data.optJSONObject("data");
					JSONArray arr = dataObject.optJSONArray("topic");
					mList= parsedSquareItemInfo(arr);
				}
			}
			response.setResultData(mList);
		}
	}
	
	/**
	 * 解析聊聊广场管理页面更多数据列表
	 */
	private void parsedTalkSquareHotList(IResponse response){
		// Same steps as parsedTopicList, but the items are read from data.topic instead of
		// data.topicList.
		if(response.getResultCode()==0){
			JSONObject data = (JSONObject) response.getNetOriginalData();
			TalkSquareInfo info = new TalkSquareInfo();
			if(data!=null){
				if(data.has("data")){
					JSONObject dataObject = data.optJSONObject("data");
					if(dataObject==null) dataObject = new JSONObject();
					info.pageNo = dataObject.optInt("pageNo",0);
					info.pageSize = dataObject.optInt("pageSize",0);
					info.totalPage = dataObject.optInt("totalPage",0);
					info.totalSize = dataObject.optInt("totalSize",0);
					JSONArray arr = dataObject.optJSONArray("topic");
					info.mList= parsedSquareItemInfo(arr);
				}
			}
			response.setResultData(info);
		}
	}
	
	/**
	 * Returns an empty list, never null, for a null or empty array, so callers can assign the
	 * result straight to mList. Missing string fields become "", a missing isParticipation becomes
	 * "0" and a missing pgcType becomes 1.
	 */
	private ArrayList<TalkSquareItemInfo> parsedSquareItemInfo(JSONArray arr){
		ArrayList<TalkSquareItemInfo> mList = new ArrayList<TalkSquareItemInfo>();
		if(arr!=null && arr.length()>0){
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.optJSONObject(i);
				TalkSquareItemInfo informationListItemEntity = new TalkSquareItemInfo();
				informationListItemEntity.banner = obj.optString("banner","");
				informationListItemEntity.title = obj.optString("title","");
				informationListItemEntity.objId = obj.optString("objId","");
				informationListItemEntity.objType = obj.optString("objType","");
				informationListItemEntity.label = obj.optString("label","");
				informationListItemEntity.pgcType = obj.optInt("pgcType",1);
				informationListItemEntity.isParticipation = obj.optString("isParticipation","0");
				informationListItemEntity.quizTypeId = obj.optString("quizTypeId","");
				mList.add(informationListItemEntity);
			}
		}
		return mList;
	}
	
	/**
	 * 解析话题详情数据
	 */
	private void parsedTopicDetail(IResponse response){
		// Result data is set only when the body has a "data" key. A "data" value that is not an
		// object leaves both model and hotTopic null, and a missing "model" or "hotTopic" key
		// leaves just that field null.
		if(response.getResultCode()==0){
			JSONObject data = (JSONObject) response.getNetOriginalData();
			if(data!=null){
				if(data.has("data")){
					JSONObject dataObj = data.optJSONObject("data");
					TopicDetailInfo info = new TopicDetailInfo();
					if(dataObj!=null){
						if(dataObj.has("model")){
							JSONObject modelObj = dataObj.optJSONObject("model");
							TopicDetailModelInfo model = new TopicDetailModelInfo();
							model.content = modelObj.optString("content","");
							model.id = modelObj.optString("id","");
							model.objType = modelObj.optString("objType","");
							JSONArray pictureArr = modelObj.optJSONArray("picture");
							ArrayList<String> picture = new ArrayList<String>();
							// Picture entries keep the array's order; a missing or empty picture
							// array gives an empty list rather than null.
							if(pictureArr!=null && pictureArr.length()>0){
								for(int i = 0;i<pictureArr.length();i++){
									picture.add(pictureArr.optString(i));
								}
							}
							model.picture = picture;
							model.title = modelObj.optString("title","");
							model.tag = modelObj.optString("tag","");
							model.objId = modelObj.optString("objId","");
							model.quizTypeId = modelObj.optString("quizTypeId","");
							model.pgcType = modelObj.optInt("pgcType",1);
							info.model = model;
						}
						if(dataObj.has("hotTopic")){
							JSONArray hotArr = dataObj.optJSONArray("hotTopic");
							ArrayList<HotTopicInfo> hotList = new ArrayList<HotTopicInfo>();
							// Each hot topic keeps only its id and title, with "" for either one
							// that is missing; an empty array gives an empty hotTopic list rather
							// than null.
							if(hotArr!=null && hotArr.length()>0){
								for(int i = 0;i<hotArr.length();i++){
									JSONObject hotObj = hotArr.optJSONObject(i);
									HotTopicInfo hot = new HotTopicInfo();
									hot.id = hotObj.optString("id","");
									hot.title = hotObj.optString("title","");
									hotList.add(hot);
								}
							}
							info.hotTopic = hotList;
						}
					}
					response.setResultData(info);
				}
			}
		}
	}
	
}
