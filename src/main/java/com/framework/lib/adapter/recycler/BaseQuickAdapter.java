/*
 * Adapts a list to a RecyclerView, inflating rows from a layout and leaving the filling of each
 * row to convert in subclasses. When an empty view is set and the list is empty, one row of type
 * EMPTY_VIEW replaces the data rows. Item clicks go to one listener with the row's current
 * position. expand and collapse insert or remove an expandable item's sub items directly in mData,
 * so the list holds the visible rows rather than a tree.
 */
package com.framework.lib.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list: one row layout (or one per type in subclasses), an empty
 * view while the list is empty, item clicks, and expandable items that show their sub items.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View type reserved for the empty row; item types from subclasses must differ from it.
     */
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Null until the first onCreateViewHolder, which sets it and the inflater from the parent.
     */
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list is replaced by an empty one, here and in setNewData.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // A list without a layout manager gets a vertical LinearLayoutManager.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
    }

    /**
     * Binds to the list with this divider in place of any the list had.
     */
    public void bindToRecyclerView(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        // Every existing decoration is removed first, so binding again does not stack dividers.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(decoration);
        bindToRecyclerView(recyclerView);
    }

    public Context getContext() {
        return mContext;
    }

    protected int findColor(int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        // Insertion starts at the old size: 3 items plus 2 new ones notify positions 3 and 4.
        notifyItemRangeInserted(start, newData.size());
    }

    public void setEmptyView(View emptyView) {
        // The FrameLayout is created once and reused; a new empty view only replaces its child.
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // While the empty view is showing there is exactly one row.
        return showsEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW) {
            // A view can have only one parent, so the shared empty layout is detached from its
            // last parent before it is wrapped again.
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return createBaseViewHolder(emptyLayout);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        // The position is read at click time rather than bind time, so rows shifted by later
        // inserts or removals report where they are now. NO_POSITION means the row is being
        // removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, adapterPosition);
                }
            }
        });
        convert(holder, getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the sub items of the expandable item at this position right below it.
     *
     * @return how many rows were added
     */
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        // The item is marked expanded even when it has no sub items, and a second call returns 0
        // without adding the rows again.
        expandable.setExpanded(true);
        List<?> subItems = expandable.getSubItems();
        int count = 0;
        if (subItems != null && !subItems.isEmpty()) {
            @SuppressWarnings("unchecked")
            List<T> rows = (List<T>) subItems;
            // Sub items are inserted as rows of type T, so they must be instances of T at run
            // time. Example: expanding position 2 with three sub items fills positions 3 to 5 and
            // returns 3.
            mData.addAll(position + 1, rows);
            count = rows.size();
        }
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
        return count;
    }

    /**
     * Hides the rows shown below the expandable item at this position, with their own sub items.
     *
     * @return how many rows were removed
     */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        int count = 0;
        int nested = 0;
        List<?> subItems = expandable.getSubItems();
        if (subItems != null) {
            for (int i = subItems.size() - 1; i >= 0; i--) {
                // Each sub item is located by indexOf, which uses equals, and only a match after
                // this item is removed; a sub item that is not shown is skipped.
                int subPosition = mData.indexOf(subItems.get(i));
                if (subPosition > position) {
                    // A sub item that is itself expanded is collapsed first, so its own rows go
                    // too; nested counts those rows, which that call has already notified.
                    nested += collapse(subPosition);
                    mData.remove(subPosition);
                    count++;
                }
            }
        }
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        // Example: item 0 has sub items A at 1 and B at 3, with A showing one row at 2. B is
        // removed first, then A's row and A, returning 2 + 1 = 3.
        return count + nested;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
