/*
 * Parses one node of an order's processing track from JSON into public fields and lists: people at
 * the current and next step, template variables, teamwork blocks, materials, paid services and
 * tasks. OrderTrackInfoNew.fromJson drives the parse. It reads scalars with optString and hands
 * array elements to the nested static fromJson factories. Materials and paid services are the
 * exception: it builds them inline as MaterielsInfoV2 and PayServicesInfoV2 and prices them on the
 * spot. Tasks pass a Supinfo check before they are kept. Each nested factory returns null for null
 * input, and Variable can also write itself back to JSON.
 */
package com.bralevan.service.module.service.model;

import android.text.TextUtils;

import com.framework.lib.util.ParseUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All seven lists start empty and fromJson only appends to them, so an absent or empty array
 * leaves an empty list rather than null.
 */
public class OrderTrackInfoNew {
	/**当前节点身份和人员*/
	public ArrayList<ProcessPerson> currentUser = new ArrayList<OrderTrackInfoNew.ProcessPerson>();
	/**下节点身份和人员*/
	public ArrayList<ProcessPerson> nextUser = new ArrayList<OrderTrackInfoNew.ProcessPerson>();
	/**模板变量*/
	public ArrayList<Variable> variables = new ArrayList<OrderTrackInfoNew.Variable>();
	/**协作变量*/
	public ArrayList<Teamwork> teamworks = new ArrayList<OrderTrackInfoNew.Teamwork>();
	/**耗材*/
	public ArrayList<MaterielsInfoV2> materiels = new ArrayList<MaterielsInfoV2>();
	/***服务*/
	public ArrayList<PayServicesInfoV2> payServices = new ArrayList<PayServicesInfoV2>();
	public ArrayList<Task> tasks = new ArrayList<Task>();
	public String trackId;
	public String trackCode;
	public String trackName;
	public String createDate;
	public String handleDate;
	public String trackStatus;
	public String overType;
	public String nextTrackCode;
	public String nextTrackName;
	public String dealAdvise;
	public String evalue;
	public String isAgree;
	public String opUserType;
	/**
	 * 指示题目是否已超时：0=未超时，1已超时。
	 * */
	public String overTimeflag;
	/**
	 * 是否点赞.
	 * */
	public String charge;
	
