/*
 * Gson fills the plain fields from one record's JSON. The processor then sets taskIssueDetailInfo
 * and taskWinnerDetail from the issueDetail and winnerDetail strings, for detail responses only
 * and not for list items.
 */
package com.bralevan.model.activities.record.task.model;

public class TaskWinningRecordInfo {

    public String recordId;
    public String exampleId;
    public String mainTaskId;
    public String prizeName;
    public String pic;
    public String childTaskName;
    public String prizeId;
    public String winnerStatus;
    public int prizeTime;
    public String prizeType;
    public int completeTime;

    public String links;

    public String beginTime;
    public String endTime;
    public String issueDetail;
    public String winnerDetail;

    public TaskIssueDetailInfo taskIssueDetailInfo;
    public TaskWinnerDetail taskWinnerDetail;
}
