/*
 * Maps each share action id to its request path. ShareAppProcessor binds this class as its request
 * settings and then parses the replies for these same ids.
 */
package com.bralevan.model.integral.shareapp.action;

import com.framework.lib.net.BaseRequestBuilder;

public class ShareAppActionType extends BaseRequestBuilder {
    /**
     * Each constant takes its own value from id(), and build compares the incoming id against
     * these constants to pick a path.
     */
    public static final int SHARE_ENTRY_INFO = id();

    public static final int SHARE_RECORD_LIST = id();

    public static final int SUBMIT_PHONE_BYCHANGE = id();

    public ShareAppActionType(int builderID, Object obj) {
        super(builderID, obj);
    }

    @Override
    public void build(int builder, Object obj) {
        // An id that matches none of the three constants leaves url unset.
        if (SHARE_ENTRY_INFO == builder) {
            url("uhomecp-app/share-api/v1/shareEntryInfo.json");
        } else if (SHARE_RECORD_LIST == builder) {
            url("uhomecp-app/share-api/v1/shareRecordList.json?");
        } else if (SUBMIT_PHONE_BYCHANGE == builder) {
            url("uhomecp-app/share-api/v1/submitPhoneByCharge.json?");
        }
    }
}
