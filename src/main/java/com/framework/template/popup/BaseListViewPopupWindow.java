/*
 * Base for full-screen popups that show a titled RecyclerView list. It also wires up a left button
 * that closes the window, a loading dialog and a one-time empty view. initView finds the title,
 * the left button and the list, adds a divider and shows the loading dialog. It then calls
 * loadData, which opens the way for a subclass to build its adapter. Subclasses pass the adapter
 * to setAdapter, which registers this window as the item-click listener and binds the adapter to
 * the list. They then call updateEmptyView and hide the loading dialog. Subclasses decide what an
 * item click does and report results through listener.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;

import java.util.ArrayList;

/**
 * <p>
 * 装载RecyclerView的PopupWindow
 */
public abstract class BaseListViewPopupWindow<T> extends BasePopupWindow implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    protected String title;
    public RecyclerView recyclerView;
    public AttrValueReceiver listener;
    public BaseQuickAdapter adapter;
    public ArrayList<T> dataList = null;

    /**
     * Only stores the arguments. The window is not built here; in the shown subclasses, the
     * subclass constructor sets dataList and then calls initWindow itself.
     */
    public BaseListViewPopupWindow(Context context, AttrValueReceiver listener, String title, ArrayList<T> data) {
        super(context);
        this.listener = listener;
        this.dataList = data;
        this.title = title;
    }

    @Override
    protected void initView() {
        // The title view and left button are optional in the layout and are null-checked. The list
        // view is not null-checked, because setupDivider uses it directly.
        Button lbtn = (Button) findViewById(R.id.LButton);
        TextView title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        setupDivider(recyclerView);
        if (null != title) {
            title.setText(this.title);
        }
        if (null != lbtn) {
            lbtn.setVisibility(View.VISIBLE);
            lbtn.setOnClickListener(this);
        }
        // The loading dialog opens as cancelable and stays up until a subclass calls hideLoading,
        // which the shown subclasses do at the end of bindData.
        showLoading(true, R.string.template_loading);//loading cancelable
        loadData();
    }

    public void setupDivider(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getContext())
                .colorResId(R.color.common_line2)
                .sizeResId(R.dimen.x1)
                .build());
    }

    /**
     * 更新emptyView。
     * 当列表数据为空时，填充emptyView。
     * 需要在setAdapter()之后调用updateEmptyView()。
     */
    public boolean updateEmptyView() {
        // The empty view is added only when an adapter exists, none was set before, and dataList
        // is null or empty. The true result tells the caller it was just added, and a second call
        // returns false.
        if (adapter != null && adapter.getEmptyView() == null && (dataList == null || dataList.isEmpty())) {
            adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.template_empty_view, null));
            return true;
        }
        return false;
    }

    /**
     * The adapter is always stored. It is bound and given this window as click listener only when
     * recyclerView is already found, that is, after initView.
     */
    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null && adapter != null) {
            adapter.setOnItemClickListener(this);
            adapter.bindToRecyclerView(recyclerView);
        }
    }

    /**
     * Binds another list and adapter to this window's item-click handling without changing the
     * stored adapter or recyclerView.
     */
    public void bindAdapter(RecyclerView mRecyclerView, BaseQuickAdapter mAdapter) {
        if (mRecyclerView != null && mAdapter != null) {
            mAdapter.setOnItemClickListener(this);
            mAdapter.bindToRecyclerView(mRecyclerView);
        }
    }

    //***************************************************************************************** View.OnClickListener
    @Override
    public void onClick(View v) {
        // The left button closes the window through dismissWindow, so subclasses that override
        // dismissWindow also change what this button does.
        if (v.getId() == R.id.LButton) {
            dismissWindow();
        }
    }
}
