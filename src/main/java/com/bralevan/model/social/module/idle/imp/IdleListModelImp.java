/*
 * Requests made for the idle list: type tabs, the paged item list, types for the add form, status
 * changes, publish scope, likes and a single-item refresh. Each method passes a fixed processor
 * and tag, with the caller's map or null, to the inherited processNetAction. Idle-specific tags go
 * through IdleProcessor, and shared BBS tags go through CommonQuizProcessor or PraiseProcessor.
 */
package com.bralevan.model.social.module.idle.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.bralevan.model.common.model.PushScopeInfo;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.logic.IdleProcessor;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class IdleListModelImp extends BaseModel {

    /**
     * 加载商品类型
     * @param handler
     */
    public void loadIdleTypeList(ObjectResultHandler handler){
        // No parameters are sent: the map is null and IDLE_TYPE_LIST's URL carries no '?'.
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.IDLE_TYPE_LIST,
                null,
                handler);
    }

    /**
     * 加载闲置列表
     * @param map Map<String,String>
     * @param handler
     */
    public void loadIdleList(Map<String,String> map,ObjectResultHandler handler){
        // IDEL_LIST is built as a plain request to the market list endpoint, so the caller's map
        // supplies its query.
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.IDEL_LIST,
                map,
                handler);
    }

    /**
     * 加载添加闲置的闲置类型列表
     * @param map
     * @param handler
     */
    public void loadAddIdleTypeList(Map<String,String> map,ObjectResultHandler handler){
        // ADD_IDLE_TYPE is a form post to the dictionary endpoint that LOAD_IDLE_UNIT also uses.
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.ADD_IDLE_TYPE,
                map,
                handler);
    }

    /**
     * 更新闲置状态
     * @param map
     * @param object
     * @param listener
     */
    public void updateIdleStatus(Map<String,String> map, Object object, ResultListener listener){
        // Same processor, tag and five-argument overload as IdleDetailModelImp.updateIdleStatus.
        processNetAction(
                CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UPDATE_IDLE,
                map,
                object,
                listener);
    }

    /**
     * 加载发布范围
     * @param handler
     */
    public void loadPublishScope(ResultHandler<List<PushScopeInfo>> handler){
        // Takes no parameters and passes null as the map. The handler is typed to receive a list
        // of PushScopeInfo.
        processNetAction(
                CommonQuizProcessor.getInstance(),
                BBSRequstSetting.LOAD_PUBLISH_SCOPE,
                null,
                handler);
    }

    /**
     * 增加点赞数
     * @param map
     * @param listener
     */
    public void addPraise(Map<String,String> map,ResultListener listener){
        // Same processor and tag as IdleDetailModelImp.addPraise.
        processNetAction(
                PraiseProcessor.getInstance(),
                BBSRequstSetting.ADD_PRAISE,
                map,
                listener);
    }

    /**
     * 取消点赞
     * @param map
     * @param listener
     */
    public void cancelPraise(Map<String,String> map,ResultListener listener){
        processNetAction(
                PraiseProcessor.getInstance(),
                BBSRequstSetting.CANCEL_PRAISE,
                map,
                listener);
    }
    public void loadSingleIdle(Map<String, String> body, ResultHandler<IdleVo> resultHandler){
        // Uses IDLE_SINGLE_DATA, and the handler is typed to receive a single IdleVo.
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.IDLE_SINGLE_DATA,
                body,
                resultHandler
        );
    }
}
