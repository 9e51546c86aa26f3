/*
 * Shows the owner's houses in a list and returns the one tapped to the caller. The presenter holds
 * the house list: initViews hands it to the adapter, initDatas asks the presenter to load houses,
 * and the presenter's view callback moves the check mark through the adapter. A tap marks the row,
 * puts the chosen HouseInfo into the result intent under "extra_data1" and closes with RESULT_OK;
 * the left button closes without setting a result.
 */
package com.bralevan.basic.common.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.presenter.common.house.HouseChooseContract;
import com.bralevan.presenter.common.house.HouseChoosePresenterImpl;

import java.io.Serializable;

public class HouseChooseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleView;
    private HouseChooseAdapter listAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createChoosePresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter; the anonymous view forwards
     * selectHouse to the adapter, and the null check covers calls that arrive before initViews has
     * created it.
     */
    protected HouseChooseContract.IHouseChoosePresenter createChoosePresenter() {
        return new HouseChoosePresenterImpl(new HouseChooseContract.HouseChooseView(this) {
            @Override
            public void selectHouse(String houseId) {
                if (listAdapter != null) {
                    listAdapter.setCheckedHouseId(houseId);
                }
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((Button) findViewById(R.id.LButton)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.my_house);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The adapter draws from the list returned by getHouseList, the same list onItemClick
        // indexes by position, so row positions and list indexes must stay in step.
        listAdapter = new HouseChooseAdapter(this,
                ((HouseChooseContract.IHouseChoosePresenter) mPresenter).getHouseList(),
                R.layout.owner_address_item);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        ((HouseChooseContract.IHouseChoosePresenter) mPresenter).loadOwnerHouses();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listAdapter != null) {
            listAdapter.setCheckedHouseId(String.valueOf(
                    ((HouseInfo) ((HouseChooseContract.IHouseChoosePresenter) mPresenter).getHouseList().get(position)).houseId));
        }
        Intent intent = new Intent();
        // The item is cast to Serializable for the extra, so HouseInfo must implement it or this
        // cast throws ClassCastException.
        intent.putExtra("extra_data1",
                (Serializable) ((HouseChooseContract.IHouseChoosePresenter) mPresenter).getHouseList().get(position));
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
