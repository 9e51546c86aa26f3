/*
 * One page of idle items with its paging counters; the processor never fills myLentIdleList.
 */
package com.bralevan.model.social.module.idle.model;

import java.util.List;

public class IdleVoListInfo {
    public int pageNo;
    public int pageLimit;
    public int totalPage;
    public int totalSize;
    public List<IdleVo> idleList;
    public List<IdleVo> myLentIdleList;
}
