/*
 * One page of AnswerInfo entries, with page number, size and page count.
 */
package com.bralevan.model.activities.actmanage.model;

import java.util.List;

public class AnswerListInfo {
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public List<AnswerInfo> answerInfoList;
}
