/*
 * Persists three id lists (last, left and current) under separate keys in the
 * "share_recommend_ids" preference file through the base put and getObject methods. Every getter
 * replaces a missing value with a new empty list, so callers never receive null. That empty list
 * is not written back until the matching save method is called.
 */
package com.bralevan.model.social.module.pgc.provider;

import com.framework.lib.preference.BaseSharedPreference;

import java.util.ArrayList;

public class ShareRecommendSP extends BaseSharedPreference {

    public static final String FILE_NAME = "share_recommend_ids";
    private final String LAST_IDS_KEY = "last_ids";
    private final String LEFT_IDS_KEY = "left_ids";
    private final String CURRENT_IDS_KEY = "current_ids";

    public static ShareRecommendSP getInstance() {
        return getInstance(ShareRecommendSP.class);
    }
    
    public void saveLastIds(ArrayList<String> lastIds){
        put(LAST_IDS_KEY, lastIds);
    }
    
    public void saveLeftIds(ArrayList<String> leftIds){
        put(LEFT_IDS_KEY, leftIds);
    }
    
    public void saveCurrentIds(ArrayList<String> currentIds){
        put(CURRENT_IDS_KEY, currentIds);
    }
    
    /**
     * The stored object is assumed to be an ArrayList of strings; a value of any other type under
     * this key would fail the cast.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getLastIds(){
        ArrayList<String> objects = (ArrayList<String>) getObject(LAST_IDS_KEY);
        if(objects == null)objects = new ArrayList<String>();
        return objects;
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<String> getLeftIds(){
        ArrayList<String> objects = (ArrayList<String>) getObject(LEFT_IDS_KEY);
        if(objects == null)objects = new ArrayList<String>();
        return objects;
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<String> getCurrentIds(){
        ArrayList<String> objects = (ArrayList<String>) getObject(CURRENT_IDS_KEY);
        if(objects == null)objects = new ArrayList<String>();
        return objects;
    }
    

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

}
