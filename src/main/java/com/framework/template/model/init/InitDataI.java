/*
 * Cache holder for a list of common phrases, null until it is assigned.
 */
package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 用于缓存 常用语 字段
 */
public class InitDataI implements InitData {

    public ArrayList<String> messages;

}
