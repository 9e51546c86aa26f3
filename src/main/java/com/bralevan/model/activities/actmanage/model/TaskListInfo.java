/*
 * Wraps the list of main tasks shown in a task list. Each MainTaskListBean keeps summary fields
 * such as child counts, a background image and a receive flag. Its child entries reuse
 * TaskDetailInfo.ChildTaskList, so both classes share one child-entry type. Only the nested bean
 * implements Serializable; the outer class does not.
 */
package com.bralevan.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * @describe:任务列表
 */
public class TaskListInfo {
	private List<MainTaskListBean> mainTaskList;//大任务列表
	
	public List<MainTaskListBean> getMainTaskList() {
		return mainTaskList;
	}
	
	public void setMainTaskList(List<MainTaskListBean> mainTaskList) {
		this.mainTaskList = mainTaskList;
	}
	
	/**
	 * This class is static nested, so unlike ChildTaskList it needs no enclosing instance.
	 * Serializing it also serializes each child entry together with that entry's enclosing
	 * TaskDetailInfo.
	 */
	public static class MainTaskListBean implements Serializable {
		private int exampleId;//大任务实例ID
		private int mainTaskId;//大任务ID
		private String mainTaskTopic;//大任务主题
		private String mainTaskBackgroundImage;//大任务背景图
		/**
		 * Both counts are stored as given and are not derived from childTaskList, so they can
		 * differ from that list's size.
		 */
		private int childTaskCount;//大任务下子任务总数
		private int completeChildTaskCount;//大任务下已完成子任务总数
		/**
		 * The end time is an int here, whereas TaskDetailInfo stores its end time as a nullable
		 * Long.
		 */
		private int endTime;//截止时间
		private String mainTaskRule;//规则说明
		/**
		 * whetherReceive and whetherComplete are plain ints, and this class gives no meaning to
		 * particular values.
		 */
		private int whetherReceive;//是否领取
		private int whetherComplete;//是否完成全部内容
		private int whetherShowLottery;//是否显示抽奖
		/**
		 * The list is set and returned by reference, without copying.
		 */
		private List<TaskDetailInfo.ChildTaskList> childTaskList;//子任务
		
		public int getExampleId() {
			return exampleId;
		}
		
		public void setExampleId(int exampleId) {
			this.exampleId = exampleId;
		}
		
		public int getMainTaskId() {
			return mainTaskId;
		}
		
		public void setMainTaskId(int mainTaskId) {
			this.mainTaskId = mainTaskId;
		}
		
		public String getMainTaskTopic() {
			return mainTaskTopic;
		}
		
		public void setMainTaskTopic(String mainTaskTopic) {
			this.mainTaskTopic = mainTaskTopic;
		}
		
		public String getMainTaskBackgroundImage() {
			return mainTaskBackgroundImage;
		}
		
		public void setMainTaskBackgroundImage(String mainTaskBackgroundImage) {
			this.mainTaskBackgroundImage = mainTaskBackgroundImage;
		}
		
		public int getChildTaskCount() {
			return childTaskCount;
		}
		
		public void setChildTaskCount(int childTaskCount) {
			this.childTaskCount = childTaskCount;
		}
		
		public int getCompleteChildTaskCount() {
			return completeChildTaskCount;
		}
		
		public void setCompleteChildTaskCount(int completeChildTaskCount) {
			this.completeChildTaskCount = completeChildTaskCount;
		}
		
		public int getEndTime() {
			return endTime;
		}
		
		public void setEndTime(int endTime) {
			this.endTime = endTime;
		}
		
		public String getMainTaskRule() {
			return mainTaskRule;
		}
		
		public void setMainTaskRule(String mainTaskRule) {
			this.mainTaskRule = mainTaskRule;
		}
		
		public int getWhetherReceive() {
			return whetherReceive;
		}
		
		public void setWhetherReceive(int whetherReceive) {
			this.whetherReceive = whetherReceive;
		}
		
		public int getWhetherComplete() {
			return whetherComplete;
		}
		
		public void setWhetherComplete(int whetherComplete) {
			this.whetherComplete = whetherComplete;
		}
		
		public int getWhetherShowLottery() {
			return whetherShowLottery;
		}
		
		public void setWhetherShowLottery(int whetherShowLottery) {
			this.whetherShowLottery = whetherShowLottery;
		}
		
		public List<TaskDetailInfo.ChildTaskList> getChildTaskList() {
			return childTaskList;
		}
		
		public void setChildTaskList(List<TaskDetailInfo.ChildTaskList> childTaskList) {
			this.childTaskList = childTaskList;
		}
	}
}
