/*
 * Gathers the network calls of the pictorial detail screen: it loads the detail, praise list, hot,
 * full and child comments, recommendations and report reasons, and it sends praise, collect,
 * comment, vote, delete and report actions. Each method only pairs a processor singleton with an
 * action id from one of four request settings, then passes parameters and callback to the
 * inherited processNetAction, so the chosen processor and setting decide the URL and the parsing.
 * Most calls take a Map of parameters, while the vote and report calls send a JSONObject as a
 * string. Praise, collect, comment and delete report back through a ResultListener; the other
 * calls use an ObjectResultHandler.
 */
package com.bralevan.model.social.module.pgc.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.bralevan.model.social.base.action.BaseUgcRequestSetting;
import com.bralevan.model.social.base.logic.BaseUgcProcessor;
import com.bralevan.model.social.base.logic.CommentProcessor;
import com.bralevan.model.social.module.pgc.action.PicorialRequestSetting;
import com.bralevan.model.social.module.pgc.logic.PictorialProcessor;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

import org.json.JSONObject;

public class PictorialDetailModelImp extends BaseModel {

    public void loadPictorialDetail(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_DETAIL, params, handler);
    }

    public void loadPraiseList(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.LOAD_PRAISE_LIST, params, handler);
    }

    public void loadHotCommentList(Map<String, String> params, ObjectResultHandler handler) {
        // Hot comments and the full comment list below share BaseUgcProcessor but use different
        // action ids.
        processNetAction(BaseUgcProcessor.getInstance(), BaseUgcRequestSetting.PICTORIAL_HOT_COMMENT_LIST, params, handler);
    }

    public void loadCommentList(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(BaseUgcProcessor.getInstance(), BaseUgcRequestSetting.UGC_QUERY_COMMENTS, params, handler);
    }

    public void addPraise(Map<String, String> params, ResultListener listener) {
        // Adding and cancelling praise, like collect and uncollect below, go through
        // PraiseProcessor with BBSRequstSetting ids.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, params, listener);
    }

    public void cancelPraise(Map<String, String> params, ResultListener listener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, params, listener);
    }

    public void loadRecommendList(Map<String, String> map, ObjectResultHandler handler) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND_LIST, map, handler);
    }

    public void commentAgreeOrDisagree(JSONObject params, ObjectResultHandler handler) {
        // The vote body is the JSONObject's string form, so callers build the JSON themselves; a
        // null params throws NullPointerException here before any request starts.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_STEPORTOP, params.toString(), handler);
    }

    public void deleteComment(Map<String, String> params, ResultListener listener) {
        // Deletion is routed through CommonQuizProcessor with a BBSRequstSetting id, unlike the
        // comment loads, which use BaseUgcProcessor.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.UGC_COMMENTS_DELETE, params, listener);
    }

    public void getReportList(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(BaseUgcProcessor.getInstance(), BaseUgcRequestSetting.GET_UGC_REPORT_LIST, params, handler);
    }

    public void submitReport(JSONObject object, ObjectResultHandler handler) {
        // Report reasons come from BaseUgcProcessor through getReportList, but the report itself
        // goes through UGCProcessor as a JSON string; a null object throws here.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.SUBMIT_REPORT, object.toString(), handler);
    }

    public void addComment(Map<String, String> params, ResultListener listener) {
        // New comments go through CommentProcessor, which no other method here uses.
        processNetAction(CommentProcessor.getInstance(), BBSRequstSetting.ADD_COMMENT, params, listener);
    }

    public void loadChildComments(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(BaseUgcProcessor.getInstance(), BaseUgcRequestSetting.UGC_CHILD_COMMENT_LIST, params, handler);
    }

    public void addCollect(Map<String, String> params, ResultListener listener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_COLLECT, params, listener);
    }

    public void cancelCollect(Map<String, String> params, ResultListener listener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_COLLECT, params, listener);
    }

}
