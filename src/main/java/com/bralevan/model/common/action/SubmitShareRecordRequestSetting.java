/*
 * Routes two share-record actions. The app share submission sets only the submitShareQcode path,
 * while the activity-management share posts JSON to the same browseSharePraise path that
 * BBSRequstSetting uses for ACT_MANAGE_PARISE.
 */
package com.bralevan.model.common.action;

import com.framework.lib.net.BaseRequestBuilder;

public class SubmitShareRecordRequestSetting extends BaseRequestBuilder {

	/** App 分享*/
	public static final int SHARE_APP_SUBMIT_SHARE_RECORD = id();
    /** 活动管理 分享 */
    public static final int ACT_MANAGE_SUBMIT_SHARE_RECORD = id();

	public SubmitShareRecordRequestSetting(int action, Object extra) {
		super(action, extra);
	}

	@Override
	public void build(int action, Object extra) {
		if (action == SHARE_APP_SUBMIT_SHARE_RECORD) {
            url("uhomecp-app/share-api/v1/submitShareQcode.json?");
        } else if (action == ACT_MANAGE_SUBMIT_SHARE_RECORD) {
            url("act-api/actvityBehavior/browseSharePraise")
                    .postJson();
        }
	}

}
