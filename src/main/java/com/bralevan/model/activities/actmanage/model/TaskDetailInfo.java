/*
 * Detail of one main task and its child tasks, held in private fields behind plain getters and
 * setters that add no checks. It implements Serializable. Its child entries are instances of the
 * inner ChildTaskList class, which TaskListInfo also reuses for its own list entries.
 */
package com.bralevan.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * @describe:任务列表详情
 */
public class TaskDetailInfo implements Serializable {
	private int exampleId;//大任务实例ID
	private int mainTaskId;//大任务ID
	private String mainTaskTopic;//大任务主题
	private String mainTaskRule;//规则说明
	private int whetherShowLottery;//是否有抽奖
	/**
	 * This is a boxed Long, so unlike the int end time in TaskListInfo it can be null; unboxing
	 * getEndTime() into a long would then throw.
	 */
	private Long endTime;//活动结束时间
	/**
	 * The same list reference is stored and returned; setChildTaskList and getChildTaskList make
	 * no copy.
	 */
	private List<ChildTaskList> childTaskList;//子任务列表
	/**
	 * This flag is kept separately from the child entries' own whetherComplete flags, and nothing
	 * here derives it from them.
	 */
	private int whetherComplete;//大任务是否已完成
	
	/**
	 * This is a non-static inner class, so each instance keeps a reference to an enclosing
	 * TaskDetailInfo and can only be created through one. Serializing a child entry therefore also
	 * writes that enclosing object.
	 */
	public class ChildTaskList implements Serializable {
		private int childTaskId;//子任务编号
		private String childTaskName;//子任务名称
		/**
		 * This limit is paired with completeOperateCount, and nothing here keeps that count at or
		 * below the limit.
		 */
		private int operateNum;//子任务操作次数限制
		private int completeOperateCount;//当前用户大任务的子任务已完成次数
		private int whetherComplete;//是否完成该任务
		private String prizeName;//具体奖项
		private String moduleCode;//子任务模块编码
		private int businessId;//子任务模块主键ID
		private String surveyDetailLink;//问卷连接
		
		public void setChildTaskId(int childTaskId) {
			this.childTaskId = childTaskId;
		}
		
		public int getChildTaskId() {
			return childTaskId;
		}
		
		public void setChildTaskName(String childTaskName) {
			this.childTaskName = childTaskName;
		}
		
		public String getChildTaskName() {
			return childTaskName;
		}
		
		public void setOperateNum(int operateNum) {
			this.operateNum = operateNum;
		}
		
		public int getOperateNum() {
			return operateNum;
		}
		
		public void setCompleteOperateCount(int completeOperateCount) {
			this.completeOperateCount = completeOperateCount;
		}
		
		public int getCompleteOperateCount() {
			return completeOperateCount;
		}
		
		public void setWhetherComplete(int whetherComplete) {
			this.whetherComplete = whetherComplete;
		}
		
		public int getWhetherComplete() {
			return whetherComplete;
		}
		
		public void setPrizeName(String prizeName) {
			this.prizeName = prizeName;
		}
		
		public String getPrizeName() {
			return prizeName;
		}
		
		public void setModuleCode(String moduleCode) {
			this.moduleCode = moduleCode;
		}
		
		public String getModuleCode() {
			return moduleCode;
		}
		
		public void setBusinessId(int businessId) {
			this.businessId = businessId;
		}
		
		public int getBusinessId() {
			return businessId;
		}
		
		/**
		 * These two accessors spell the property with a lowercase s after set and get, unlike the
		 * other accessors in this class.
		 */
		public void setsurveyDetailLink(String surveyDetailLink) {
			this.surveyDetailLink = surveyDetailLink;
		}
		
		public String getsurveyDetailLink() {
			return surveyDetailLink;
		}
	}
	
	public void setExampleId(int exampleId) {
		this.exampleId = exampleId;
	}
	
	public int getExampleId() {
		return exampleId;
	}
	
	public void setMainTaskId(int mainTaskId) {
		this.mainTaskId = mainTaskId;
	}
	
	public int getMainTaskId() {
		return mainTaskId;
	}
	
	public void setMainTaskTopic(String mainTaskTopic) {
		this.mainTaskTopic = mainTaskTopic;
	}
	
	public String getMainTaskTopic() {
		return mainTaskTopic;
	}
	
	public void setMainTaskRule(String mainTaskRule) {
		this.mainTaskRule = mainTaskRule;
	}
	
	public String getMainTaskRule() {
		return mainTaskRule;
	}
	
	public void setWhetherShowLottery(int whetherShowLottery) {
		this.whetherShowLottery = whetherShowLottery;
	}
	
	public int getWhetherShowLottery() {
		return whetherShowLottery;
	}
	
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	
	public Long getEndTime() {
		return endTime;
	}
	
	public int getWhetherComplete() {
		return whetherComplete;
	}
	
	public void setWhetherComplete(int whetherComplete) {
		this.whetherComplete = whetherComplete;
	}
	
	public void setChildTaskList(List<ChildTaskList> childTaskList) {
		this.childTaskList = childTaskList;
	}
	
	public List<ChildTaskList> getChildTaskList() {
		return childTaskList;
	}
}
