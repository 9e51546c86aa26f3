package com.bralevan.model.social.module.pgc.provider;

import com.framework.lib.preference.BaseSharedPreference;

import java.util.ArrayList;

/**
 * Stores three lists of ids under the preference file share_recommend_ids.
 */
public class ShareRecommendSP extends BaseSharedPreference {

    public static final String FILE_NAME = "share_recommend_ids";
    private final String KEY = "last_ids";
    private final String KEY1 = "left_ids";
    private final String KEY2 = "current_ids";

    public static ShareRecommendSP getInstance() {
        return getInstance(ShareRecommendSP.class);
    }
    
    /**
     * The lists are stored as whole objects, and each save replaces the earlier list under that
     * key.
     */
    public void saveLastIds(ArrayList<String> lastIds){
        put(KEY, lastIds);
    }
    
    public void saveLeftIds(ArrayList<String> lastIds){
        put(KEY1, lastIds);
    }
    
    public void saveCurrentIds(ArrayList<String> lastIds){
        put(KEY2, lastIds);
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<String> getLastIds(){
        ArrayList<String> objects = (ArrayList<String>) getObject(KEY);
        if(objects == null)objects = new ArrayList<String>();
        return objects;
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<String> getLeftIds(){
        ArrayList<String> objects = (ArrayList<String>) getObject(KEY1);
        if(objects == null)objects = new ArrayList<String>();
        return objects;
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<String> getCurrentIds(){
        ArrayList<String> objects = (ArrayList<String>) getObject(KEY2);
        if(objects == null)objects = new ArrayList<String>();
        return objects;
    }
    

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

}
