/*
 * Binds one elevator status row: the name, the current floor with an "F" suffix, up and down arrow
 * icons chosen from the run direction, and a separator hidden on the last row. ListBaseAdapter
 * inflates or reuses the row view and calls bindView for each position.
 */
package com.bralevan.basic.elevator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.model.basic.elevator.Result;

import java.util.List;

public class ElevatorStatusAdapter extends ListBaseAdapter<Result> {

    public ElevatorStatusAdapter(List<Result> items) {
        super(items, R.layout.elevator_status_list_item);
    }

    /**
     * Looks up the child views on every call instead of caching them, so the row layout must
     * contain all five ids.
     */
    @Override
    void bindView(View convertView, Result item, int position) {
        TextView textViewElevatorName = (TextView) convertView.findViewById(R.id.textViewElevatorName);
        TextView textViewElevatorCurrentFloor = (TextView) convertView.findViewById(R.id.textViewElevatorCurrentFloor);
        ImageView imageViewUp = (ImageView) convertView.findViewById(R.id.imageViewUp);
        ImageView imageViewDown = (ImageView) convertView.findViewById(R.id.imageViewDown);
        View viewSeparator = convertView.findViewById(R.id.viewSeparator);
        textViewElevatorName.setText(item.name);
        // The floor text is set only when the elevator is normal and has a floor; otherwise it is
        // cleared so a recycled row does not keep the text from its previous item.
        if (item.eleIsNormal && item.floor != null) {
            textViewElevatorCurrentFloor.setText(item.floor + "F");
        } else {
            textViewElevatorCurrentFloor.setText("");
        }
        // Direction 0, and any value other than 1 to 4, disables both arrows. Values 1 and 3 light
        // only the up arrow, and 2 and 4 light only the down arrow; for example, runDirection 3
        // gives up enabled and down disabled.
        if (item.runDirection == 0) {
            imageViewUp.setImageResource(R.drawable.arrow_up_disabled);
            imageViewDown.setImageResource(R.drawable.arrow_down_disabled);
        } else {
            switch (item.runDirection) {
                case 1:
                case 3:
                    imageViewUp.setImageResource(R.drawable.arrow_up_enabled);
                    imageViewDown.setImageResource(R.drawable.arrow_down_disabled);
                    break;
                case 2:
                case 4:
                    imageViewUp.setImageResource(R.drawable.arrow_up_disabled);
                    imageViewDown.setImageResource(R.drawable.arrow_down_enabled);
                    break;
                default:
                    imageViewUp.setImageResource(R.drawable.arrow_up_disabled);
                    imageViewDown.setImageResource(R.drawable.arrow_down_disabled);
            }
        }
        // Only the last row hides its separator, and INVISIBLE keeps the row height unchanged.
        // With 5 items only position 4 (getCount() - 1) hides it, and a recycled view is set back
        // to VISIBLE.
        if (position == getCount() - 1) {
            viewSeparator.setVisibility(View.INVISIBLE);
        } else {
            viewSeparator.setVisibility(View.VISIBLE);
        }
    }
}
