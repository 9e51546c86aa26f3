/*
 * Models a channel PGC response: a code, a message, and a DataBean holding paging counters, a
 * channel detail and a list of recommended items. Parsing runs top-down. PGCV2Model.fromJson calls
 * DataBean.fromJson, which calls ChannelDetail.fromJson once and RecommendBean.fromJson for each
 * array element. Missing scalar keys become "" or 0 rather than null, and a missing data object
 * yields an empty DataBean rather than null.
 */
package com.bralevan.model.social.module.pgc.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PGCV2Model {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * optString gives "" for a missing code or message. optJSONObject gives null for a missing or
     * non-object data, and DataBean.fromJson turns that null into an empty bean.
     */
    public static PGCV2Model fromJson(JSONObject jsonObject) {
        PGCV2Model model = new PGCV2Model();
        model.setCode(jsonObject.optString("code"));
        model.setMessage(jsonObject.optString("message"));
        model.setData(DataBean.fromJson(jsonObject.optJSONObject("data")));
        return model;
    }

    public static class DataBean {

        private String advIdent;
        private int totalSize;
        private int totalPage;
        private int pageSize;
        private int pageNo;
        private ChannelDetail channelDetail;
        /**
         * Starts as an empty list so fromJson can append through getRecommend(), and so callers
         * get an empty list rather than null when neither source array is present.
         */
        private List<RecommendBean> recommend = new ArrayList<>();

        public String getAdvIdent() {
            return advIdent;
        }

        public void setAdvIdent(String advIdent) {
            this.advIdent = advIdent;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public ChannelDetail getChannelDetail() {
            return channelDetail;
        }

        public void setChannelDetail(ChannelDetail channelDetail) {
            this.channelDetail = channelDetail;
        }

        /**
         * Given null, returns a bean with zero counters, null advIdent and channelDetail, and an
         * empty recommend list. Given an object, a missing advIdent becomes "" instead.
         */
        public static DataBean fromJson(JSONObject dataBeanJson) {
            DataBean dataBean = new DataBean();
            if (dataBeanJson != null) {
                dataBean.setAdvIdent(dataBeanJson.optString("advIdent"));
                dataBean.setTotalSize(dataBeanJson.optInt("totalSize"));
                dataBean.setTotalPage(dataBeanJson.optInt("totalPage"));
                dataBean.setPageSize(dataBeanJson.optInt("pageSize"));
                dataBean.setPageNo(dataBeanJson.optInt("pageNo"));
		        /* 推荐 */
                if (dataBeanJson.has("recommend")) {
                    // Reached whenever the recommend key exists, so pgcList is ignored even if
                    // recommend is empty or not an array. Both sources append to the same
                    // recommend list.
                    JSONArray recommendArray = dataBeanJson.optJSONArray("recommend");
                    if (recommendArray != null && recommendArray.length() > 0) {
                        for (int i = 0; i < recommendArray.length(); i++) {
                            // optJSONObject yields null for an element that is not an object, and
                            // that null is what RecommendBean.fromJson receives.
                            dataBean.getRecommend().add(RecommendBean.fromJson(recommendArray.optJSONObject(i)));
                        }
                    }

                } else if (dataBeanJson.has("pgcList")) {
					/* PGC*/
                    JSONArray pgcListArray = dataBeanJson.optJSONArray("pgcList");
                    if (pgcListArray != null && pgcListArray.length() > 0) {
                        for (int i = 0; i < pgcListArray.length(); i++) {
                            dataBean.getRecommend().add(RecommendBean.fromJson(pgcListArray.optJSONObject(i)));
                        }
                    }
                }
				/* 频道详情*/
                ChannelDetail channelDetail = ChannelDetail.fromJson(dataBeanJson.optJSONObject("channelDetail"));
                // channelDetail is parsed on every non-null input, with null passed when the key
                // is absent; whatever ChannelDetail.fromJson returns for that case is stored.
                dataBean.setChannelDetail(channelDetail);
            }
            return dataBean;
        }
    }
}
