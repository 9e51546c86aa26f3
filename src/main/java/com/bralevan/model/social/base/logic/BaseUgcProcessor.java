/*
 * Turns JSON replies to comment-related requests into model objects. bindRequestSetting ties this
 * processor to BaseUgcRequestSetting for URLs, and processBusiness picks a parser by the request's
 * action id. Each parser acts only when the result code is 0 and stores its output with
 * setResultData. Top-level comments become ParentComment entries via parsedComments, and replies
 * are parsed by the array form of parsedChildComments, which both the child-comment endpoint and
 * each parent comment reuse.
 */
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

public class BaseUgcProcessor extends BaseHttpProcessor {

	/**
	 * Returns what the base getInstance gives for this class, cast to this type; synchronized so
	 * concurrent callers go one at a time.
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

		// An id not matched here leaves the response's result data as it was.
		int actionId = request.getActionId();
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
		if (response.getResultCode() == 0) {
			// On result code 0 a list is always stored, empty when data or resultList is missing
			// or empty; each entry maps code to id, name to name and value to desc.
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
			response.setResultData(reports);
		}
	}

	private void parsedChildComments(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			// Result data is set only when a data object exists, so code 0 without data stores
			// nothing. The key here is childComments, unlike childComment inside a parent comment.
			if (json != null && json.has("data")) {
				JSONObject dataJson = json.optJSONObject("data");
				response.setResultData(parsedChildComments(dataJson
						.optJSONArray("childComments")));
			}

		}
	}

	private void parsedHotComments(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			if (json != null && json.has("data")) {
				JSONObject dataJson = json.optJSONObject("data");
				// Unlike the query endpoint, hot comments are stored as a bare list with no paging
				// numbers.
				response.setResultData(parsedComments(dataJson));
			}

		}

	}

	private void parsedQueryComments(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			if (json != null && json.has("data")) {
				CommentInfo commentInfo = new CommentInfo();
				JSONObject dataJson = json.optJSONObject("data");
				// optInt yields 0 for any paging field the reply lacks.
				commentInfo.pageNo = dataJson.optInt("pageNo");
				commentInfo.pageSize = dataJson.optInt("pageSize");
				commentInfo.totalPage = dataJson.optInt("totalPage");
				commentInfo.totalSize = dataJson.optInt("totalSize");
				commentInfo.commentList = parsedComments(dataJson);
				response.setResultData(commentInfo);
			}
		}
	}

	/**
	 * Never returns null: a missing or empty comments array gives an empty list, and an element
	 * that is not a JSON object still adds a ParentComment with neither user nor comment set, so
	 * three elements with a null in the middle give three entries.
	 */
	private ArrayList<ParentComment> parsedComments(JSONObject dataJson) {
		JSONArray array = dataJson.optJSONArray("comments");
		ArrayList<ParentComment> coms = new ArrayList<ParentComment>();
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				ParentComment parentComment = new ParentComment();
				if (json != null) {
					if (json.has("user")) {
						JSONObject userJson = json.optJSONObject("user");
						UserInfo user = new UserInfo();
						// Missing strings become empty and a missing isAuth becomes 0; only parent
						// authors get levelUrl, from the level key.
						user.authType = userJson.optInt("isAuth");
						user.ico = userJson.optString("icon", "");
						user.nickName = userJson.optString("nickName", "");
						user.sex = userJson.optString("sex", "");
						user.userId = userJson.optString("userId", "");
						user.levelUrl = userJson.optString("level", "");
						parentComment.user = user;
					}
					if (json.has("comment")) {
						JSONObject commentJson = json.optJSONObject("comment");
						ParentCommentInfo comment = new ParentCommentInfo();
						comment.content = commentJson.optString("content", "");
						comment.id = commentJson.optString("id", "");
						comment.isPraise = commentJson.optString("isPraise", "");
						comment.objType = commentJson.optString("objType", "");
						comment.objId = commentJson.optString("objId", "");
						comment.praiseCount = commentJson.optInt("praiseCount");
						comment.time = commentJson.optString("time", "");
						comment.communityName = commentJson
								.optString("communityName", "");
						// Every parsed parent starts with isOpen as the string 0, whatever the
						// reply holds.
						comment.isOpen = "0";
						// A missing childComment array yields an empty list rather than null.
						comment.childComment = parsedChildComments(commentJson.optJSONArray("childComment"));
						parentComment.comment = comment;
					}
				}
				coms.add(parentComment);
			}
		}
		return coms;
	}

	/**
	 * Same rules as parsedComments: never null, one ChildComment per array element, and a
	 * non-object element gives an entry with nothing set.
	 */
	private ArrayList<ChildComment> parsedChildComments(JSONArray array) {
		ArrayList<ChildComment> childComments = new ArrayList<ChildComment>();
		if (array != null && array.length() > 0) {
			for (int m = 0; m < array.length(); m++) {
				JSONObject childJson = array.optJSONObject(m);
				ChildComment childComment = new ChildComment();
				if (childJson != null) {
					if (childJson.has("user")) {
						JSONObject userJson = childJson.optJSONObject("user");
						UserInfo userInfo = new UserInfo();
						userInfo.nickName = userJson.optString("nickName", "");
						userInfo.sex = userJson.optString("sex", "");
						userInfo.authType = userJson.optInt("isAuth");
						userInfo.ico = userJson.optString("icon", "");
						userInfo.userId = userJson.optString("userId", "");
						childComment.user = userInfo;
					}
					if (childJson.has("comment")) {
						JSONObject commentJson = childJson.optJSONObject("comment");
						ChildCommentInfo commentInfo = new ChildCommentInfo();
						commentInfo.content = commentJson.optString("content", "");
						commentInfo.id = commentJson.optString("id", "");
						commentInfo.time = commentJson.optString("time", "");
						commentInfo.byReviewId = commentJson
								.optString("sourceCommentId", "");
						childComment.comment = commentInfo;
					}
					// A reviewUser, when present, is stored apart from user, so one reply can
					// carry two user objects.
					if (childJson.has("reviewUser")) {
						JSONObject reviewUserJson = childJson.optJSONObject("reviewUser");
						UserInfo reviewUser = new UserInfo();
						reviewUser.ico = reviewUserJson.optString("icon", "");
						reviewUser.sex = reviewUserJson.optString("sex", "");
						reviewUser.authType = reviewUserJson.optInt("isAuth");
						reviewUser.userId = reviewUserJson.optString("userId", "");
						reviewUser.nickName = reviewUserJson.optString("nickName", "");
						childComment.reviewUser = reviewUser;
					}
				}
				childComments.add(childComment);
			}
		}
		return childComments;
	}
}
