/*
 * Drag-to-reorder for a RecyclerView of AccessInfo items shown through an OpenDoorListAdapter,
 * driven by ItemTouchHelper callbacks. getMovementFlags sets which directions a drag may take.
 * onMove fires for each hop over another item and reorders the list in place. onSelectedChanged
 * starts the shake on the visible items and lifts the held one, and clearView rebinds everything
 * and drops the lift once the item is released. The dragging flag lets the owning screen tell
 * whether a drag is under way.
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
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV2.adapter.OpenDoorListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DragItemTouchHelper extends ItemTouchHelper.Callback {

	private OpenDoorListAdapter adapter;
	/**
	 * onMove reorders this list in place, so the adapter shows the new order only if it reads this
	 * same list.
	 */
	private ArrayList<AccessInfo> accessInfos;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Set on every selection change and cleared in clearView; read through isDragging.
	 */
	private boolean dragging = false;
	private Animation shakeAnimation;
	private Context context;

	public DragItemTouchHelper(Context context, OpenDoorListAdapter adapter, ArrayList<AccessInfo> accessInfos, RecyclerView.LayoutManager layoutManager) {
		this.context = context;
		this.adapter = adapter;
		this.accessInfos = accessInfos;
		this.layoutManager = layoutManager;

		// Loaded once and shared by every item view that shakes during a drag.
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.door_shake);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		// Long press never starts a drag, so a drag begins only when the owner calls
		// ItemTouchHelper.startDrag.
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// 拖拽的dragFlag
		int dragFlag = 0;
		// grid布局可以拖拽左，上，右，下;列表布局只能拖拽上，下
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			// A grid can move items across columns as well as rows, so all four directions are
			// allowed there.
			dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		// 滑动的swipeFlag
		int swipeFlag = 0;
		// A swipe flag of zero turns swiping off, which is why onSwiped has nothing to do.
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
			// Moving from 1 to 4 swaps (1,2), (2,3), (3,4): the item lands at 4 and the old items
			// 2 to 4 each shift back one, the same result notifyItemMoved animates.
			for (int index = fromPosition; index < toPosition; index++) {
				Collections.swap(accessInfos, index, index + 1);
			}
		} else {
			for (int index = fromPosition; index > toPosition; index--) {
				Collections.swap(accessInfos, index, index - 1);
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
			// Every item is flagged to shake, and the child view at the same index, if one is
			// attached, starts the shared animation on its first child.
			for (int i = 0; i < accessInfos.size(); i++) {
			    accessInfos.get(i).isNeedShake = true;
                ViewGroup v = (ViewGroup) layoutManager.getChildAt(i);
                if (v != null) {
                    View child = v.getChildAt(0);
                    if (child != null) {
                        child.startAnimation(shakeAnimation);
                    }
                }
			}
            // The held item's image container stops shaking and is raised to elevation 20 so it
            // draws above its neighbours; elevation exists only from API 21.
            FrameLayout layout = (FrameLayout) holder.findView(R.id.image_container) ;
            layout.clearAnimation();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                layout.setElevation(20) ;
            }
		}
		// Runs after the views are set up so ItemTouchHelper records the new selection itself.
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);

		// Rebinds all items after the drop so every view reflects the final order.
		adapter.notifyDataSetChanged();
		dragging = false;

        // The elevation set when the drag began is reset to 0 on the released item.
        FrameLayout layout = (FrameLayout) ((RecyclerViewHolder) viewHolder).findView(R.id.image_container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            layout.setElevation(0) ;
        }
	}

	public boolean isDragging() {
		return dragging;
	}
}
