/*
 * Maps UGC request action ids to relative service paths and request options. Each public constant
 * is an action id taken from id(). build receives one of them as requestId and picks its path in
 * an if/else chain, so a new action needs both a constant and a branch there. Only SUBMIT_REPORT
 * and UGC_STEPORTOP post JSON with a Content-Type header; the other branches set only the url.
 */
package com.bralevan.model.social.module.ugc.action;

import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class UGCActionType extends BaseRequestBuilder{

	/**
	 * Passes the action id and its extra data unchanged to the base builder.
	 */
	public UGCActionType(int actionId, Object reserveData) {
		super(actionId, reserveData);
	}
	
	/***推荐首页 头条*/
	public static final int UGC_TOP_LINE = id();
	
	// 社区 全部
	public static final int	UGC_NEIGHBORHOOD_LIST_V1 = id();
	
	/***请求UGC附近*/
	public static final int UGC_NEIGHBORHOOD_LIST = id();

	/***加载更多UGC附近*/
	public static final int UGC_NEIGHBORHOOD_LIST_MORE = id();
	
	/***PGC转发*/
	public static final int UGC_PGC_SHARE = id();
	
	/***本社区*/
	public static final int UGC_TOP_LINE_LOCAL = id();

	/***同 城*/
	public static final int UGC_RECOMMEND_LOCAL = id();
	
	/***关注*/
	public static final int UGC_RECOMMEND = id();
	
	/**** 个人动态*/
	public static final int GET_PERSONAL_DYNAMICS = id();
	
	/***提交举报*/
	public static final int SUBMIT_REPORT = id();
	
	/** 评论列表 */
	public static final int UGC_COMMENT_LIST = id();
	
	/** 点赞点踩 */
	public static final int UGC_STEPORTOP = id();
	/** 推荐首页*/
	public static final int UGC_RECOMMEND_LIST = id();
	
	/** UGC乡里版约帮发起类型列表*/
	public static final int HELP_TYPE_LIST = id();
	
	/** 话题列表*/
	public static final int UGC_RECOMMEND_THEME_LIST = id();
	
	/** 推荐评论列表*/
	public static final int UGC_RECOMMEND_COMMENTS_LIST = id();
	
	/** UGC单条记录查询*/
	public static final int UGC_SINGLE_QUERY = id();
	
	@Override
	public void build(int requestId, Object reserveData) {
		// The header builder is made on every call but attached only in the two postJson branches.
		Headers.Builder headers = new Headers.Builder();
		headers.add("Content-Type", "application/json");
		// UGC_TOP_LINE_LOCAL and UGC_RECOMMEND_LOCAL have no branch, so for them build ends
		// without calling url.
		if(SUBMIT_REPORT == requestId){
			url("cms-api/report/reportAdd").postJson().headers(headers);
		}else if(UGC_NEIGHBORHOOD_LIST == requestId ||  UGC_NEIGHBORHOOD_LIST_MORE == requestId){
			// build gives the first-load and load-more ids this same path.
			url("cms-api/api/v2/queryNeighborhoodMore?");
		}else if(UGC_TOP_LINE == requestId){
			url("cms-api/bbs/queryNeighborhood?");
		}else if(UGC_PGC_SHARE == requestId){
			url("cms-api/bbs/forward?");
		}else if(UGC_RECOMMEND == requestId){
			url("cms-api/api/v2/queryRecommend?");
		}else if(GET_PERSONAL_DYNAMICS == requestId){
			url("cms-api/api/v2/queryUGCByUserId?");
		}else if(UGC_COMMENT_LIST == requestId){
			url("cms-api/api/v2/queryComments?");
		}else if(UGC_STEPORTOP == requestId){
			url("cms-api/api/v3/commentAgreeOrDisagree").postJson().headers(headers);	
		}else if(UGC_RECOMMEND_LIST == requestId){
			url("cms-api/api/v2/recommend?");
		}else if(HELP_TYPE_LIST == requestId){
			// Unlike the other GET paths here, this one has no trailing "?".
			url("cms-api/api/v4/getLabelList");
		}else if(UGC_RECOMMEND_THEME_LIST == requestId){
			url("cms-api/topic/queryTopicAppPage?");
		}else if(UGC_RECOMMEND_COMMENTS_LIST == requestId){
			url("cms-api/topic/queryRecommendPage?");
		}else if(UGC_SINGLE_QUERY == requestId){
			url("ugc-pgc/api/v4/queryNeighborhoodSingle?");
		}else if(UGC_NEIGHBORHOOD_LIST_V1 == requestId){
			// UGC_NEIGHBORHOOD_LIST_V1 uses the bbs path, while UGC_NEIGHBORHOOD_LIST uses the
			// api/v2 path of the same name.
			url("cms-api/bbs/queryNeighborhoodMore?");
		}
	}
}
