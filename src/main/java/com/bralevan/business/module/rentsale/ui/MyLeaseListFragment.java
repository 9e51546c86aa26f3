/*
 * Lists one tab's listings. The tab string picks a parking or house presenter, that presenter's
 * full list is filtered down to sale or rent items, and their titles go into a simple adapter. The
 * shown list and the adapter hold the same items at the same positions, so a tapped row's position
 * both picks the item and is passed to the presenter's action. The presenter later calls
 * refreshList or removeItem through the view.
 */
package com.bralevan.business.module.rentsale.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.presenter.business.rentsale.mylease.MyLeaseContract;
import com.bralevan.presenter.business.rentsale.mylease.MyLeaseHouseFragmentPresenter;
import com.bralevan.presenter.business.rentsale.mylease.MyLeasePsFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of 我的发布: the user's houses ("0" 出租, "4" 出售) or parking spaces ("5" 出租, "6" 出售);
 * a tap offers 编辑, 擦亮, 下架 and 删除.
 */
public class MyLeaseListFragment extends BaseFragment<IBasePresenter> {

    /**
     * Argument key holding the tab string given to newInstance.
     */
    private static final String TAB = "tab";

    /**
     * Items on screen, parallel to the adapter rows.
     */
    private final List<HouseListItem> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static MyLeaseListFragment newInstance(String tab) {
        MyLeaseListFragment fragment = new MyLeaseListFragment();
        Bundle args = new Bundle();
        args.putString(TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    private String tab() {
        // Arguments are set only by newInstance, so the fragment must be built through it.
        return getArguments().getString(TAB);
    }

    private boolean isParking() {
        // Tabs "5" and "6" are parking; any other tab uses the house presenter.
        return "5".equals(tab()) || "6".equals(tab());
    }

    @Override
    protected IBasePresenter createPresenter() {
        MyLeaseContract.MyLeaseFragmentView view = new MyLeaseContract.MyLeaseFragmentView(this) {
            @Override
            public void refreshList() {
                showItems();
            }

            @Override
            public void removeItem(int position) {
                // Drops the same position from both lists, so they stay aligned for later taps.
                shown.remove(position);
                adapter.remove(adapter.getItem(position));
            }
        };
        // all() and act() cast back to the presenter type chosen here, using the same tab test.
        return isParking() ? new MyLeasePsFragmentPresenter(view) : new MyLeaseHouseFragmentPresenter(view);
    }

    private List<HouseListItem> all() {
        return isParking() ? ((MyLeasePsFragmentPresenter) presenter).getParkingSpaceList()
                : ((MyLeaseHouseFragmentPresenter) presenter).getHouseList();
    }

    /** The listings of this tab, in the positions the presenters' actions are given. */
    private void showItems() {
        shown.clear();
        adapter.clear();
        // A tab is a sale tab for "4" or "6". An item is a sale item when its rental type is 4 or
        // 6, and it is kept only if both agree. On tab "5", a parking item of type 6 is skipped
        // and one of type 5 is listed.
        boolean sale = "4".equals(tab()) || "6".equals(tab());
        for (HouseListItem item : all()) {
            boolean itemSale = item.getRentalType() == 4 || item.getRentalType() == 6;
            if (sale == itemSale) {
                shown.add(item);
                // Row text is the title and price, with the off-shelf label added when the release
                // type is 5.
                adapter.add(item.getRentalTitle() + " " + item.getPrice()
                        + (item.getReleaseType() == 5 ? " " + getString(R.string.my_lease_off_shelf) : ""));
            }
        }
    }

    /**
     * action is the dialog row: 0 edit (release), 1 light, 2 off-shelf, and any other value
     * delete. position indexes shown.
     */
    private void act(int action, int position) {
        HouseListItem item = shown.get(position);
        if (isParking()) {
            MyLeasePsFragmentPresenter ps = (MyLeasePsFragmentPresenter) presenter;
            if (action == 0) {
                ps.releaseParkingSpace(position, item);
            } else if (action == 1) {
                ps.lightParkingSpace(position, item);
            } else if (action == 2) {
                ps.offShelfParkingSpace(position, item);
            } else {
                ps.deleteParkingSpace(position, item);
            }
        } else {
            MyLeaseHouseFragmentPresenter house = (MyLeaseHouseFragmentPresenter) presenter;
            if (action == 0) {
                house.releaseHouse(position, item);
            } else if (action == 1) {
                house.lightHouse(position, item);
            } else if (action == 2) {
                house.offShelfHouse(position, item);
            } else {
                house.deleteHouse(position, item);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_list;
    }

    @Override
    protected void initView() {
        ListView list = findView(R.id.bl_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // The empty view shows while the adapter has no rows; the shared layout's title is hidden.
        View empty = findView(R.id.bl_empty);
        ((android.widget.TextView) empty).setText(R.string.my_lease_empty);
        list.setEmptyView(empty);
        findView(R.id.bl_title).setVisibility(View.GONE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String[] actions = {getString(R.string.my_lease_edit), getString(R.string.my_lease_light),
                    getString(R.string.my_lease_off_shelf), getString(R.string.my_lease_delete)};
            new AlertDialog.Builder(getActivity()).setItems(actions, (dialog, which) -> act(which, position)).show();
        });
    }

    @Override
    protected void loadData() {
    }
}
