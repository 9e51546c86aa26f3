/*
 * Holds one material record in public fields for Java serialization: ids and store data as ints
 * and strings, storeCount, useCount and chooseNums as doubles, price as a long, and a separate
 * string priceForShow.
 */
package com.bralevan.service.module.service.model;

import java.io.Serializable;

/**
 * 物料信息
 */

public class MaterielInfo implements Serializable{

    public int verificationType;
    public int itemId;
    public String goodsCode;
    public String goodsName;
    public String goodsBrand;
    public String goodsModel;
    public double storeCount;
    public double useCount;
    public int ugRelId;
    public int sgRelId;
    public int storeId;
    public String storeName;
    public String useTime;
    public String unit;
    public long price;
    public boolean isFloat=false;
    public double chooseNums;
    public String priceForShow;
}
