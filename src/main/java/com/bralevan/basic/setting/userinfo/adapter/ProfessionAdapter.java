/*
 * Feeds an ExpandableListView a two-level list of professions, where each ProfessionInfo is a
 * group row and the entries of its childList are child rows. The count and lookup methods return 0
 * or null when the list, a group entry or a group's childList is null, but an index out of range
 * still throws from get. Row views are inflated once and then reused through a holder kept in the
 * view's tag. Child rows also put the profession id and name on their views' tags so a click
 * handler can read them back, and show a check mark on the row whose id matches the user's
 * professionId.
 */
package com.bralevan.basic.setting.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.model.basic.userinfomanager.model.ProfessionChildInfo;
import com.bralevan.model.basic.userinfomanager.model.ProfessionInfo;
import com.bralevan.model.common.model.UserInfo;

import java.util.ArrayList;

public class ProfessionAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor stores the caller's list reference itself, so changes made to that list show
     * up after notifyDataSetChanged.
     */
    private ArrayList<ProfessionInfo> professions;
    protected Context context;
    protected ExpandableListView listView;
    /**
     * Read in getChildView: it and its professionId must be non-null whenever a child row has a
     * non-empty id.
     */
    private UserInfo userInfo;

    public ProfessionAdapter(Context c, ExpandableListView lv, ArrayList<ProfessionInfo> list, UserInfo userInfo) {
        this.context = c;
        this.listView = lv;
        this.professions = list;
        this.userInfo = userInfo;
    }

    @Override
    public int getGroupCount() {
        return professions != null ? professions.size() : 0;
    }

    @Override
    public int getChildrenCount(int parentId) {

        // Gives 0 when any link in the chain is null, so a group with no childList shows no
        // children and cannot be expanded into rows.
        return professions == null
                || professions.get(parentId) == null
                || professions.get(parentId).childList == null ? 0
                : professions.get(parentId).childList.size();
    }

    public ProfessionInfo getGroupInfo(int parentId) {
        return professions != null ? professions
                .get(parentId) : null;
    }

    /**
     * Backs getChild and getChildView; childId is not range-checked, so the position must be one
     * counted by getChildrenCount.
     */
    public ProfessionChildInfo getChildInfo(int parentId, int childId) {
        return professions == null
                || professions.get(parentId) == null
                || professions.get(parentId).childList == null ? null
                : professions.get(parentId).childList.get(childId);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildInfo(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child 2 of group 0 and child 2 of group 5 both report 2;
        // with hasStableIds false the list does not rely on them after data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupId, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.owner_choose_profession_group, null);

            GroupViewHolder holder = new GroupViewHolder();

            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.nameView = (TextView) convertView.findViewById(R.id.tx_parent_profession);

            convertView.setTag(holder);
        }

        // Every view this method creates gets a GroupViewHolder tag, so a recycled convertView
        // always carries one.
        GroupViewHolder holderT = (GroupViewHolder) convertView.getTag();

        holderT.nameView.setText(getGroupInfo(groupId).professionName);
        // The arrow is set on every bind, so a recycled row never keeps the arrow of the group it
        // showed before.
        if (isExpanded) {
            holderT.arrowView.setBackgroundResource(R.drawable.btn_list_up);
        } else {
            holderT.arrowView.setBackgroundResource(R.drawable.btn_list_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupId, int childId, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.owner_choose_profession_child, null);
            ChildViewHolder holder = new ChildViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tx_child_profession);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.img_check_mark);

            convertView.setTag(holder);
        }

        ChildViewHolder holderT = (ChildViewHolder) convertView.getTag();

        holderT.nameView.setText(getChildInfo(groupId, childId).professionName);
        // The id goes on nameView's tag and the name on checkMark's tag;
        // ChooseProfessionActivity's child click handler reads both back through ChildViewHolder.
        holderT.nameView.setTag(getChildInfo(groupId, childId).professionId);

        //记录下子条目的名字，方便后续使用
        holderT.checkMark.setTag(getChildInfo(groupId, childId).professionName);

        String id = getChildInfo(groupId, childId).professionId;
        // Only rows with a non-empty id change their check mark; with child ids "a" and "b" and a
        // professionId of "b", only row "b" is ticked.
        if (!TextUtils.isEmpty(id)) {
            holderT.checkMark.setVisibility(userInfo.professionId.equals(id)
                    ? ImageView.VISIBLE
                    : ImageView.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or the list would not deliver child clicks to an
        // OnChildClickListener.
        return true;
    }

    public class GroupViewHolder {
        TextView nameView;
        ImageView arrowView;
    }

    /**
     * The fields are public so the activity's click handler can reach them from the view's tag.
     */
    public class ChildViewHolder {
        public TextView nameView;
        public ImageView checkMark;
    }
}
