/*
 * One page of posts, with paging numbers alongside the list of UGCModelInfo.
 */
package com.bralevan.model.social.module.ugc.model;

import java.util.ArrayList;

public class PersonalUgcInfo {
    public ArrayList<UGCModelInfo> ugcList;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int totalSize;


}