	/**
	 * Returns null for null input. Scalars take optString's value, which is "" for a missing key;
	 * the exceptions are evalue and charge, which default to "0", and opUserType, which defaults
	 * to "1". Each array is read only if it is present and non-empty, and its elements are
	 * appended in array order.
	 */
	public static OrderTrackInfoNew fromJson(JSONObject jOrderTrack) {
		if(jOrderTrack == null){
			return null;
		}
		OrderTrackInfoNew ti=new OrderTrackInfoNew();
		ti.trackId = jOrderTrack.optString("trackId");
		ti.trackCode = jOrderTrack.optString("trackCode");
		ti.trackName  = jOrderTrack.optString("trackName");
		ti.createDate = jOrderTrack.optString("createDate");
		ti.handleDate = jOrderTrack.optString("handleDate");
		ti.trackStatus = jOrderTrack.optString("trackStatus");
		ti.overType = jOrderTrack.optString("overType");
		ti.nextTrackCode = jOrderTrack.optString("nextTrackCode");
		ti.nextTrackName = jOrderTrack.optString("nextTrackName");
		ti.dealAdvise = jOrderTrack.optString("dealAdvise");
		ti.evalue = jOrderTrack.optString("evalue","0");
		ti.isAgree = jOrderTrack.optString("isAgree");
		ti.opUserType = jOrderTrack.optString("opUserType","1");
		ti.overTimeflag = jOrderTrack.optString("overTimeflag");
		ti.charge = jOrderTrack.optString("charge","0");//默认为0：未点赞
		
		JSONArray currentUsers = jOrderTrack.optJSONArray("currentUser");
		if(currentUsers != null && currentUsers.length() > 0){
			for(int i=0;i<currentUsers.length();i++){
				// optJSONObject returns null for an element that is not an object,
				// ProcessPerson.fromJson passes that null through, and it is added to the list;
				// the nextUser, variables and teamworks loops behave the same way.
				ti.currentUser.add(ProcessPerson.fromJson(currentUsers.optJSONObject(i)));
			}
		}
		
		JSONArray nextUsers = jOrderTrack.optJSONArray("nextUser");
		if(nextUsers != null && nextUsers.length() > 0){
			for(int i=0;i<nextUsers.length();i++){
				ti.nextUser.add(ProcessPerson.fromJson(nextUsers.optJSONObject(i)));
			}
		}
		
		JSONArray variables = jOrderTrack.optJSONArray("variables");
		if(variables != null && variables.length() > 0){
			for(int i=0;i<variables.length();i++){
				ti.variables.add(Variable.fromJson(variables.optJSONObject(i)));
			}
		}
		
		JSONArray teamworks = jOrderTrack.optJSONArray("teamworks");
		if(teamworks !=null && teamworks.length() > 0){
			for(int i=0;i<teamworks.length();i++){
				ti.teamworks.add(Teamwork.fromJson(teamworks.optJSONObject(i)));
			}
		}
		
		/**增加耗材*/
		JSONArray materiels = jOrderTrack.optJSONArray("materiels");
		if(materiels != null && materiels.length()>0)
		{
			for(int i=0;i<materiels.length();i++)
			{
				JSONObject item = materiels.optJSONObject(i);
				MaterielsInfoV2 info = new MaterielsInfoV2();
				info.type =item.optInt("type");
				info.goodsBrand =item.optString("goodsBrand","");
				info.goodsModel =item.optString("goodsModel","");
				info.goodsName =	item.optString("goodsName","");
				info.price =	item.optLong("price");
				// useCount is 0 when the key is absent; when present, optDouble falls back to 0
				// for a value that cannot be read as a number, and a fractional count such as 1.5
				// is kept.
				if(item.has("useCount")){
					info.useCount=(float) item.optDouble("useCount",0);
				}else{
					info.useCount=0;
				}
				info.unit =item.optString("unit","");
				info.verificationType = item.optString("verificationType","");
				info.catalogName = item.optString("catalogName","");	
				// Only a verificationType of exactly "1" forces the total to 0. Any other value,
				// including the "" default, is priced as price times useCount divided by 100, so
				// price 1999 and useCount 2 give 3998 / 100 = 39.98.
				if(!"1".equals(info.verificationType))
				{
					info.totalPrice = (info.price  * info.useCount) == 0.0f ? 0:(info.price  * info.useCount)/100;
				}
				else
				{
					info.totalPrice =0f;
				}
				ti.materiels.add(info);
			}
		}
		
		JSONArray payServices = jOrderTrack.optJSONArray("payServices");
		if(payServices != null && payServices.length() > 0)
		{
			for(int i=0;i<payServices.length();i++)
			{
				JSONObject payItem = payServices.optJSONObject(i);
				
				PayServicesInfoV2 serInfo = new PayServicesInfoV2();
				serInfo.type = payItem.optInt("type");
				serInfo.serviceName  = payItem.optString("serviceName");
				// The price comes from the key "pirce", the same key PayService.fromJson reads; if
				// it is missing, optLong gives 0 and the total below becomes 0.
				serInfo.price = payItem.optLong("pirce");
				serInfo.unit = payItem.optString("unit","");
				if(payItem.has("useCount")){
					serInfo.useCount = (float) payItem.optDouble("useCount",0);
				}else{
					serInfo.useCount = 0f;
				}
				serInfo.model = payItem.optString("model","");
				serInfo.catalogName = payItem.optString("catalogName","");
				
				// Paid services have no verificationType branch: every item is priced as price
				// times useCount divided by 100, so price 500 and useCount 3 give 15.0, and a zero
				// product is stored as 0.
				if(serInfo.price *  serInfo.useCount == 0.0f){
					serInfo.totalPrice = 0.0f;
				}else{
					serInfo.totalPrice = (serInfo.price *  serInfo.useCount)/100;
				}
				
				ti.payServices.add(serInfo);
			}
		}
		
		JSONArray tasks = jOrderTrack.optJSONArray("tasks");
		if(tasks != null && tasks.length() > 0){
			for(int i=0;i<tasks.length();i++){
				// Task.fromJson returns null when the element is not an object, and such entries
				// are skipped rather than added.
				Task task = Task.fromJson(tasks.optJSONObject(i));
				if(task != null){
					if(task.supinfo != null){//有催单
						// A task with a Supinfo is kept only when supuserName and supuserId are
						// both non-empty and supuserId is not "0". For example, supuserId "0" or
						// an empty supuserName drops the task, while a task with no Supinfo is
						// always kept.
						if(!TextUtils.isEmpty(task.supinfo.supuserName) && !TextUtils.isEmpty(task.supinfo.supuserId) && !"0".equals(task.supinfo.supuserId)){
							ti.tasks.add(task);
						}
					}else{//没有催单
						ti.tasks.add(task);
					}
				}
			}
		}
		
		return ti;
	}
	
