package com.bralevan.model.basic.advert.model;

/**
 * 腾讯广告
 */

public class TxAdListItemInfo {

    // position
    public int position = -1;
    // 腾讯广告类型
    public String type;
    // 是否关闭广告
    public boolean closedAd;
}
