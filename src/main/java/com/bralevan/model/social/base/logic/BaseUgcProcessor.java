package com.bralevan.model.social.base.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.social.base.action.BaseUgcRequestSetting;
import com.bralevan.model.social.base.model.CommentInfo;
import com.bralevan.model.social.module.ugc.model.ChildComment;
import com.bralevan.model.social.module.ugc.model.ChildCommentInfo;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.bralevan.model.social.module.ugc.model.ParentCommentInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses responses for the action ids in BaseUgcRequestSetting; other ids are ignored and their
 * responses keep no result data.
 */
public class BaseUgcProcessor extends BaseHttpProcessor {

	/**
	 * synchronized so concurrent first calls share one instance from the base registry.
	 */
	public static synchronized BaseUgcProcessor getInstance() {
		return (BaseUgcProcessor) getInstance(BaseUgcProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return BaseUgcRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {

		int actionId = request.getActionId();
		// Dispatch must stay in step with the ids BaseUgcRequestSetting builds urls for.
		if (actionId == BaseUgcRequestSetting.UGC_QUERY_COMMENTS) {
			parsedQueryComments(response);
		} else if (actionId == BaseUgcRequestSetting.PICTORIAL_HOT_COMMENT_LIST) {
			parsedHotComments(response);
		} else if (actionId == BaseUgcRequestSetting.UGC_CHILD_COMMENT_LIST) {
			parsedChildComments(response);
		} else if (actionId == BaseUgcRequestSetting.GET_UGC_REPORT_LIST) {
			parsedReportList(response);
		}

	}

	private void parsedReportList(IResponse response) {
		// Non-zero result codes leave result data unset, so callers must check the code first.
		if (response.getResultCode() == 0) {
			ArrayList<ViewDataInfo> reports = new ArrayList<ViewDataInfo>();
			JSONObject data = (JSONObject) response.getNetOriginalData();
			if (data != null && data.has("data")) {
				JSONObject result = data.optJSONObject("data");
				JSONArray array = result.optJSONArray("resultList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject  json = array.optJSONObject(i);
						ViewDataInfo info = new ViewDataInfo();
						info.id = json.optString("code","");
						info.name = json.optString("name","");
						info.desc = json.optString("value","");
						reports.add(info);
					}
					
				}
			}
			// Set even when data or resultList is absent, so success always yields a list,
			// possibly empty.
			response.setResultData(reports);
		}
	}

	private void parsedChildComments(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			// Without a "data" object no result data is set, unlike the report list which falls
			// back to an empty list.
			if (json != null && json.has("data")) {
				JSONObject json2 = json.optJSONObject("data");
				response.setResultData(parsedChildComments(json2
						.optJSONArray("childComments")));
			}

		}
	}

	private void parsedHotComments(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			if (json != null && json.has("data")) {
				JSONObject json2 = json.optJSONObject("data");
				// Hot comments return the bare list, while query comments wrap it with paging in
				// CommentInfo.
				response.setResultData(parsedComments(json2));
			}

		}

	}

	private void parsedQueryComments(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			if (json != null && json.has("data")) {
				CommentInfo commentInfo = new CommentInfo();
				JSONObject json2 = json.optJSONObject("data");
				// Missing paging fields default to 0 through optInt.
				commentInfo.pageNo = json2.optInt("pageNo");
				commentInfo.pageSize = json2.optInt("pageSize");
				commentInfo.totalPage = json2.optInt("totalPage");
				commentInfo.totalSize = json2.optInt("totalSize");
				commentInfo.commentList = parsedComments(json2);
				response.setResultData(commentInfo);
			}
		}
	}

	/**
	 * Always returns a list; a null or empty "comments" array gives an empty one.
	 */
	private ArrayList<ParentComment> parsedComments(JSONObject json2) {
		JSONArray array = json2.optJSONArray("comments");
		ArrayList<ParentComment> coms = new ArrayList<ParentComment>();
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				// An entry is added even when it is not an object or lacks user or comment, so the
				// list length always matches the array and those fields stay null.
				ParentComment parentComment = new ParentComment();
				if (json != null) {
					if (json.has("user")) {
						JSONObject json3 = json.optJSONObject("user");
						UserInfo user = new UserInfo();
						user.authType = json3.optInt("isAuth");
						user.ico = json3.optString("icon", "");
						user.nickName = json3.optString("nickName", "");
						user.sex = json3.optString("sex", "");
						user.userId = json3.optString("userId", "");
						user.levelUrl = json3.optString("level", "");
						parentComment.user = user;
					}
					if (json.has("comment")) {
						JSONObject json4 = json.optJSONObject("comment");
						ParentCommentInfo comment = new ParentCommentInfo();
						comment.content = json4.optString("content", "");
						comment.id = json4.optString("id", "");
						comment.isPraise = json4.optString("isPraise", "");
						comment.objType = json4.optString("objType", "");
						comment.objId = json4.optString("objId", "");
						comment.praiseCount = json4.optInt("praiseCount");
						comment.time = json4.optString("time", "");
						comment.communityName = json4
								.optString("communityName", "");
						// Every parsed comment starts with isOpen "0".
						comment.isOpen = "0";
						// Nested replies share the child parser, so a missing "childComment" array
						// yields an empty list, never null.
						comment.childComment = parsedChildComments(json4.optJSONArray("childComment"));
						parentComment.comment = comment;
					}
				}
				coms.add(parentComment);
			}
		}
		return coms;
	}

	/**
	 * Same shape rules as the parent parser: one ChildComment per array slot, with absent user,
	 * comment or reviewUser left null.
	 */
	private ArrayList<ChildComment> parsedChildComments(JSONArray array) {
		ArrayList<ChildComment> childComments = new ArrayList<ChildComment>();
		if (array != null && array.length() > 0) {
			for (int m = 0; m < array.length(); m++) {
				JSONObject json2 = array.optJSONObject(m);
				ChildComment childComment = new ChildComment();
				if (json2 != null) {
					if (json2.has("user")) {
						JSONObject json5 = json2.optJSONObject("user");
						UserInfo userInfo = new UserInfo();
						userInfo.nickName = json5.optString("nickName", "");
						userInfo.sex = json5.optString("sex", "");
						userInfo.authType = json5.optInt("isAuth");
						userInfo.ico = json5.optString("icon", "");
						userInfo.userId = json5.optString("userId", "");
						childComment.user = userInfo;
					}
					if (json2.has("comment")) {
						JSONObject json6 = json2.optJSONObject("comment");
						ChildCommentInfo commentInfo = new ChildCommentInfo();
						commentInfo.content = json6.optString("content", "");
						commentInfo.id = json6.optString("id", "");
						commentInfo.time = json6.optString("time", "");
						// The server's sourceCommentId is stored as byReviewId, the id of the
						// comment being replied to.
						commentInfo.byReviewId = json6
								.optString("sourceCommentId", "");
						childComment.comment = commentInfo;
					}
					if (json2.has("reviewUser")) {
						JSONObject json7 = json2.optJSONObject("reviewUser");
						UserInfo user2 = new UserInfo();
						user2.ico = json7.optString("icon", "");
						user2.sex = json7.optString("sex", "");
						user2.authType = json7.optInt("isAuth");
						user2.userId = json7.optString("userId", "");
						user2.nickName = json7.optString("nickName", "");
						childComment.reviewUser = user2;
					}
				}
				childComments.add(childComment);
			}
		}
		return childComments;
	}
}