	/**当前处理人员和下一处理人员*/
	public static class ProcessPerson{
		/***处理人员的id*/
		public String userId;
		/***处理人员的名称*/
		public String userName;
		/***处理人员的身份*/
		public String userType;
		
		/**
		 * Each field is "" when its key is missing; a null object gives null, which the list loops
		 * in OrderTrackInfoNew.fromJson still append.
		 */
		public static ProcessPerson fromJson(JSONObject jPerson){
			if(jPerson == null)
				return null;
			ProcessPerson p = new ProcessPerson();
			p.userId = jPerson.optString("userId");
			p.userName = jPerson.optString("userName");
			p.userType = jPerson.optString("userType");
			return p;
		}
	}
	
	/**
	 * Holds one template variable as strings; fromJson and toJson use the same five keys, so a
	 * parsed variable written back keeps its values and gains readable.
	 */
	public static class Variable{
		/**模板变量名称*/
		public String title;
		/**模板变量类型*/
		public String widgetType;
		/**模板变量值类型,0：初始入参；1:后台计算*/
		public String attrValueType;
		/**模板变量初始值*/
		public String initData;
		/**模板变量值*/
		public String attrValue;
		
		public static Variable fromJson(JSONObject jVariable){
			if(jVariable == null)
				return null;
			Variable v = new Variable();
			v.title = jVariable.optString("title");
			v.widgetType = jVariable.optString("widgetType");
			v.attrValueType = jVariable.optString("attrValueType");
			v.initData = jVariable.optString("initData");
			v.attrValue = jVariable.optString("attrValue");
			return v;
		}
		
