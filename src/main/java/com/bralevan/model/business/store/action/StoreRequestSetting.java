/*
 * Maps the store-list action id to its request: a JSON POST to the service-provider-by-community
 * endpoint, sent with a JSON content type header.
 */
package com.bralevan.model.business.store.action;

import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class StoreRequestSetting extends BaseRequestBuilder {

    public static final int GET_STORE_LIST = id();

    public StoreRequestSetting(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build (int actionId, Object tag) {
        Headers.Builder headers = new Headers.Builder();
        headers.add("Content-Type", "application/json");

        // For any other action id this method sets no URL or headers.
        if (actionId == GET_STORE_LIST) {
            url("project-operation-app/serviceProvider/getListByCommunityId")
                    .postJson()
                    .headers(headers);
        }
    }
}
