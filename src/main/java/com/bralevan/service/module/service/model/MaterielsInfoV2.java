package com.bralevan.service.module.service.model;

import java.io.Serializable;

/**
 * Material usage line; useCount and totalPrice are floats here, unlike the doubles in
 * MaterielInfo.
 */
public class MaterielsInfoV2 implements Serializable {
    public String catalogName;//分类名称
    public int type;//类型
    public String goodsName;//物料名称
    public String goodsBrand;//物料品牌
    public String goodsModel;//物料型号
    public String unit;//物料计量单位
    public float useCount;//使用数量
    public float totalPrice;//总金额
    public long price;//单价
    public String verificationType; //核减标识

}
