/*
 * Holds one recommended feed item and converts it to and from a JSONObject, with the nested
 * CommentBean doing the same for its comments. fromJson reads each field with the opt* getters, so
 * a missing key gives an empty string or zero instead of an exception, and then overrides
 * pictorialStyle based on objType and pgcType. toJson writes the fields back, including the
 * overridden pictorialStyle, so a round trip keeps the forced style. adPosition, colorId and
 * closedAd are never read or written as JSON, so they keep their defaults (-1, -1, false) on any
 * bean built by fromJson.
 */
package com.bralevan.model.social.module.pgc.model;

import com.bralevan.model.social.module.pgc.enums.PgcModeEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBean {
	
	/**
	 * Starts at -1 and changes only through setAdPosition; it is not part of the JSON form, so it
	 * is lost when the bean is stored as JSON.
	 */
	private int adPosition = -1;
	private String title;
	private String channelName;
	private int likeItTotal;
	private int commentTotal;
	private String pgcId;
	private String pgcType;
	private String objType;
	/**
	 * fromJson reads this with a default of 0, but replaces it when objType is "5" or "6".
	 */
	private int pictorialStyle;
	private String linkMode;
	private String linkModules;
	private String linkDetail;
	/**
	 * Like adPosition, it defaults to -1 and is not carried through fromJson or toJson.
	 */
	private int colorId = -1;
	
	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public int getAdPosition() {
		return adPosition;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getLikeItTotal() {
		return likeItTotal;
	}

	public void setLikeItTotal(int likeItTotal) {
		this.likeItTotal = likeItTotal;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public String getPgcId() {
		return pgcId;
	}

	public void setPgcId(String pgcId) {
		this.pgcId = pgcId;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}
	
	public int getPictorialStyle() {
		return pictorialStyle;
	}

	public void setPictorialStyle(int pictorialStyle) {
		this.pictorialStyle = pictorialStyle;
	}

	public String getPgcType() {
		return pgcType;
	}

	public void setPgcType(String pgcType) {
		this.pgcType = pgcType;
	}

	
	public String getLinkMode() {
		return linkMode;
	}

	public void setLinkMode(String linkMode) {
		this.linkMode = linkMode;
	}

	public String getLinkModules() {
		return linkModules;
	}

	public void setLinkModules(String linkModules) {
		this.linkModules = linkModules;
	}

	public String getLinkDetail() {
		return linkDetail;
	}

	public void setLinkDetail(String linkDetail) {
		this.linkDetail = linkDetail;
	}

	//pic
	private List<String> pic = new ArrayList<String>(); 

	/**
	 * Returns the live list, and fromJson appends to the same field. toJson needs this list to be
	 * non-null, so setPic should not be given null.
	 */
	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	//comment
	private List<CommentBean> comment = new ArrayList<CommentBean>();

	public List<CommentBean> getComment() {
		return comment;
	}

	public void setComment(List<CommentBean> comment) {
		this.comment = comment;
	}
	
	/**
	 * Public mutable flag that is not included in toJson, so a cached copy always reads back as
	 * false.
	 */
	public boolean closedAd = false;

	/**
	 * Returns null for null input. Missing string keys become "" through optString, so after this
	 * call the string fields are never null.
	 */
	public static RecommendBean fromJson(JSONObject json){
		if(json == null){
			return null;
		}
		RecommendBean recommendBean = new RecommendBean();
		recommendBean.setTitle(json.optString("title"));
		recommendBean.setChannelName(json.optString("channelName"));
		recommendBean.setLikeItTotal(json.optInt("likeItTotal"));
		recommendBean.setCommentTotal(json.optInt("commentTotal"));
		recommendBean.setPgcId(json.optString("pgcId"));
		recommendBean.setObjType(json.optString("objType"));
		recommendBean.setPictorialStyle(json.optInt("pictorialStyle", 0));
		recommendBean.setPgcType(json.optString("pgcType"));
		recommendBean.setLinkMode(json.optString("linkMode"));
		recommendBean.setLinkModules(json.optString("linkModules"));
		recommendBean.setLinkDetail(json.optString("linkDetail"));
		
		JSONArray pics = json.optJSONArray("pic");
		// An absent or empty "pic" array leaves the list empty; otherwise each element is appended
		// in array order.
		if(pics != null && pics.length() > 0){
			for (int i = 0; i < pics.length(); i++) {
				recommendBean.pic.add(pics.optString(i));
			}
		}
		

		JSONArray comments = json.optJSONArray("comment");
		if(comments != null && comments.length() > 0){
			for (int i = 0; i < comments.length(); i++) {
				// A non-object entry makes optJSONObject return null, and CommentBean.fromJson
				// then returns null, so the list can contain null elements.
				recommendBean.comment.add(CommentBean.fromJson(comments.optJSONObject(i)));
			}
		}
		
		//特殊处理
		if("5".equals(recommendBean.getObjType())){
			// Forced style: objType "5" with pgcType "2" gives PIC_SHUOSHUO, and objType "5" with
			// any other pgcType (including "") gives TEXT_SHUOSHUO. objType "6" gives RECOMMEND,
			// and any other objType keeps the value read from JSON.
			if("2".equals(recommendBean.pgcType)){
				recommendBean.pictorialStyle = PgcModeEnums.PIC_SHUOSHUO.value();
			}else{
				recommendBean.pictorialStyle = PgcModeEnums.TEXT_SHUOSHUO.value();
			}
		}else if("6".equals(recommendBean.getObjType())){
			recommendBean.pictorialStyle = PgcModeEnums.RECOMMEND.value();
		}
		return recommendBean;
	}
	
	/**
	 * A JSONException is printed and the partly filled object is returned. With org.json, putting
	 * a null value removes the key, so null fields are left out of the output.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("title", title);
			json.put("channelName", channelName);
			json.put("likeItTotal", likeItTotal);
			json.put("commentTotal", commentTotal);
			json.put("pgcId", pgcId);
			json.put("objType", objType);
			json.put("pictorialStyle", pictorialStyle);
			json.put("pgcType", pgcType);
			json.put("linkMode", linkMode);
			json.put("linkModules", linkModules);
			json.put("linkDetail", linkDetail);
			
			JSONArray pis = new JSONArray();
			for (int i = 0; i < pic.size(); i++) {
				pis.put(pic.get(i));
			}
			json.put("pic", pis);

			JSONArray comments= new JSONArray();
			for (int i = 0; i < comment.size(); i++) {
				comments.put(comment.get(i).toJson());
			}
			json.put("comment", comments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Single comment on a recommended item, holding its id and text.
	 */
	public static class CommentBean{
		
		private String cid;
		private String content;
		
		public String getCid() {
			return cid;
		}
		public void setCid(String cid) {
			this.cid = cid;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
		/**
		 * Returns null for null input, and a missing key becomes "".
		 */
		public static CommentBean fromJson(JSONObject json){
			if(json == null){
				return null;
			}
			CommentBean commentBean = new CommentBean();
			commentBean.setCid(json.optString("cid"));
			commentBean.setContent(json.optString("content"));
			return commentBean;
		}
		
		public JSONObject toJson(){
			JSONObject json = new JSONObject();
			try {
				json.put("cid", cid);
				json.put("content", content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
		
	}
	

}
