/*
 * Request setting for comment-related calls: four action ids, each mapped in build to one relative
 * path under cms-api. BaseUgcProcessor names this class as its request setting and switches on the
 * same ids to parse replies.
 */
package com.bralevan.model.social.base.action;

import com.framework.lib.net.BaseRequestBuilder;

public class BaseUgcRequestSetting extends BaseRequestBuilder {

	public static final int UGC_QUERY_COMMENTS = id();
	public static final int PICTORIAL_HOT_COMMENT_LIST = id();
	public static final int  UGC_CHILD_COMMENT_LIST = id();
	public static final int GET_UGC_REPORT_LIST= id();
	
	public BaseUgcRequestSetting(int actionId, Object targetKey) {
		super(actionId, targetKey);
	}
	
	@Override
	public void build(int actionId, Object targetKey) {
		if (actionId == PICTORIAL_HOT_COMMENT_LIST ) {
			url("cms-api/api/v2/hotComment?");
		}else if (UGC_CHILD_COMMENT_LIST == actionId) {
			url("cms-api/api/v2/childComments?");
		}else  if (GET_UGC_REPORT_LIST == actionId) {
			url("cms-api/dictionaryList?");
		}else if(UGC_QUERY_COMMENTS == actionId){
			url("cms-api/bbs/queryComments?");
		}
	}

}
