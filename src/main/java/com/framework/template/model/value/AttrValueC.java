/*
 * Represents one list entry with id, value, type and user type, and can be built from InitDataB.
 * It is shown in a multi-type list adapter, serialized as JSON and passed through Serializable.
 * toJsonStr writes four of the fields; workState and count are not written.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.framework.template.model.init.InitDataB;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueC implements MultiItemEntity, AttrValue, ShowValue, Serializable {
    public String id;
    public String value;
    public String type;
    public String userType;
    public int workState;
    public static final String USER_TYPE = "1";
    public static final String POST_TYPE = "3";
    public int count;

    public AttrValueC() {
    }

    /**
     * A null dataB leaves every field at its default, and workState is never copied from it.
     */
    public AttrValueC(InitDataB dataB) {
        if (dataB != null) {
            this.id = dataB.id;
            this.value = dataB.value;
            this.userType = dataB.userType;
            this.count = dataB.count;
            this.type = dataB.type;
        }
    }

    @Override
    public String toJsonStr() {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("value", value);
            jsonObject.put("userType", userType);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String showContent() {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public int getItemType() {
        // Entries without an id get view type 0 and all others type 1, so id "5" gives 1.
        return TextUtils.isEmpty(id) ? 0 : 1;
    }
}
