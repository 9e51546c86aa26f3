/*
 * Serializable holder of three public string fields that identify a business type by its id, its
 * code and its name.
 */
package com.bralevan.service.module.service.model;

import java.io.Serializable;

public class BusiTypeV2 implements Serializable {

    /**
     * 业务类型id
     */
    public String busiTypeId;
    /**
     * 业务类型编码
     */
    public String busiCode;
    /**
     * 业务类型名称
     */
    public String busiName;

}
