/*
 * One market entry, an id and a display name, for the market filter list.
 */
package com.bralevan.model.social.module.idle.model;

/**
 * desc：闲置种类对应的每个类型实体
 */
public class IdleTypeInfo{

    public String marketId;
    public String marketName;

}
