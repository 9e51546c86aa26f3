/*
 * Gson target for the list response's data object: a paginator plus the records.
 */
package com.bralevan.model.activities.record.task.model;

import com.bralevan.model.common.model.PaginatorInfo;

import java.util.ArrayList;

public class TaskWinningRecordList {

    public PaginatorInfo paginator;
    public ArrayList<TaskWinningRecordInfo> winningRecordList;
}
