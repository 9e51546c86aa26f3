/*
 * Persists the followed door list for the current user and community as one string under
 * COMMOM_DOOR_IDS, with entries joined by "#". putCommonDoorInfo and updateCoommonDoorInfo work
 * with "id,name" entries that getCommonDoorList and getCommonDoorIds parse. updateDoorListIds
 * writes bare device serials, which getDoorIds returns as they are. Each writer replaces the whole
 * string, so the last call decides which format is stored.
 */
package com.bralevan.model.hardware.door.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.model.DoorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关注的门禁
 * 
 */
public final class CommonDoorPreferences {

	/**
	 * File name prefix; userId and communityId are appended so each user and community keeps its
	 * own list.
	 */
	private static final String CommonDoor = "common_door";
	/** 门禁列表，各项以SPLITTED_SIGN分隔  */
	public static final String COMMOM_DOOR_IDS = "commom_door_ids";
	/** 本地存储格式：SPLITTED_SIGN+doorId+SPLITTED_COMMA+doorName  */
	public static final String SPLITTED_SIGN = "#";
    public static final String SPLITTED_COMMA = ",";

	private SharedPreferences mSharedPreferences;
	private static CommonDoorPreferences servicePreferences;

	private CommonDoorPreferences() {
		UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
		mSharedPreferences = UHomeInitializer.getContext().getSharedPreferences(CommonDoor + mUserInfo.userId + mUserInfo.communityId,
				Context.MODE_PRIVATE);
	}

	/**
	 * Creates a fresh instance per call so the file always matches the user signed in at that
	 * moment.
	 */
	public synchronized static CommonDoorPreferences getInstance() {
		servicePreferences = new CommonDoorPreferences();
		return servicePreferences;
	}

