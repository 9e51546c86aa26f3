/*
 * Feeds a grid of menu cells from a list of NewMenuInfo. Each cell is one third of the screen wide
 * and a fixed dimension tall, shows the entry's name and icon, and shows a red dot when the entry
 * asks for one. setMenuList swaps the list and redraws. getCount and getMenuItem treat a null list
 * as empty, while getView reads the list directly and so relies on the grid asking only for
 * positions below getCount.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.utils.DensityUtils;
import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * 菜单网格 Adapter，每行三列
 */
public class MenuGridAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<NewMenuInfo> menuList;
    private Context context = null;
    private AbsListView.LayoutParams itemLayoutParams;

    public MenuGridAdapter(Context context, List<NewMenuInfo> list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DensityUtils.initDensity(context);
        // Cell width is an integer third of the screen, so a 1080-pixel screen gives 360-pixel
        // cells; initDensity runs first so screenWidth is set. The params are computed once here
        // and shared by every cell.
        this.itemLayoutParams = new AbsListView.LayoutParams(DensityUtils.screenWidth/3, context.getResources().getDimensionPixelSize(R.dimen.x226));
        this.menuList = list;
        this.context = context;
    }

    public void setMenuList(List<NewMenuInfo> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public NewMenuInfo getMenuItem(int position) {
        return menuList == null ? null : menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so nothing carries over
        // from an earlier position.
        convertView = inflater.inflate(R.layout.gridview_item, parent, false);
        convertView.setLayoutParams(itemLayoutParams);
        TextView itemText = (TextView) convertView.findViewById(R.id.itemText);
        ImageView itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
        ImageView redPoint = (ImageView) convertView.findViewById(R.id.red_point);
        
        NewMenuInfo info = this.menuList.get(position);
        itemText.setText(info.serviceName);
        // 没有模板也没有图标时隐藏该格
        if (TextUtils.isEmpty(info.templateInstId) && TextUtils.isEmpty(info.androidIcon)) {
            itemImg.setVisibility(View.GONE);
            itemText.setVisibility(View.GONE);
        } else {
            itemImg.setVisibility(View.VISIBLE);
            itemText.setVisibility(View.VISIBLE);
            // The icon path is appended to a fixed host prefix. An entry with a templateInstId but
            // no icon still reaches this branch and requests the bare prefix, with
            // service_icon_default passed as the fallback image.
            ImageLoader.loadImage(context, itemImg, "https://pic.example" + info.androidIcon, R.drawable.service_icon_default);
        }

        // Only the exact string "1" shows the dot; null or any other value hides it.
        if ("1".equals(info.isShowRedPoint)) {
        	redPoint.setVisibility(View.VISIBLE);
        } else {
        	redPoint.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
