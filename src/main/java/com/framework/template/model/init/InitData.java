package com.framework.template.model.init;

/**
 * 本地缓存的初始化数据，用于本地显示
 */
public interface InitData {

}
