/*
 * Dynamic-data field holding an id, the current display value, a default flag and the list of
 * InitDataA options to choose from.
 */
package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 用于动态数据
 */

public class InitDataN implements InitData {

    public String id;                  // 值属性id

    public ArrayList<InitDataA> options; // 可选值

    public String value;            // 显示值

    public boolean isDefault;      // 是否默认数据

    public InitDataN() {

    }

}
