/*
 * One page of topics, with page number, page size, total pages and total count alongside the list.
 */
package com.bralevan.model.social.module.ugc.model;

import java.util.ArrayList;

public class TopicInfo {

    public ArrayList<TopicItemInfo> list;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int totalSize;

}
