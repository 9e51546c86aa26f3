/*
 * Model entry point for the quiz-by-type list: it passes the map as the request model, the action
 * id and the handler to processNetAction, with PariseProcessor's shared instance parsing replies.
 */
package com.bralevan.model.services.praise.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.praise.action.PraiseRequstSetting;
import com.bralevan.model.services.praise.logic.PariseProcessor;

import java.util.Map;

public class PraiseImp extends BaseModel {

    public PraiseImp() {
        super();
    }

    /**
     * 按话题类型刷新话题列表
     */
    public void refreshNeighborQuizList(Map<String, String> map, ObjectResultHandler handler) {
        processNetAction(PariseProcessor.getInstance(), PraiseRequstSetting.LOAD_QUIZ_LIST_BY_QUIZTYPE, map, handler);
    }
}