		/**
		 * Writes the five fields and always adds readable set to 1. A null field is left out
		 * because JSONObject.put with a null value removes the key, though fields filled by
		 * fromJson are never null. A JSONException is only printed, and the object built so far is
		 * returned.
		 */
		public JSONObject toJson() {
			JSONObject jVariable = new JSONObject();
			try {
				jVariable.put("title", title);
				jVariable.put("widgetType", widgetType);
				jVariable.put("attrValueType", attrValueType);
				jVariable.put("initData", initData);
				jVariable.put("attrValue", attrValue);
				jVariable.put("readable", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return jVariable;
		}
	}
	
	public static class Teamwork{
		public String teamworkName;
		public String teamworkRemark;
		public ArrayList<Variable> teamworkVariables = new ArrayList<Variable>();
		
		/**
		 * Parses the name and remark and fills teamworkVariables through Variable.fromJson. As
		 * with the top-level lists, a non-object element adds a null entry and a missing array
		 * leaves the list empty.
		 */
		public static Teamwork fromJson(JSONObject jTeamwork){
			if(jTeamwork == null)
				return null;
			Teamwork t = new Teamwork();
			t.teamworkName = jTeamwork.optString("teamworkName");
			t.teamworkRemark = jTeamwork.optString("teamworkRemark");
			JSONArray teamworkVariables = jTeamwork.optJSONArray("teamworkVariables");
			if(teamworkVariables != null && teamworkVariables.length() > 0){
				for(int i=0;i<teamworkVariables.length();i++){
					t.teamworkVariables.add(Variable.fromJson(teamworkVariables.optJSONObject(i)));
				}
			}
			return t;
		}
	}
	
	public static class Materiel implements Serializable{
		/**耗材名称*/
		public String goodsName;
		/**耗材品牌*/
		public String goodsBrand;
		/**耗材型号*/
		public String goodsModel;
		/**耗材价格*/
		public long price;
		/**选取的使用数量*/
		public String useCount;
		/**耗材单位*/
		public String unit;
		/**使用核销类型，0=“1:使用核销”，1=“0:未使用核销”*/
		public int verificationType;
		/**使用时间*/
		public String useTime;

		/**
		 * Unlike the inline materials parse in OrderTrackInfoNew.fromJson, useCount stays the raw
		 * string and verificationType is an int defaulting to 0; price defaults to 0 and no total
		 * is computed here.
		 */
		public static Materiel fromJson(JSONObject jMateriel){
			if(jMateriel == null)
				return null;
			Materiel m = new Materiel();
			m.goodsName = jMateriel.optString("goodsName");
			m.goodsBrand = jMateriel.optString("goodsBrand");
			m.goodsModel = jMateriel.optString("goodsModel");
			m.price = jMateriel.optLong("price",0);
			m.useCount = jMateriel.optString("useCount");
			m.unit = jMateriel.optString("unit");
			m.verificationType = jMateriel.optInt("verificationType",0);
			m.useTime = jMateriel.optString("useTime");
			return m;
		}
		
		/**
		 * An empty or non-numeric useCount counts as zero, and optString gives ""
		 * when the key is missing. priceForShow is the price divided by 100, so 1999 shows as
		 * 19.99.
		 */
		public MaterielInfo toMateriel(){
			MaterielInfo info = new MaterielInfo();
			info.goodsName = goodsName;
			info.goodsBrand = goodsBrand;
			info.goodsModel = goodsModel;
			info.price = price;
			info.chooseNums = ParseUtil.parseDouble(useCount);
			info.verificationType = verificationType;
			info.unit = unit;
			info.useTime = useTime;
			
			// Dividing by 100d keeps the result in double; dividing the long by 100 would
			// truncate, turning 1999 into 19.
			info.priceForShow = ParseUtil.formatNumber(info.price/100d);
			return info;
		}
		
	}
	
	public static class PayService implements Serializable{
		public long price;//收费服务价格
		public String serviceName;//收费服务名称
		
		public static PayService fromJson(JSONObject jPayService){
			if(jPayService == null)
				return null;
			PayService p = new PayService();
			// Reads the price from "pirce" as the paid-services loop in OrderTrackInfoNew.fromJson
			// does; a missing key gives 0.
			p.price = jPayService.optLong("pirce",0);
			p.serviceName = jPayService.optString("serviceName");
			return p;
		}
	}
	
	public static class Task{
		
		public Supinfo supinfo;
		public String taskCode;
		public String taskName;
		public String handleDate;
		/**转派信息*/
		public Rotateinfo rotateinfo;
		public Hanginfo hanginfo; 
		/**留言信息*/
		public Comment comment;
		/**赞赏信息*/
		public Urgentinfo urgentinfo;
		
		/**
		 * Each of the five detail objects is null when its key is missing or holds no JSON object;
		 * a null supinfo is what lets OrderTrackInfoNew.fromJson keep the task without checking
		 * its operator.
		 */
		public static Task fromJson(JSONObject jTask){
			if(jTask == null){
				return null;
			}else{
				Task task = new Task();
				task.handleDate = jTask.optString("handleDate");
				task.taskCode = jTask.optString("taskCode");
				task.taskName = jTask.optString("taskName");
				task.supinfo = Supinfo.fromJson(jTask.optJSONObject("supinfo"));
				task.rotateinfo = Rotateinfo.fromJson(jTask.optJSONObject("rotateinfo"));
				task.hanginfo = Hanginfo.fromJson(jTask.optJSONObject("hanginfo"));
				task.comment = Comment.fromJson(jTask.optJSONObject("comment"));
				task.urgentinfo = Urgentinfo.fromJson(jTask.optJSONObject("urgentinfo"));
				return task;
			}
			
		}
		
		public static class Supinfo{
			/**催单操作人*/
			public String supuserId;
			public String supuserName;
			public String suptime;
			public String supremark;
			/**supflag 是否撤回：0：否，1是*/
			public String supflag;
			/**0-MD该状态		1—FG该状态转反馈或者终测,返回后该状态为不能再催单，但是查看消息 */
			public String supretype;
			/**被点催单随动人*/
			public String taruserName;
			/**被点催单随动人Id*/
			public String taruserId;
			
			/**
			 * supflag and supretype default to "0" when missing, and the other fields to "".
			 * OrderTrackInfoNew.fromJson reads supuserId and supuserName from this object to
			 * decide whether the owning task is kept.
			 */
			public static Supinfo fromJson(JSONObject jSupinfo){
				if(jSupinfo == null){
					return null;
				}else{
					Supinfo supinfo = new Supinfo();
					supinfo.supuserId = jSupinfo.optString("supuserId");
					supinfo.supuserName = jSupinfo.optString("supuserName");
					supinfo.suptime = jSupinfo.optString("suptime");
					supinfo.supremark = jSupinfo.optString("supremark");
				    supinfo.supflag = jSupinfo.optString("supflag", "0");
					supinfo.supretype = jSupinfo.optString("supretype", "0");
					supinfo.taruserId = jSupinfo.optString("taruserId");
					supinfo.taruserName = jSupinfo.optString("taruserName");
					return supinfo;
				}
				
			}
			
		}
		public static class Rotateinfo {
			/***转派人*/
			public String requserId;
			/*** requserName*/
			public String requserName;
			public String createDate;
			public String remark;
			/**
			 * 被随动人ID
			 */
			public String taruserId;

			/**
			 * Null input gives null; every field is "" when its key is missing.
			 */
			public static Rotateinfo fromJson(JSONObject jRotateinfo) {
				if (jRotateinfo == null)
					return null;
				Rotateinfo rotateinfo = new Rotateinfo();
				rotateinfo.requserId = jRotateinfo.optString("requserId");
				rotateinfo.requserName = jRotateinfo.optString("requserName");
				rotateinfo.createDate = jRotateinfo.optString("createDate");
				rotateinfo.remark = jRotateinfo.optString("remark");
				rotateinfo.taruserId = jRotateinfo.optString("taruserId");
				return rotateinfo;
			}
		}
		
	    public static class Hanginfo{
	    	/**标记挂起操作UserId*/  
			public String userId;
			/**标记当前操作UserNames*/  
			public String userName;
			/**挂起时间*/  
			public String hangtime;
			/**
			 * 计划解挂时间
			 */
			public String planrelievetime;
			public String hangremark;
			/**
			 * 待解挂的解挂申请, hangStatus的值hangs.这个值上：StandBy/0，没有解挂申请；Pending/1, 解挂申请未处理；Approved/2，解挂申请已同意；Dismissed/3，解挂申请已驳回
			 */
			public String hangStatus;
			
			/**
			 * 实际解挂时间
			 */
			public String factRelieveHang;
			
			/**
			 * 审核意见
			 */
			public String reviewAdvise;
			
			public static Hanginfo fromJson(JSONObject jHanginfo){
				if(jHanginfo == null){
					return null;
				}else{
					Hanginfo hanginfo = new Hanginfo();
					hanginfo.userId = jHanginfo.optString("userId");
					hanginfo.userName = jHanginfo.optString("userName");
					hanginfo.hangtime = jHanginfo.optString("hangtime");
					hanginfo.planrelievetime = jHanginfo.optString("planrelievetime");
					hanginfo.hangremark = jHanginfo.optString("hangremark");
					// hangStatus has no default, so a missing key gives "", which matches none of
					// the state values listed for the field.
					hanginfo.hangStatus = jHanginfo.optString("hangStatus");
					hanginfo.factRelieveHang = jHanginfo.optString("factRelieveHang");
					hanginfo.reviewAdvise = jHanginfo.optString("reviewAdvise");
					return hanginfo;
				}
				
			}
	    }
		public static class Comment{
			public String commentId;
			public String userId;
			public String userName;//名称
			public String createTime;
			public String discussion;//留言内容
			public String parId;
			
			public static Comment fromJson(JSONObject jComment){
				if(jComment == null){
					return null;
				}else{
					Comment comment = new Comment();
					comment.commentId = jComment.optString("commentId");
					comment.userId = jComment.optString("userId");
					comment.userName = jComment.optString("userName");
					comment.createTime = jComment.optString("createTime");
					comment.discussion = jComment.optString("discussion");
					comment.parId = jComment.optString("parId");
					return comment;
				}
				
			}
		 }
		public static class Urgentinfo{
			/**userId*/
			public String userId;
			/**userName*/
			public String userName;
			/**userType*/
			public String userType;
			/**createTime*/
			public String createTime;
			/**discussion*/
			public String discussion;
			
			/**
			 * Same pattern as the other task parts: null for null input and "" for each missing
			 * key.
			 */
			public static Urgentinfo fromJson(JSONObject jUrgent) {
				if(jUrgent == null){
					return null;
				}else{
					Urgentinfo urgent = new Urgentinfo();
					urgent.userId = jUrgent.optString("userId");
					urgent.userName = jUrgent.optString("userName");
					urgent.userType = jUrgent.optString("userType");
					urgent.createTime = jUrgent.optString("createTime");
					urgent.discussion = jUrgent.optString("discussion");
					return urgent;
				}
				
			}
		}
	}
}
