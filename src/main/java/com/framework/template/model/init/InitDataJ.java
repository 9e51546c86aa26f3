package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 用于缓存 评价 内容
 */

public class InitDataJ implements InitData {

    /**
     * Evaluation options reuse InitDataA, so each has an id, text and default flag.
     */
    public ArrayList<InitDataA> evaluates;   // 评价数据
    public ArrayList<String> messages;       // 跟 InitDataI 一致

}
