package com.bralevan.service.module.service.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.SuperServiceTemplateV2;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Grid adapter for service templates. Each cell is a newly inflated item sized to a third of the
 * screen width and shows the alias name, an icon loaded from a fixed image host plus the icon
 * path, and a "new" badge. The cell size is computed once in the constructor and shared by all
 * cells.
 */
public class ServiceGridAdapter extends BaseAdapter {
    private Context context = null;
    private List<SuperServiceTemplateV2> services;
    private LayoutInflater inflater = null;
    private AbsListView.LayoutParams itemLayoutParams;

    public ServiceGridAdapter(Context ctx, List<SuperServiceTemplateV2> data) {
        // `initDensity` runs before `screenWidth` is read, so the width is based on this context's
        // display; the cell height comes from the advert large-spacing value.
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DensityUtils.initDensity(ctx);
        itemLayoutParams = new AbsListView.LayoutParams(DensityUtils.screenWidth / 3, AdvertDisplayConfig.getLargeSpacing(ctx));
        services = data;
        context = ctx;
    }

    @Override
    public int getCount() {
        return null == services ? 0 : services.size();
    }

    @Override
    public Object getItem(int position) {
        return getService(position);
    }

    /**
     * Returns null when no list was given; `getCount` then reports 0, so `getView` is not asked
     * for rows.
     */
    public SuperServiceTemplateV2 getService(int position) {
        return null == services ? null : services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because a fresh view is inflated on each call, a GONE icon or badge from an earlier item
        // cannot carry over to this cell.
        convertView = inflater.inflate(R.layout.gridview_item, parent, false);
        convertView.setLayoutParams(itemLayoutParams);
        TextView textView = (TextView) convertView.findViewById(R.id.itemText);
        ImageView itemView = (ImageView) convertView.findViewById(R.id.itemImg);
        ImageView newView = (ImageView) convertView.findViewById(R.id.iv_new);
        SuperServiceTemplateV2 model = services.get(position);
        textView.setText(model.aliasName);
        // The icon is hidden only when both the instance id and the icon path are empty. With an
        // id but no path, the loader is still given the bare host prefix, with the default service
        // drawable as its fallback image.
        if (TextUtils.isEmpty(model.templateInstId) && TextUtils.isEmpty(model.aliasIcon)) {
            itemView.setVisibility(View.GONE);
        } else {
            ImageLoader.display(context,
                    itemView,
                    "https://img.example" + model.aliasIcon,
                    R.drawable.service_icon_default);
        }
        if (model.isNew) {
            newView.setVisibility(View.VISIBLE);
        } else {
            newView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
