/*
 * Dialog that lists an elevator's floors by manufacturer floor name and reports the index of the
 * tapped row to a FloorSelectListener before closing. The list, title and bottom views are looked
 * up in onCreate, which the platform runs when the dialog is first shown or created. Until then
 * the views are null, so setTitle and setBottomText do nothing. The list height is capped at three
 * rows, and anything longer scrolls.
 */
package com.bralevan.module.elevator.floor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.framework.lib.adapter.CommonListAdapter;
import com.framework.lib.adapter.ViewHolder;

import java.util.List;

public class FloorSelectDialog extends Dialog {
    private Context context = null;
    private List<ElevatorInfo.Elevtor.Floors> floors = null;
    private ListView listView = null;
    private TextView titleView = null;
    private TextView bottomView = null;

    public interface FloorSelectListener{
        void onFloorSelected(int position);
    }
    private FloorSelectListener listener = null;

    public FloorSelectDialog(Context context, List<ElevatorInfo.Elevtor.Floors> floors, FloorSelectListener listener) {
        // The custom dialog style is applied through the super constructor.
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        this.floors = floors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_listview_dialog);
        titleView = (TextView) findViewById(R.id.alert_list_title);
        bottomView = (TextView) findViewById(R.id.alert_dialog_bottom);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) findViewById(R.id.alert_list_content);
        // With a null or empty floor list, no adapter or click listener is set, and
        // adjustListHeight is skipped. The activity does not open the dialog in that case.
        if(floors != null && floors.size() > 0){
            listView.setAdapter(new FloorListAdapter(getContext(), floors, R.layout.text_black_item_center));
            adjustListHeight();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row positions match the order of the floors list, so the caller can index
                    // floors with this value. The listener is not checked for null.
                    listener.onFloorSelected(position);
                    dismiss();
                }
            });
        }
    }

    /**
     * Measures the first row with an unspecified size and multiplies its height by the row count,
     * up to three. For example, a 48px row gives 96px for two floors and 144px for five or more.
     * This assumes all rows have the same height, and it is only called when the adapter holds at
     * least one floor.
     */
    private void adjustListHeight() {
        ListAdapter itemAdapter = listView.getAdapter();
        if (null == itemAdapter) {
            return;
        }
        View listItemView = itemAdapter.getView(0, null, listView);
        int count = floors.size();
        listItemView.measure(0, 0);
        int singleHeight = listItemView.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams = null;
        // The else branch catches every count above three, which keeps the visible list at three
        // rows.
        if(count <= 3){
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleHeight * count);
        }else if (count > 3){
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleHeight * 3);
        }
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Passing a String chooses this overload over Dialog's setTitle(CharSequence). It makes a
     * hidden title view visible before setting the text.
     */
    public void setTitle(String title) {
        if (null != titleView) {
            if (titleView.getVisibility() == View.GONE) {
                titleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(title);
        }
    }

    /**
     * Shows the bottom view if it is hidden and replaces its text. The click handler it sets again
     * only dismisses, just like the one set in onCreate.
     */
    public void setBottomText(String text){
        if(bottomView != null){
            if(bottomView.getVisibility() == View.GONE){
                bottomView.setVisibility(View.VISIBLE);
            }
            bottomView.setText(text);
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    class FloorListAdapter extends CommonListAdapter<ElevatorInfo.Elevtor.Floors> {
        public FloorListAdapter(Context context, List<ElevatorInfo.Elevtor.Floors> dataList, int layoutId) {
            super(context, dataList, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, ElevatorInfo.Elevtor.Floors floors, int position) {
            // Each row shows getManufacturerFloor, the same value the activity puts into its
            // success message.
            viewHolder.setText(R.id.text_item_content, floors.getManufacturerFloor());
        }
    }
}
