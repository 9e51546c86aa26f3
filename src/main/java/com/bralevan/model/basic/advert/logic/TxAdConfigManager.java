/*
 * Holds the process-wide map from API code to TX ad config behind one shared instance.
 * getLocalConfig fills the map on an IO thread from the JSON that AdvertProcessor stored, and
 * getConfigByCode looks entries up by the config's API code. clear empties the map and cancels the
 * network request that getNetConfig starts under a fixed tag. getNetConfig does not fill the map
 * itself; its result goes only to the listener.
 */
package com.bralevan.model.basic.advert.logic;

import android.util.Log;

import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.model.base.preferences.TxAdConfigPreferences;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名：   com.bralevan.model.basic.advert.logic
 * @描述:   广告数据缓存中心
 */

public class TxAdConfigManager {
    private static final TxAdConfigManager manager = new TxAdConfigManager();
    /**
     * getNetConfig registers its request under this tag so clear can cancel it.
     */
    private static final String TX_AD_REQUEST_NET = "tx_ad_request_net";


    private final Map<String,TxAdConfigInfo> configs = new HashMap<>();

    public static TxAdConfigManager getInstance(){
        return manager;
    }

    public TxAdConfigInfo getConfigByCode(TxAdvertConfig config){
         // Returns null until getLocalConfig has loaded a matching code, and again after clear.
         return configs.get(config.getApiCode());
    }

    public void clear(){
        configs.clear();
        RequestUtils.cancelRequest(TX_AD_REQUEST_NET);
    }

    /**
     * Replaces the whole map in one step, so a reload drops any code that is no longer in storage.
     */
    private synchronized void setConfigs(HashMap<String, TxAdConfigInfo> infos) {
        this.configs.clear();
        this.configs.putAll(infos);
    }

    public void getNetConfig(ResultListener listener){
        // Passes no payload. AdvertProcessor saves the raw reply and parses it into a code-keyed
        // map for the listener.
        RequestUtils.newRequest(TX_AD_REQUEST_NET, listener, AdvertProcessor.getInstance(), AdvertActionType.TX_AD_CONFIG, null, null);
    }

    public void getLocalConfig(){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    String data  = TxAdConfigPreferences.getInstance().getConfig();
                    JSONObject local = new JSONObject(data);
                    JSONObject obj = local.optJSONObject("data");
                    if(obj != null) {
                        JSONArray advList = obj.optJSONArray("advList");
                        // The map is replaced only when the stored advList has at least one entry;
                        // otherwise the previous configs stay in place.
                        if(advList != null && advList.length()>0){
                            HashMap<String,TxAdConfigInfo> result = new HashMap<>();
                            for(int j=0;j<advList.length();j++) {
                                TxAdConfigInfo info =TxAdConfigInfo.fromJson(advList.optJSONObject(j));
                                result.put(info.getCode(),info);
                            }
                            setConfigs(result);
                        }
                    }

                }  catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Log.d("TXAD_CONFIG","local config loaded");
                    }
                });
    }
}
