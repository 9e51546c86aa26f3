/*
 * A serializable winning-list row that also carries the paginator values of the page it came from.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WinningRecordInfo implements Serializable {
    public String winnerId;
    public String prizeName;
    public String sendStatus;
    public String actName;
    public int winnerTime;
    public int isInvalid;

    //Pagination
    public int endRow;
    public boolean firstPage;
    public boolean hasNextPage;
    public boolean hasPrePage;
    public boolean lastPage;
    public int limit;
    public int nextPage;
    public int offset;
    public int page;
    public int prePage;
    /**
     * A raw list shared by every row from the same reply, or null when the reply had no slider
     * entries.
     */
    public ArrayList slider;
    public int startRow;
    public int totalCount;
    public int totalPages;
}
