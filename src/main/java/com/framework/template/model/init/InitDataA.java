/*
 * Plain holder of an id, its descriptive value and a default flag, used in dynamic display areas
 * and kept as cached data.
 */
package com.framework.template.model.init;

/**
 * 用于动态区域显示，也作为缓存数据
 */

public class InitDataA implements InitData {

    public String id;       // 跟描述对应的id值
    public String value;    // 描述
    public boolean isDefault;  // 是否默认
    
    public InitDataA() {
        
    }

    public InitDataA(String id) {
        this.id = id;
    }

    public InitDataA(String id, String value) {
        this.id = id;
        this.value = value;
    }
    
}
