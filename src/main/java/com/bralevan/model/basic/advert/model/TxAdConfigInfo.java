/*
 * Holds the settings for rotating third-party list adverts and converts them to and from JSON
 * using the same keys. fromJson builds the config and its TimeRuler list from a server object, and
 * toJson writes it back. isShow and isCurrentClosed then read the loaded fields to decide whether
 * adverts rotate and whether the current local time falls inside a closed window. The TimeRuler
 * entries are interpreted only by isCurrentClosed, which compares them against Calendar's current
 * weekday and minute of the day.
 */
package com.bralevan.model.basic.advert.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxAdConfigInfo {
    // 滚动加载组数
    public int     groupCount;
    // 返回组数
    public int     showAdvCount;
    // tab通知code
    public String  code;
    // 显示间隔时长
    public long    intervalTime;
    // 广告显示时间段
    public List<TimeRuler> advertTimeList;
    // 是否轮询广告
    public boolean isShow(){

        // Rotation needs a positive showAdvCount no larger than groupCount. groupCount 3 with
        // showAdvCount 2 gives true, while showAdvCount 0, or groupCount 1 with showAdvCount 2,
        // gives false.
        return showAdvCount > 0 && groupCount >= showAdvCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getShowAdvCount() {
        return showAdvCount;
    }

    public void setShowAdvCount(int showAdvCount) {
        this.showAdvCount = showAdvCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public List<TimeRuler> getAdvertTimeList() {
        return advertTimeList;
    }

    public void setAdvertTimeList(List<TimeRuler> advertTimeList) {
        this.advertTimeList = advertTimeList;
    }

    /**
     * <pre>{@code
     *      {
     *          "groupCount": 0, //滚动组数
     *          "showAdvCount": 0, //广告轮询组数
     *          "code": "", //tab 通知code
     *          "intervalTime": 0, //广告显示间隔
     *          "advertTimeList": [{  // 广告显示时间段  （0-6）
     *              "beginTime":  "",   //开始时间
     *              "endTime":  "",  //结束时间
     *              "week":   1   //周几（0-6）
     *          }, {
     *              "beginTime":  "",   //开始时间
     *              "endTime":  "",  //结束时间
     *              "week":   1   //周几（0-6）
     *          }]
     *      }
     * }</pre>
     */
    public JSONObject toJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupCount", groupCount);
        jsonObject.put("showAdvCount", showAdvCount);
        jsonObject.put("code", code);
        jsonObject.put("intervalTime", intervalTime);
        // A null or empty list writes no advertTimeList key at all. This mirrors fromJson, which
        // leaves the list null when the key is absent or the array is empty, so the null survives
        // a round trip.
        if (advertTimeList != null && advertTimeList.size() > 0){
            int num = advertTimeList.size();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < num; i ++){
                jsonArray.put(advertTimeList.get(i).toJson());
            }
            jsonObject.put("advertTimeList", jsonArray);
        }
        return jsonObject;
    }

    public static TxAdConfigInfo fromJson(JSONObject json){

        if (json == null){
            return null;
        }

        TxAdConfigInfo configInfo = new TxAdConfigInfo();
        // The opt getters return 0, an empty string or 0L for missing or mistyped keys instead of
        // throwing.
        configInfo.groupCount = json.optInt("groupCount");
        configInfo.showAdvCount = json.optInt("showAdvCount");
        configInfo.code = json.optString("code");
        configInfo.intervalTime = json.optLong("intervalTime");
        JSONArray jsonArray = json.optJSONArray("advertTimeList"); //广告显示时间段
        if (jsonArray != null && jsonArray.length() > 0){
            configInfo.advertTimeList = new ArrayList<>();
            int num = jsonArray.length();
            for (int i = 0; i < num; i ++){
                TimeRuler timeRuler = TimeRuler.fromJson(jsonArray.optJSONObject(i));
                configInfo.advertTimeList.add(timeRuler);
            }
        }
        return configInfo;
    }

    /**
     * 根据时间段，判断当前是否关闭广告
     * @return boolean
     */
    public boolean isCurrentClosed(){

        if (advertTimeList == null || advertTimeList.size() == 0){
            return false;
        }

        //周期：0（日）、1（一）、2（二）、3（三）、4（四）、5（五）、6（六）
        Calendar cal = Calendar.getInstance();
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting 1 gives
        // TimeRuler.week's 0 to 6 scale; Monday 2 becomes 1. The +7 keeps the value non-negative
        // before the modulo.
        int week = (cal.get(Calendar.DAY_OF_WEEK) - 1 + 7) % 7;
        // Minutes since local midnight, so 14:30 gives 14*60+30 = 870.
        int current = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        for (TimeRuler ruler : advertTimeList){

            // A ruler whose JSON lacked beginTime holds optString's empty string and is skipped
            // here. A missing week defaults to 0, so that ruler applies on Sunday.
            if (week == ruler.week && !TextUtils.isEmpty(ruler.beginTime)){

                // Times must be hour:minute. A value that does not split into exactly two parts is
                // ignored, while non-numeric parts make parseInt throw NumberFormatException.
                String[] itemTimes = ruler.beginTime.split(":");
                if (itemTimes.length == 2){
                    if (current >= Integer.parseInt(itemTimes[0]) * 60 + Integer.parseInt(itemTimes[1]) && !TextUtils.isEmpty(ruler.endTime)){
                        itemTimes = ruler.endTime.split(":");
                        if (itemTimes.length == 2){
                            // Both ends are inclusive: with beginTime 08:00 (480) and endTime
                            // 18:00 (1080), a current value of 870 returns true. A window whose
                            // end is earlier than its start, such as 22:00 to 02:00, never
                            // matches, because it would need current to be at least 1320 and at
                            // most 120.
                            if (current <= Integer.parseInt(itemTimes[0]) * 60 + Integer.parseInt(itemTimes[1])){
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no ruler for today covers the current minute, so adverts are not closed.
        return false;
    }

    //广告显示时间段
    public static class TimeRuler {

        public String beginTime;
        public String endTime;
        public int week;

        public JSONObject toJson() throws JSONException {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("week", week);
            return jsonObject;
        }

        /**
         * Returns null for a null object. Otherwise missing fields take optString's empty string
         * and optInt's 0.
         */
        public static TimeRuler fromJson(JSONObject json){

            if (json == null){
                return null;
            }

            TimeRuler timeRuler = new TimeRuler();
            timeRuler.beginTime = json.optString("beginTime");
            timeRuler.endTime = json.optString("endTime");
            timeRuler.week = json.optInt("week");
            return timeRuler;
        }
    }
}
