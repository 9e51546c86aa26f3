package com.bralevan.model.basic.owner.model;

public class CommunityInfo {
    public int id;
    public String name;/**小区名称*/
    public String city;/**小区城市*/
    /**
     * Only 1 marks the default community.
     */
    public int isDefault;/**是否默认社区 1：默认 0：不是*/
}
