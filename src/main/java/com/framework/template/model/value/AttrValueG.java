/*
 * Holds the selected service items and parts with a total fee and serializes them into one JSON
 * object with serviceItem, partsItem and totalFee. It also builds display strings for the
 * services, the parts and the total, dividing prices by 100 before formatting. The lists do not
 * update totalFee themselves; amountTotalPrice recomputes it from them. toAttrValueL hands the
 * parts list to a parts-only value.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import com.framework.lib.util.ParseUtil;
import com.framework.template.model.other.PartsItem;
import com.framework.template.model.other.ServiceItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务配件值
 */
public class AttrValueG implements AttrValue, ShowValueG {
    public ArrayList<ServiceItem> serviceItems;
    public ArrayList<PartsItem> partsItems;
    public double totalFee;//总金额
    public boolean mustContainService;

    /**
     * Shares the same parts list rather than copying it, so changes made through either object are
     * seen by both.
     */
    public AttrValueL toAttrValueL() {
        AttrValueL partsValue = new AttrValueL();
        partsValue.partsItems = this.partsItems;
        return partsValue;
    }

    @Override
    public String toJsonStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Service items become an array under serviceItem, with each price sent as a string.
            // When there are none and mustContainService is set, the whole value submits as an
            // empty string.
            if (serviceItems != null && serviceItems.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (ServiceItem item : serviceItems) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("seqid", item.seqid);
                    jsonObject1.put("servicePayId", item.servicePayId);
                    jsonObject1.put("parentId", item.parentId);
                    jsonObject1.put("serviceName", item.serviceName);
                    jsonObject1.put("price", Long.toString(item.price));
                    jsonArray.put(jsonObject1);
                }
                jsonObject.put("serviceItem", jsonArray);
            } else {
                if (mustContainService) {
                    return "";
                }
            }
            // Parts are written only when present. A blank unit is submitted as 件, and the numeric
            // fields are sent as strings.
            if (partsItems != null && partsItems.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (PartsItem item : partsItems) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("ugRelId", item.ugRelId);
                    jsonObject1.put("price", String.valueOf(item.price));
                    jsonObject1.put("sgRelId", item.sgRelId);
                    jsonObject1.put("goodsBrand", item.goodsBrand);
                    jsonObject1.put("useCount", Double.toString(item.useCount));
                    jsonObject1.put("goodsName", item.goodsName);
                    jsonObject1.put("goodsModel", item.goodsModel);
                    jsonObject1.put("verificationType", Integer.toString(item.verificationType));
                    jsonObject1.put("unit", TextUtils.isEmpty(item.unit) ? "件" : item.unit);
                    jsonObject1.put("goodsCode", item.goodsCode);
                    jsonObject1.put("useTime", item.useTime);
                    jsonArray.put(jsonObject1);
                }
                jsonObject.put("partsItem", jsonArray);
            }
            // totalFee is written as last stored, so it is only current after amountTotalPrice has
            // run.
            jsonObject.put("totalFee", String.valueOf(totalFee));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String showContent() {
        String result = "";
        if (serviceItems != null && serviceItems.size() > 0) {
            // Sums every service price as a long and joins the names with full-width commas. For
            // example, prices 1500 and 500 give 2000, which becomes 20.0 before formatting and is
            // shown with 元 on a new line.
            long fee = 0;
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < serviceItems.size(); i++) {
                ServiceItem item = serviceItems.get(i);
                fee += item.price;
                items.append(item.serviceName);
                if (i != serviceItems.size() - 1) {
                    items.append("，");
                }
            }
            items.append("\r\n共计：").append(ParseUtil.formatNumber((double) (fee) / 100.0)).append("元");
            result = items.toString();
        }
        return result;
    }

    @Override
    public String showMaterielContent() {
        String result = "";
        if (partsItems != null && partsItems.size() > 0) {
            double fee = 0;
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < partsItems.size(); i++) {
                PartsItem item = partsItems.get(i);
                // Every part is listed with its count, but only parts with verificationType 2 add
                // to the fee. For example, price 300 with useCount 2 adds 600.
                if (item.verificationType == 2) {
                    fee += item.price * item.useCount;
                }
                items.append(item.goodsName);
                items.append(" ").append("x").append(item.useCount);
                if (i != partsItems.size() - 1) {
                    items.append("，");
                }
            }
            items.append("\r\n共计：").append(ParseUtil.formatNumber(fee / 100.0)).append("元");
            result = items.toString();
        }
        return result;
    }

    @Override
    public String showTotalPrice() {
        // Shows the stored totalFee divided by 100, whatever the lists currently hold.
        return ParseUtil.formatNumber(totalFee / 100.0) + "元";
    }

    public void amountTotalPrice() {
        // Resets before summing so that repeated calls do not accumulate. Services add their
        // price, and parts with verificationType 2 add price times useCount, which matches the two
        // display sums.
        totalFee = 0;
        if (serviceItems != null && serviceItems.size() > 0) {
            for (ServiceItem item : serviceItems) {
                totalFee += item.price;
            }
        }
        if (partsItems != null && partsItems.size() > 0) {
            for (PartsItem item : partsItems) {
                if (item.verificationType == 2) {
                    totalFee += item.price * item.useCount;
                }
            }
        }
    }
}
