/*
 * Drag-to-reorder for a RecyclerView of DoorInfo items shown through an OpenDoorListAdapter;
 * ItemTouchHelper calls into it as the user drags. Drag directions come from the layout manager
 * type, and each hop over another item reorders the shared doorInfos list in place and tells the
 * adapter. When a drag starts, all visible items shake and the held one is lifted. When it ends,
 * clearView rebinds the whole list and lowers the item. isDragging tells the owning screen whether
 * to hold back its own refreshes.
 */
package com.bralevan.module.doorV2.helper;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.common.adapter.RecyclerViewHolder;
import com.bralevan.model.hardware.door.model.DoorInfo;
import com.bralevan.module.doorV2.adapter.OpenDoorListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class NewDragItemTouchHelper extends ItemTouchHelper.Callback {

	private OpenDoorListAdapter adapter ;

    /**
     * Swapped in place during onMove; the adapter reflects the order only if it reads this same
     * list.
     */
    private ArrayList<DoorInfo> doorInfos ;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Turned on by any selection change and turned off in clearView.
	 */
	private boolean dragging = false;
	private Animation shakeAnimation;
	private Context context;

	public NewDragItemTouchHelper(Context context, OpenDoorListAdapter adapter, ArrayList<DoorInfo> doorInfos, RecyclerView.LayoutManager layoutManager) {
		this.context = context;
		this.adapter = adapter;
		this.doorInfos = doorInfos;
		this.layoutManager = layoutManager;

		// One animation instance shared by all item views that shake while dragging.
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.door_shake);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		// Drag is not started by long press; the owner must call ItemTouchHelper.startDrag.
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// 拖拽的dragFlag
		int dragFlag = 0;
		// grid布局可以拖拽左，上，右，下;列表布局只能拖拽上，下
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			// Grid cells can move sideways as well as up and down.
			dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		// 滑动的swipeFlag
		int swipeFlag = 0;
		// Zero swipe flags disable swiping, so onSwiped stays empty.
		return makeMovementFlags(dragFlag, swipeFlag);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// 开始位置
		int fromPosition = source.getAdapterPosition();
		// 结束位置
		int toPosition = target.getAdapterPosition();
		// 交换adapter的数据
		if (fromPosition < toPosition) {
			// From 5 down to 2 uses the other branch: swaps (5,4), (4,3), (3,2) put the item at 2
			// and push the old 2 to 4 forward one, matching notifyItemMoved.
			for (int index = fromPosition; index < toPosition; index++) {
				Collections.swap(doorInfos, index, index + 1);
			}
		} else {
			for (int index = fromPosition; index > toPosition; index--) {
				Collections.swap(doorInfos, index, index - 1);
			}
		}
		// 告诉adapter数据交换
		adapter.notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		dragging = true ;
		RecyclerViewHolder holder = (RecyclerViewHolder)viewHolder ;
		// 不是静态状态
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			// Every door gets its shake flag, and the attached child at the same index starts the
			// shake on its first child view.
			for (int i = 0; i < doorInfos.size(); i++) {
			    doorInfos.get(i).isNeedShake = true;
                ViewGroup v = (ViewGroup) layoutManager.getChildAt(i);
                if (v != null) {
                    View child = v.getChildAt(0);
                    if (child != null) {
                        child.startAnimation(shakeAnimation);
                    }
                }
			}
            // The held cell stops shaking and gets elevation 20 on API 21 and later so it floats
            // above the rest.
            FrameLayout layout = (FrameLayout) holder.findView(R.id.image_container) ;
            layout.clearAnimation();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                layout.setElevation(20) ;
            }
		}
		// Called after local setup so ItemTouchHelper stores the new selection state.
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);

		// A full rebind after the drop makes every cell show the final order.
		adapter.notifyDataSetChanged();
		dragging = false;

        FrameLayout layout = (FrameLayout) ((RecyclerViewHolder)viewHolder).findView(R.id.image_container);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            layout.setElevation(0) ;
        }
	}

	/**
	 * DoorListActivity checks this to skip presenter-driven refreshes during a drag.
	 */
	public boolean isDragging() {
		return dragging;
	}
}
