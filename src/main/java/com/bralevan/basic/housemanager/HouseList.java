/*
 * Mirrors the reply's nesting: the house list sits under data, and either level stays null when
 * the reply omits it.
 */
package com.bralevan.basic.housemanager;

import com.bralevan.model.basic.numeric.model.ApproveHouseInfo;

import java.util.List;

/**
 * The user's houses (uhomecp-sso/v1/userHouse/myHouseList), from which one is listed for sale or
 * rent.
 */
public class HouseList {
    public Data data;

    public static class Data {
        public List<ApproveHouseInfo> houseList;
    }
}
