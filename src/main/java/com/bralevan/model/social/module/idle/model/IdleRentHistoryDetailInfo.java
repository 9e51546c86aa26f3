/*
 * Holds one item's name, images, rent terms and deposit together with its list of rental history
 * records.
 */
package com.bralevan.model.social.module.idle.model;

import java.util.ArrayList;

public class IdleRentHistoryDetailInfo {

    public String goodName;
    public String goodImgs;
    public String creatorId;
    public String goodsId;
    public String rent;
    public String unitName;
    public String deposit;

    public ArrayList<IdleRentHistoryInfo> historyInfo;

}
