/*
 * Lists idle items from IdleListPresenter and opens the detail screen for a tapped row. initDatas
 * asks for page "1", and each change the presenter reports toggles the empty view and refreshes
 * the adapter, which reads the presenter's list directly. The detail intent carries the item id
 * and an object type already derived from the idle type.
 */
package com.bralevan.social.module.idle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.social.base.utils.TurnUtils;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.presenter.social.module.idle.contract.IdleListViewContract;
import com.bralevan.presenter.social.module.idle.presenter.IdleListPresenter;

/**
 * 闲置列表（action EXCHANGE）：邻居在售、出租、赠送的闲置，点开看详情。
 */
public class IdleListActivity extends BaseActivity<IdleListViewContract.IdleListPresenterApi> {

    private final IdleAdapter adapter = new IdleAdapter();

    @Override
    protected IdleListViewContract.IdleListPresenterApi createPresenter() {
        return new IdleListPresenter(new IdleListViewContract.IdleListView(this) {
            @Override
            public void onIdleListChanged() {
                // Checked on every change, so the empty view shows only while the list has no
                // items and hides again once items arrive.
                findViewById(R.id.idle_list_empty).setVisibility(mPresenter.getIdleList().isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.idle_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.idle_list_list);
        list.setAdapter(adapter);
        // position indexes the presenter's list directly, which holds because the adapter counts
        // that same list.
        list.setOnItemClickListener((parent, view, position, id) -> {
            IdleVo idle = adapter.getItem(position);
            Intent intent = new Intent("com.bralevan.smartestate.action.IDLE_DETAIL");
            // goodsId is sent as a string to match getStringExtra in the detail screen.
            intent.putExtra("obj_id", String.valueOf(idle.goodsId));
            // Uses the same TurnUtils mapping that showIdle uses as its fallback, so both paths
            // give the detail screen the same type.
            intent.putExtra("obj_type", String.valueOf(TurnUtils.idleType2ObjectType(idle.type)));
            intent.putExtra("ugc_type", UGCTypeEnums.IDLE.value());
            startActivity(intent);
        });
    }

    @Override
    protected void initDatas() {
        mPresenter.loadIdleList("1");
    }

    private class IdleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPresenter.getIdleList().size();
        }

        @Override
        public IdleVo getItem(int position) {
            return mPresenter.getIdleList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, otherwise inflates it without attaching.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.idle_list_item, parent, false);
            IdleVo idle = getItem(position);
            ((TextView) view.findViewById(R.id.idle_item_title)).setText(idle.title);
            ((TextView) view.findViewById(R.id.idle_item_price)).setText(IdleDetailActivity.priceOf(view.getContext(), idle));
            ((TextView) view.findViewById(R.id.idle_item_owner)).setText(idle.userName);
            return view;
        }
    }
}
