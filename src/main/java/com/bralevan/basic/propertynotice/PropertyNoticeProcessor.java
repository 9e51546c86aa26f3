/*
 * Parses replies to the notice-page request. The processor is bound to PropertyNoticeRequest's
 * settings, and processBusiness sees each finished request; only the info-page action is parsed
 * here. Its JSON becomes a PropertyNoticeResult whose paginator and items are filled field by
 * field and then stored as the response's result data, which the screen reads. Other actions are
 * left unparsed by this class.
 */
package com.bralevan.basic.propertynotice;

import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyNoticeProcessor extends BaseHttpProcessor {
    /**
     * Synchronized so that concurrent callers get the single instance registered for this class.
     */
    public static synchronized PropertyNoticeProcessor shared() {
        return (PropertyNoticeProcessor) getInstance(PropertyNoticeProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return PropertyNoticeRequest.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Any other action id is not parsed here.
        if (request.getActionId() == PropertyNoticeRequest.ACTION_QUERY_INFO_PAGE) {
            parseResponse(response);
        }
    }

    private void parseResponse(IResponse response) {
        // Assumes the raw body has already been parsed into a JSONObject.
        JSONObject jsonRoot = (JSONObject) response.getNetOriginalData();
        // Result data is set only when "data" is present and the result code is 0. Otherwise the
        // activity's instanceof check skips showList.
        if (jsonRoot.has("data")) {
            if (response.getResultCode() == 0) {
                // The paginator and item list are created up front, so both getters return
                // non-null objects even when infoList is missing.
                PropertyNoticeResult resultEntity = new PropertyNoticeResult();
                resultEntity.setPaginator(new PropertyNoticeResult.Paginator());
                resultEntity.setItems(new ArrayList<PropertyNoticeResult.NoticeItem>());

                JSONObject newsObj = jsonRoot.optJSONObject("data");
                JSONObject  paginator = newsObj.optJSONObject("paginator");
                // optInt with a default of 0 makes a missing paginator field read as 0; it also
                // accepts numeric strings, so "3" becomes 3.
                resultEntity.getPaginator().setPageLimit(paginator.optInt("pageLimit", 0));
                resultEntity.getPaginator().setPageNo(paginator.optInt("pageNo", 0));
                resultEntity.getPaginator().setTotalCount(paginator.optInt("totalCount", 0));
                resultEntity.getPaginator().setTotalPages(paginator.optInt("totalPages", 0));

                JSONArray jsonArray = newsObj.optJSONArray("infoList");
                // A missing or empty infoList leaves an empty items list, so the adapter shows its
                // empty view.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Items keep the server's order, appended by index.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PropertyNoticeResult.NoticeItem entity = new PropertyNoticeResult.NoticeItem();
                        JSONObject jsonObj = jsonArray.optJSONObject(i);
                        // The server's infoId becomes the item id used to open the detail page.
                        entity.setId(jsonObj.optInt("infoId"));
                        // A missing title or image becomes an empty string rather than null.
                        entity.setTitle(jsonObj.optString("title", ""));
                        entity.setImage(jsonObj.optString("image", ""));
                        entity.setType(jsonObj.optInt("type"));
                        // Read as int seconds, which NoticeItem widens to long.
                        entity.setReleaseTime(jsonObj.optInt("releaseTime"));
                        // The same rule covers the flags: an absent isTop, isDisplayContent or
                        // sortTemplate reads as 0.
                        entity.setTop(jsonObj.optInt("isTop"));
                        entity.setDisplayContent(jsonObj.optInt("isDisplayContent"));
                        entity.setSortTemplate(jsonObj.optInt("sortTemplate"));
                        resultEntity.getItems().add(entity);
                    }
                }
                // Stored only after the loop, so the screen receives the whole page at once.
                response.setResultData(resultEntity);
            }
        }
    }
}
