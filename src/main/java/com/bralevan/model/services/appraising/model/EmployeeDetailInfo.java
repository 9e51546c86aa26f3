package com.bralevan.model.services.appraising.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * appraisingStatus starts empty, so readers need no null check even when ext1 is missing.
 */
public class EmployeeDetailInfo implements Serializable{

	public String empeePhoto;//员工头像
	public String empeeName;//员工名字
	public String empeeJob;//员工职位
	public String prizeName;//奖项名称
	public String prizeDesc;//颁奖描述
	public String ext1;//评分表 数组
	public int likeNum;//点赞数量
	public int likeStatus;
	public int excellentEmpeeId;//员工id
	public LinkedHashMap<String,String> appraisingStatus = new LinkedHashMap<String, String>();//评分信息
	
}