    /**
     *Descrption：关注页保存门禁列表
     */
	public boolean putCommonDoorInfo(List<String> doorIds) {
		// Joins the strings in list order with "#" and stores each one unchanged, so callers must
		// pass "id,name" entries for getCommonDoorList to read them; e.g. ["12,Gate","15,Lobby"]
		// becomes "12,Gate#15,Lobby". Null or empty input stores "" and returns false.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if(doorIds == null || doorIds.size() == 0) {
			editor.putString(COMMOM_DOOR_IDS, "");
			editor.commit();
			return false;
		}
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < doorIds.size(); i++) {
			if(buffer.length() == 0) {
				buffer.append(doorIds.get(i));
			} else {
				buffer.append("#" + doorIds.get(i));
			}
		}
		editor.putString(COMMOM_DOOR_IDS, buffer.toString());
		editor.commit();
		return true;
	}

    /**
     *Descrption：当门禁名称修改时，调用该方法设置姓名.
     */
	public void updateCoommonDoorInfo(AccessInfo doorInfo) {
		// Rewrites the stored string, replacing the entry whose id equals doorInfo.doorId with
		// "doorId,name" and keeping the others in order; e.g. "12,Gate#15,Lobby" with doorId 15
		// and name Hall becomes "12,Gate#15,Hall". Empty segments are dropped, and an empty stored
		// string is written back as empty.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		String ids = mSharedPreferences.getString(COMMOM_DOOR_IDS, "");
		StringBuffer buffer = new StringBuffer();
		// A null door returns before anything is written, leaving the stored list untouched.
		if(doorInfo == null) return ;
		if(!TextUtils.isEmpty(ids)) {
			if(ids.contains(SPLITTED_SIGN)) {
			    String[] idArr = ids.split(SPLITTED_SIGN);
			    for(int i = 0; i < idArr.length; i++) {
					String id = "";
			        if (!TextUtils.isEmpty(idArr[i])) {
			            String[] values = idArr[i].split(SPLITTED_COMMA);
			            id = values[0];
			            if(!TextUtils.isEmpty(id) && id.equals(String.valueOf(doorInfo.doorId))) {
			               if(buffer.length() == 0) {
			                   buffer.append(doorInfo.doorId + SPLITTED_COMMA + doorInfo.name);
			               } else {
			                   buffer.append(SPLITTED_SIGN + doorInfo.doorId + SPLITTED_COMMA + doorInfo.name);
			               }
			           } else {
			              if(buffer.length() == 0) {
			                  buffer.append(idArr[i]);
			              } else {
			                  buffer.append(SPLITTED_SIGN + idArr[i]);
			              }
			           }
			        }
			    }
			} else {
			    String[] values = ids.split(SPLITTED_COMMA);
			    String id = values[0];
			    if(!TextUtils.isEmpty(id) && id.equals(String.valueOf(doorInfo.doorId))) {
				   buffer.append(doorInfo.doorId + SPLITTED_COMMA + doorInfo.name);
				} else {
				   buffer.append(ids);
				}
			}
		}
		editor.putString(COMMOM_DOOR_IDS, buffer.toString());
		editor.commit();
	}

    /**
     *Descrption：从本地读取门禁<id,name>
     */
	public List<AccessInfo> getCommonDoorList() {
		// Accepts only entries that have a comma and a non-empty id and name, parsing the id as a
		// long into doorId; other fields keep their defaults. Bare serials from updateDoorListIds
		// are skipped. A non-numeric id throws, which is caught, and the doors parsed before it
		// are returned.
		List<AccessInfo> doorInfoList = new ArrayList<AccessInfo>();
		String ids = mSharedPreferences.getString(COMMOM_DOOR_IDS, "");
		try {
		    if(!TextUtils.isEmpty(ids)) {
		    	if(ids.contains(SPLITTED_SIGN)) {
		    	    String[] idArr = ids.split(SPLITTED_SIGN);
		            for(int i = 0; i < idArr.length; i++) {
		                String id = "";
		                String name = "";
		                if (idArr[i].contains(SPLITTED_COMMA)) {
		                    String[] values = idArr[i].split(SPLITTED_COMMA);
		                    if(values.length > 1){
		                        id = values[0];
		                        name = values[1];
		                        if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)){
		                            AccessInfo info = new AccessInfo();
		                            info.doorId = Long.parseLong(id);
		                            info.name = name;
		                            doorInfoList.add(info);
		                        }
		                    }
		                }
		            }
		    	}else if(ids.contains(SPLITTED_COMMA)) {
		        String[] idArr = ids.split(SPLITTED_COMMA);
		        if(idArr.length > 1) {
		            String id = idArr[0];
		            String name = idArr[1];
		            if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
		            	AccessInfo info = new AccessInfo();
		                info.doorId = Long.parseLong(id);
		                info.name = name;
		                doorInfoList.add(info);
		            }
		        }
		     }
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doorInfoList;
	}

	/**
	 * Derived from getCommonDoorList, so only valid "id,name" entries yield ids, in stored order.
	 */
	public ArrayList<String> getCommonDoorIds() {
		ArrayList<String> doorIds = new ArrayList<>();
		List<AccessInfo> doorList = getCommonDoorList();
		for(AccessInfo info : doorList){
			doorIds.add(String.valueOf(info.doorId));
		}
		return doorIds;
	}

    /**
     *Descrption：保存门禁IDs
     */
	public void updateDoorListIds(ArrayList<DoorInfo> actDoorInfo) {
		// Stores each door's deviceSerial joined by "#", replacing any "id,name" list; an empty
		// list stores "" and a null list writes nothing. apply saves asynchronously, unlike the
		// commit used by the other writers.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		StringBuffer buffer = new StringBuffer();

		if(actDoorInfo == null) return ;
		if(actDoorInfo.size() != 0){
			for(int i = 0; i < actDoorInfo.size(); i++){
				String doorId = String.valueOf(actDoorInfo.get(i).deviceSerial);
				if(!TextUtils.isEmpty(doorId)){
					if(buffer.length() == 0){
						buffer.append(doorId);
					}else {
						buffer.append(SPLITTED_SIGN + doorId);
					}
				}
			}
		}
		editor.putString(COMMOM_DOOR_IDS, buffer.toString());
		editor.apply();
	}

    /**
     *Descrption：获取本地门禁IDs列表
     */
	public ArrayList<String> getDoorIds() {
		// Returns null when nothing is stored; otherwise splits on "#" only, so "id,name" entries
		// come back whole, e.g. "12,Gate#15" gives ["12,Gate", "15"].
		ArrayList<String> doorIds = new ArrayList<String>();
		String idsLocal = mSharedPreferences.getString(COMMOM_DOOR_IDS, "");
		if(!TextUtils.isEmpty(idsLocal)) {
			if(idsLocal.contains(SPLITTED_SIGN)) {
				String[] doorIdsArr = idsLocal.split(SPLITTED_SIGN);
				if(doorIdsArr.length > 0) {
					doorIds.addAll(Arrays.asList(doorIdsArr));
				}
			} else {
				doorIds.add(idsLocal);
			}
		} else {
			return  null;
		}
		return doorIds;
	}

	/**
	 * Based on the parsed list, so a store holding only bare serials counts as having no followed
	 * door.
	 */
	public boolean hasCommonDoor() {
		if(getCommonDoorList().size() != 0) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Only drops the static reference; stored data is untouched, and getInstance builds a new
     * instance anyway.
     */
    public void clean(){
        servicePreferences = null;
    }
}
