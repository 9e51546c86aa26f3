/*
 * Shows a single-choice list in an AlertDialog with OK and Cancel, and hands the chosen item's id
 * to a callback on OK. The choice lives in a static field that the adapter reads to mark rows and
 * writes when a row is tapped. It is never reset, so a later dialog opens with the previous
 * choice. While that field is 0, the first row is marked and its id is adopted.
 */
package com.bralevan.base.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.callback.CompletionCallback;
import com.framework.view.dialog.model.IdStringInfo;

import java.util.List;

public class RadioAlertDialog extends Dialog {

    public RadioAlertDialog(Context context) {
        super(context);
    }

    public RadioAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private static int selectedId = 0;
    public static AlertDialog dialog;

    public static void show(Context context,
                            final CompletionCallback callback, int titleId, List<IdStringInfo> list, boolean isCancel) {
        // The window's content is set after show(), so the custom layout replaces the one
        // AlertDialog installs when it is shown.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_radio_alert);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        Button rBtn = (Button) window.findViewById(R.id.alert_rbtn);
        Button lBtn = (Button) window.findViewById(R.id.alert_lbtn);
        ListView listView = (ListView) window.findViewById(R.id.alert_list);

        rBtn.setText(R.string.cancel);
        lBtn.setText(R.string.ok_btn);

        lBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null list the adapter is never set, and OK reports whatever
                // selectedId already holds, which is 0 on first use.
                callback.onCompleteWith(Integer.valueOf(selectedId));
                dialog.dismiss();
            }

        });

        rBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        title.setText(titleId);

        if (list != null && list.size() > 0) {

            listView.setAdapter(new RadioAdapter2(context, list));
        }
        dialog.setCancelable(isCancel);
    }

    static class RadioAdapter2 extends BaseAdapter {
        public RadioAdapter2(Context context, List<IdStringInfo> list) {
            items = list;
            inflater = LayoutInflater.from(context);
        }

        private List<IdStringInfo> items;

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // Returns 0 for a null list so the ListView shows nothing.
            return (items != null && items.size() > 0) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (items != null && items.size() > 0) ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (items != null && items.size() > 0) ? Long.valueOf(items.get(position).id) : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, so its icon and click listener are set from scratch on
            // every redraw.
            View contentView = inflater.inflate(R.layout.alert_radio_item, parent, false);
            TextView name = (TextView) contentView.findViewById(R.id.name);
            ImageView icon = (ImageView) contentView.findViewById(R.id.icon);

            if (items != null && items.size() > position) {
                name.setText(items.get(position).name);

                if (selectedId == Integer.valueOf(items.get(position).id)) {
                    icon.setImageResource(R.drawable.radiobox_pre);
                }
                /**
                 * 当第一个为0时候
                 */
                else if (position == 0 && selectedId == 0) {
                    // With no stored choice, the first row is marked and its id becomes the
                    // choice. For example, ids 5 and 7 with selectedId 0 give row 0 checked and
                    // selectedId 5, which OK then reports.
                    icon.setImageResource(R.drawable.radiobox_pre);
                    selectedId = Integer.valueOf(items.get(position).id);
                }
                else {
                    icon.setImageResource(R.drawable.radiobox_nor);
                }

                // The id is stored as the tag so the shared click listener knows which row was
                // tapped.
                contentView.setTag(items.get(position).id);
                contentView.setOnClickListener(itemClickListener);
            }
            return contentView;
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is cast back to Integer. notifyDataSetChanged then redraws every row so
                // only the tapped one shows as selected.
                selectedId = (Integer) v.getTag();
                notifyDataSetChanged();
            }
        };
    }
}
