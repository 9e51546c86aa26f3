/*
 * Holds a list of selected parts, submits them as a JSON object with a partsItem array, and shows
 * a count summary. It can be created by AttrValueG.toAttrValueL, and it writes the same per-part
 * fields that AttrValueG writes.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import com.framework.lib.util.ParseUtil;
import com.framework.template.model.other.PartsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配件值
 */
public class AttrValueL implements AttrValue, ShowValue {
    public ArrayList<PartsItem> partsItems;

    @Override
    public String toJsonStr() {
        try {
            // Each part sends its numeric fields as strings and submits a blank unit as 件.
            if (partsItems != null && partsItems.size() > 0) {
                JSONObject jsonObject = new JSONObject();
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
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty list, or a JSONException, returns null rather than the empty string the
        // other values use.
        return null;
    }

    @Override
    public String showContent() {
        if (partsItems == null) {
            return "已选配件（" + 0 + "个）";
        } else {
            // Sums useCount rather than counting entries, so parts with counts 1.5 and 2 give 3.5
            // before formatting. An empty list shows 0 through formatting, and a null list shows
            // the literal 0.
            double count = 0;
            for (PartsItem item : partsItems) {
                count += item.useCount;
            }
            return "已选配件（" + ParseUtil.formatNumber(count) + "个）";
        }
    }
}
