/*
 * Lists houses or parking spaces for rent or sale, one tab at a time. The presenter owns the data
 * and the filter state: its callbacks fill the filter button rows and the city label, and
 * showItems rebuilds the list from mPresenter.getHouseList(), so rows and that list share order.
 * Every filter tap, tab switch or parking-type choice stores the choice in the presenter and calls
 * loadTabList with the current tab. The load-more button pages the same tab.
 */
package com.bralevan.business.module.rentsale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.presenter.business.rentsale.rentsalelist.RentSaleListContract;
import com.bralevan.presenter.business.rentsale.rentsalelist.RentSaleListPresenterImpl;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 房屋与车位租售列表（HOUSE_RENT）：定位所在城市后按区域、房屋类型、出租类型筛选，分页加载；
 * 点击进入房屋或车位详情，并可进入我的发布与帮我找房。
 */
public class RentSaleListActivity extends BaseActivity<RentSaleListContract.IRentSaleListPresenter> {

    /** 0 房源，1 车位 */
    private int tab;
    /**
     * Assigned in initViews. The view callbacks below dereference more and adapter, so they rely
     * on initViews having run first.
     */
    private ListView list;
    private TextView empty;
    private Button more;
    private ArrayAdapter<String> adapter;

    @Override
    protected RentSaleListContract.IRentSaleListPresenter createPresenter() {
        return new RentSaleListPresenterImpl(new RentSaleListContract.RentSaleListView(this) {
            @Override
            public void showHouseTypes(ArrayList<String> names, ArrayList<String> ids) {
                showOptions(R.id.rs_house_types, names, ids, 0);
            }

            @Override
            public void showRentalTypes(ArrayList<String> names, ArrayList<String> ids) {
                showOptions(R.id.rs_rental_types, names, ids, 1);
            }

            @Override
            public void showFilterOptions(ArrayList<String> keys, SparseArray<LinkedList<String>> choices,
                                          SparseArray<LinkedList<String>> selections) {
                // Flattens the filter groups into one button row. A key with no choices becomes
                // one button named after the key with an empty id; otherwise each choice becomes a
                // button whose id is the selection at the same place. For keys [K0, K1],
                // choices[0] = [A, B], selections[0] = [a, b] and no choices[1], names are [A, B,
                // K1] and ids are [a, b, ""].
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) {
                    if (choices.get(i) == null || choices.get(i).isEmpty()) {
                        names.add(keys.get(i));
                        ids.add("");
                    } else {
                        names.addAll(choices.get(i));
                        ids.addAll(selections.get(i));
                    }
                }
                showOptions(R.id.rs_regions, names, ids, 2);
            }

            @Override
            public void showCity(int errorType, String cityName) {
                ((TextView) findViewById(R.id.rs_city)).setText(cityName);
            }

            @Override
            public void showDialog(DialogButtonListener listener) {
                RentSaleListActivity.this.showDialog(getString(R.string.rent_sale_location_off), listener);
            }

            @Override
            public void setLoadMoreEnabled(boolean enabled) {
                more.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }

            @Override
            public void clearList() {
                // Both clearList and onRefreshStart redraw from the presenter's current list, so
                // whatever it holds at that moment, possibly nothing, is what the list shows.
                showItems();
            }

            @Override
            public void onRefreshStart() {
                showItems();
            }

            @Override
            public boolean isListEmpty() {
                // Reports on the rows last drawn by showItems, not on the presenter's list itself.
                return adapter.isEmpty();
            }

            @Override
            public int getCurrentTab() {
                return tab;
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_rent_sale_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        list = (ListView) findViewById(R.id.rs_list);
        empty = (TextView) findViewById(R.id.rs_empty);
        more = (Button) findViewById(R.id.rs_more);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.rs_tab_house).setOnClickListener(v -> switchTab(0));
        findViewById(R.id.rs_tab_parking).setOnClickListener(v -> switchTab(1));
        // The three parking buttons pass fixed rental-type codes to the presenter and reload the
        // current tab.
        findViewById(R.id.rs_ps_all).setOnClickListener(v -> searchParking(""));
        findViewById(R.id.rs_ps_rent).setOnClickListener(v -> searchParking("5"));
        findViewById(R.id.rs_ps_sale).setOnClickListener(v -> searchParking("6"));
        more.setOnClickListener(v -> mPresenter.loadMore(tab));
        findViewById(R.id.rs_my_release).setOnClickListener(v ->
                startActivity(new Intent("com.bralevan.smartestate.action.MY_LEASE").putExtra("type", 3)));
        findViewById(R.id.rs_help_find).setOnClickListener(v ->
                startActivity(new Intent("com.bralevan.smartestate.action.HELP_FIND")));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes the presenter's list directly. This holds only because
            // showItems adds one row per item, in the same order.
            HouseListItem item = mPresenter.getHouseList().get(position);
            // The tab picks the screen: house detail for tab 0, parking detail otherwise. Both
            // receive the item's rental type and id as extras.
            Intent intent = new Intent(tab == 0 ? "com.bralevan.smartestate.action.RENT_SALE_HOUSE_DETAIL"
                    : "com.bralevan.smartestate.action.PS_DETAIL");
            intent.putExtra("type", item.getRentalType());
            intent.putExtra("rentalId", item.getRentalId());
            startActivity(intent);
        });
    }

    @Override
    protected void initDatas() {
        mPresenter.loadDictList();
        mPresenter.loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the presenter after the base class has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void switchTab(int tab) {
        this.tab = tab;
        // Tab 0 shows the house-type and rental-type rows and hides the parking-type row; tab 1
        // does the reverse.
        findViewById(R.id.rs_house_types).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rs_rental_types).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rs_ps_types).setVisibility(tab == 0 ? View.GONE : View.VISIBLE);
        mPresenter.loadTabList(tab);
    }

    private void searchParking(String rentalType) {
        mPresenter.setPsRentalType(rentalType);
        mPresenter.loadTabList(tab);
    }

    /**
     * One button an option; a tap filters by it (0 house type, 1 rental type, 2 region) and reloads the tab.
     */
    private void showOptions(int rowId, List<String> names, List<String> ids, final int filter) {
        LinearLayout row = (LinearLayout) findViewById(rowId);
        // Clearing first makes repeated calls replace the buttons instead of adding to them.
        row.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            // names and ids are paired by index, so ids must be at least as long as names. Each
            // button captures its own id and the filter kind.
            final String id = ids.get(i);
            Button option = new Button(this);
            option.setText(names.get(i));
            option.setOnClickListener(v -> {
                if (filter == 0) {
                    mPresenter.setHouseType(id);
                } else if (filter == 1) {
                    mPresenter.setRentalType(id);
                } else {
                    mPresenter.setRegionId(id);
                }
                mPresenter.loadTabList(tab);
            });
            row.addView(option);
        }
    }

    private void showItems() {
        adapter.clear();
        for (HouseListItem item : mPresenter.getHouseList()) {
            // Only house rows get the layout part, so room 3 and hall 2 give "3室2厅 ". Parking rows
            // go straight from region to area.
            String layout = tab == 0 ? item.getRoom() + "室" + item.getHall() + "厅 " : "";
            adapter.add(item.getRentalTitle() + "\n" + item.getRegionName() + " " + layout + item.getArea() + "㎡ " + item.getPrice());
        }
        // The empty label is shown exactly when no rows were added.
        empty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
