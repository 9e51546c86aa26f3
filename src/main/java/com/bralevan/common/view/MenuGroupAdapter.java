/*
 * Adapter for a list of menu groups that shows each group's disGroupName in the platform's
 * one-line text row. The adapter keeps its own list of groups, which setMenuGroups replaces.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单分组列表：每行显示一个分组的名称
 */
public class MenuGroupAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuInfoGroupParent> menuGroups = new ArrayList<>();

    public MenuGroupAdapter(Context context) {
        this.context = context;
    }

    public void setMenuGroups(List<MenuInfoGroupParent> groups) {
        // The groups are copied into this adapter's list, so later changes to the caller's list do
        // not show; null just clears the list.
        menuGroups.clear();
        if (groups != null) {
            menuGroups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuGroups.size();
    }

    @Override
    public MenuInfoGroupParent getItem(int position) {
        return menuGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view; a recycled view just gets new
            // text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).disGroupName);
        return convertView;
    }
}
