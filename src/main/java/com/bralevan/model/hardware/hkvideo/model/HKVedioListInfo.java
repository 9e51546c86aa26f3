/*
 * Pairs one page of HKVedioInfo entries with the PageInfo that describes that page.
 */
package com.bralevan.model.hardware.hkvideo.model;

import java.util.ArrayList;

/**
 * 视频列表
 */
public class HKVedioListInfo {
    public PageInfo pageInfo;
    public ArrayList<HKVedioInfo> hkVedioInfos;
}
