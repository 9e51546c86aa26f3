/*
 * Binds each Innopro in the list screen's data to a row. A row shows a zone picture, a coloured
 * status, the zone name and, when known, the event time. convert casts each untyped item to
 * Innopro and hands it to bindZone, so the list must hold only Innopro objects.
 */
package com.bralevan.basic.innopro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.model.basic.innopro.Innopro;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;

import java.util.List;

public class InnoproListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object obj) {
        bindZone(baseViewHolder, (Innopro) obj);
    }

    public InnoproListAdapter(List list) {
        super(R.layout.innopro_list_item, list);
    }

    protected void bindZone(BaseViewHolder baseViewHolder, Innopro innopro) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.base_innopro_img_iv);
        // The same substring tests as on the detail screen pick the picture. Rows are reused, so a
        // zone name with none of the substrings keeps whatever picture the row showed before.
        if (innopro.zoneName.indexOf("客厅") != -1) {
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_livingroom));
        } else if (innopro.zoneName.indexOf("卧室") != -1) {
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_bedroom));
        } else if (innopro.zoneName.indexOf("燃气") != -1) {
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_kitchen));
        }
        TextView textView = (TextView) baseViewHolder.getView(R.id.base_innopro_status_tv);
        ImageView lineView = (ImageView) baseViewHolder.getView(R.id.base_innopro_line);
        ImageView cornerMarkView = (ImageView) baseViewHolder.getView(R.id.base_innopro_quarter_rectangle);
        // Only status 3 shows the line and the corner mark and uses the theme colour; 1, 2 and 4
        // hide both. Any other value changes neither the marks nor the text, so a reused row keeps
        // its earlier status.
        if (innopro.zoneStatus == 1) {
            lineView.setVisibility(View.GONE);
            cornerMarkView.setVisibility(View.GONE);
            textView.setText(R.string.innopro_device_online);
            textView.setTextColor(textView.getResources().getColor(R.color.green_tip));
        } else if (innopro.zoneStatus == 2) {
            lineView.setVisibility(View.GONE);
            cornerMarkView.setVisibility(View.GONE);
            textView.setText(R.string.innopro_device_offline);
            textView.setTextColor(textView.getResources().getColor(R.color.gray));
        } else if (innopro.zoneStatus == 3) {
            lineView.setVisibility(View.VISIBLE);
            cornerMarkView.setVisibility(View.VISIBLE);
            textView.setText(R.string.innopro_device_alarm);
            textView.setTextColor(textView.getResources().getColor(R.color.theme));
        } else if (innopro.zoneStatus == 4) {
            lineView.setVisibility(View.GONE);
            cornerMarkView.setVisibility(View.GONE);
            textView.setText(R.string.innopro_device_fault);
            textView.setTextColor(textView.getResources().getColor(R.color.gray));
        }
        ((TextView) baseViewHolder.getView(R.id.base_innopro_place_tv)).setText(innopro.zoneName);
        TextView timeView = (TextView) baseViewHolder.getView(R.id.base_innopro_time_tv);
        // The time view is shown with the event time, and hidden for a zone with no event
        // time.
        if (innopro.eventTime != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(innopro.eventTime);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }
}
