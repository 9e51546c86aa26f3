/*
 * RecyclerView adapter for door grids that mixes two door types in one Object list and caps the
 * number of cells at maxCount. Each bind writes the door's name and stores the door object as the
 * container's tag, so the single shared click listener can tell which door was tapped. It also
 * hooks a long press to the drag listener and starts or stops the shake animation according to the
 * door's isNeedShake flag. The screen owns the list and the flags; the adapter only reads them
 * when binding.
 */
package com.bralevan.module.doorV2.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.common.adapter.CommonRecyclerAdapter;
import com.bralevan.common.adapter.RecyclerViewHolder;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.model.DoorInfo;

import java.util.List;

/**
 * Door grid of the open-door screens: one cell per door (at most maxCount), a gateway door
 * (DoorInfo) or a door of the door list (AccessInfo), the door in the tag of
 * its image_container, which a tap hands to the click listener and a long press starts dragging.
 * Doors marked isNeedShake shake while a drag is going on.
 */
public class OpenDoorListAdapter extends CommonRecyclerAdapter<Object> {

    public interface OnDragStartListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final View.OnClickListener itemClickListener;
    private final int maxCount;
    private OnDragStartListener dragStartListener;

    @SuppressWarnings("unchecked")
    public OpenDoorListAdapter(Context context, List<?> items, int layoutRes,
                               View.OnClickListener itemClickListener, int maxCount) {
        // The list is cast unchecked to List<Object>. Items are only read here, and every item
        // must be an AccessInfo or a DoorInfo, because anything else is cast to DoorInfo when
        // bound.
        super(context, (List<Object>) items, layoutRes);
        this.itemClickListener = itemClickListener;
        this.maxCount = maxCount;
    }

    public void setOnDragStartListener(OnDragStartListener listener) {
        this.dragStartListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with 9 doors and maxCount 6, the grid shows the first 6 doors. A null list
        // shows none.
        return items == null ? 0 : Math.min(items.size(), maxCount);
    }

    @Override
    protected void bindItem(final RecyclerViewHolder holder, int postion, Object info) {
        boolean access = info instanceof AccessInfo;
        holder.setText(R.id.door_name, access ? ((AccessInfo) info).name : ((DoorInfo) info).deviceName);
        View container = holder.findView(R.id.image_container);
        container.setTag(info);
        container.setOnClickListener(itemClickListener);
        // Returning true consumes the long press, so it is not also delivered as a tap. The
        // listener is read at press time, so a listener set after binding still works.
        container.setOnLongClickListener(v -> {
            if (dragStartListener != null) {
                dragStartListener.onStartDrag(holder);
            }
            return true;
        });
        if (access ? ((AccessInfo) info).isNeedShake : ((DoorInfo) info).isNeedShake) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.door_shake);
            container.startAnimation(shake);
        } else {
            // Clearing is needed because holders are recycled. Without it, a view that shook for
            // one door would keep shaking when rebound to a door that should not shake.
            container.clearAnimation();
        }
    }
}
