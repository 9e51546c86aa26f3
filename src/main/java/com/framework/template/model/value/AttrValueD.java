/*
 * Holds a list of ids for submission and a separate list of names for display. The ids are
 * serialized as a JSON array of strings, and the names are joined with full-width commas.
 * Constructors fill only ids, so names must be set directly before showContent shows anything.
 */
package com.framework.template.model.value;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 如果一个属性值很简单，就是 id 列表，那么可以使用本实体类
 */
public class AttrValueD implements AttrValue, ShowValue {
    /**
     * 属性值1查询和提交的用到的值
     */
    public ArrayList<String> ids;
    /**
     * 属性值1在界面显示名字字段
     */
    public ArrayList<String> names;

    public AttrValueD() {
    }

    public AttrValueD(ArrayList<String> ids) {
        this.ids = ids;
    }

    /**
     * A null id is still added, which gives a one-element list.
     */
    public AttrValueD(String id) {
        this.ids = new ArrayList<>();
        this.ids.add(id);
    }

    public AttrValueD(String[] ids) {
        // A null or empty array leaves ids null, so toJsonStr returns an empty string.
        if (ids != null && ids.length > 0) {
            this.ids = new ArrayList<>();
            for (String id : ids) {
                this.ids.add(id);
            }
        }
    }

    @Override
    public String toJsonStr() {
        if (ids != null && ids.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String id : ids) {
                jsonArray.put(id);
            }
            return jsonArray.toString();
        } else {
            return "";
        }
    }

    @Override
    public String showContent() {
        String courseStr = "";
        if (names != null && names.size() > 0) {
            for (String course : names) {
                courseStr += course + "，";
            }
            // Drops the trailing separator: for names [a, b] the loop builds "a，b，" and this step
            // gives "a，b".
            if (courseStr.length() > 0) {
                courseStr = courseStr.substring(0, courseStr.length() - 1);
            }
        }
        return courseStr;
    }
}
