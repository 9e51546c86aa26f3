/*
 * Serializable cached record for dynamic data, filled either field by field or by copying from an
 * AttrValueC.
 */
package com.framework.template.model.init;

import com.framework.template.model.value.AttrValueC;

import java.io.Serializable;

/**
 * 用于动态数据
 */

public class InitDataB implements InitData, Serializable {

    public String id;                  // 值属性id

    public String value;            // 显示值

    public String userType;    // 用户类型

    public boolean isDefault;      // 是否默认数据

    public int count;      // 个数

    public String type;       // 类型

    public int workState;       // 工作状态

    public InitDataB() {

    }

    /**
     * 缓存数据
     */
    public InitDataB(AttrValueC data) {
        // A null source leaves every field at its Java default, so isDefault stays false.
        if (data == null) {
            return;
        }

        this.id = data.id;
        this.value = data.value;
        this.userType = data.userType;
        // isDefault is set to true for every copied record and is not taken from the source.
        this.isDefault = true;
        this.count = data.count;
        this.type = data.type;
        this.workState = data.workState;
    }

}
