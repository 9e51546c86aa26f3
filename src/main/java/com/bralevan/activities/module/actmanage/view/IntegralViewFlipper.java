/*
 * View flipper that shows point records three to a page. setData stores the list and rebuilds
 * every page: each page inflates one three-slot layout, fills slots in order, and hides the unused
 * slots on the last page. Each slot gets a rounded icon from the picture host and the record's
 * alert text.
 */
package com.bralevan.activities.module.actmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.activities.R;
import com.bralevan.model.integral.wallet.model.IntegralRecordInfo;
import com.framework.lib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntegralViewFlipper extends ViewFlipper {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show up only on the next
     * setData.
     */
    private List<IntegralRecordInfo> records = new ArrayList<>();

    public IntegralViewFlipper(Context context) {
        super(context);

        setContext(context);
    }

    public IntegralViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
    }


    private void setContext(Context context) {
        this.context = context;
    }

    public void setData(List<IntegralRecordInfo> records) {
        this.records = records;
        refreshViews();
    }

    private void refreshViews() {
        // Clears the old pages first, so repeated setData calls never stack pages; an empty list
        // leaves no pages at all.
        removeAllViews();

        // ViewFlipper每一页包含三个项目
        for (int i = 0; i < records.size(); i+=3) {
            LinearLayout integralRecordsLay = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.actmanage_sign_integral_item, null);
            LinearLayout integralItem01 = (LinearLayout) integralRecordsLay.findViewById(R.id.integral_item_01);
            LinearLayout integralItem02 = (LinearLayout) integralRecordsLay.findViewById(R.id.integral_item_02);
            LinearLayout integralItem03 = (LinearLayout) integralRecordsLay.findViewById(R.id.integral_item_03);

            ImageView ivIcon01 = (ImageView) integralRecordsLay.findViewById(R.id.integral_icon_01);
            ImageView ivIcon02 = (ImageView) integralRecordsLay.findViewById(R.id.integral_icon_02);
            ImageView ivIcon03 = (ImageView) integralRecordsLay.findViewById(R.id.integral_icon_03);
            TextView alertTv01 = (TextView) integralRecordsLay.findViewById(R.id.integral_info_01);
            TextView alertTv02 = (TextView) integralRecordsLay.findViewById(R.id.integral_info_02);
            TextView alertTv03 = (TextView) integralRecordsLay.findViewById(R.id.integral_info_03);

            bindRecordItem(records.get(i), ivIcon01, alertTv01);
            // Seven records give pages at 0, 3 and 6: the first two are full, and the last has
            // only one record, so slots two and three are hidden. INVISIBLE keeps their space, so
            // the single item stays in the same place it has on full pages.
            if (records.size() > i + 2) {
                bindRecordItem(records.get(i + 1), ivIcon02, alertTv02);
                bindRecordItem(records.get(i + 2), ivIcon03, alertTv03);
            } else if (records.size() > i + 1) {
                bindRecordItem(records.get(i + 1), ivIcon02, alertTv02);

                // 设置第三个项目覆盖网格布局使其不可见
                integralItem03.setVisibility(View.INVISIBLE);
            } else {
                // 设置第二个、第三个项目覆盖网格布局使其不可见
                integralItem02.setVisibility(View.INVISIBLE);
                integralItem03.setVisibility(View.INVISIBLE);
            }

            addView(integralRecordsLay);
        }
    }

    private void bindRecordItem(final IntegralRecordInfo info, ImageView icon, TextView alert) {
        // The icon path is appended to the picture host, rounded with the x10 dimension as radius,
        // and shows the default head portrait while loading or on failure.
        int radius = context.getResources().getDimensionPixelSize(R.dimen.x10);
        ImageLoader.loadRoundedImage(context,icon,"https://pic.example" + info.icon,R.drawable.headportrait_default_48x48,radius);
        alert.setText(info.alert);
    }
}
