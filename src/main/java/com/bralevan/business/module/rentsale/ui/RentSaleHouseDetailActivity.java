/*
 * Shows one rent or sale listing. The presenter loads the detail and calls back into the anonymous
 * view, which writes each part into its own widget in business_house_detail. Every text field goes
 * through the text helper, so each callback replaces earlier content rather than adding to it.
 * Action state is refreshed before the detail load starts, and the call button goes to the
 * presenter's callAdvisor.
 */
package com.bralevan.business.module.rentsale.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.rentsale.model.DetailHouseConfig;
import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.presenter.business.rentsale.housedetail.HouseDetailContract;
import com.bralevan.presenter.business.rentsale.housedetail.HouseDetailPresenterImpl;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 租售房屋详情（RENT_SALE_HOUSE_DETAIL，extra type、rentalId）：户型、装修、照片、房屋配置、相似房源，可拨打发布者电话。
 */
public class RentSaleHouseDetailActivity extends BaseActivity<HouseDetailContract.IHouseDetailV2Presenter> {

    @Override
    protected HouseDetailContract.IHouseDetailV2Presenter createPresenter() {
        return new HouseDetailPresenterImpl(new HouseDetailContract.HouseDetailView(this) {
            @Override
            public void showHouseDetailForType(HouseDetailBeanV2 house, int rentType) {
                // Produces a line such as "3室2厅1卫 · <elevator label> · <tel>". Only an isElevator
                // of exactly "1" picks the elevator label; any other value, null included, picks
                // the no-elevator one.
                text(R.id.hd_info, house.room + "室" + house.hall + "厅" + house.toilet + "卫 · "
                        + ("1".equals(house.isElevator) ? getString(R.string.house_release_has_elevator)
                        : getString(R.string.house_release_no_elevator)) + " · " + house.advisoryTel);
            }

            @Override
            public void showSaleMode(boolean sale) {
                text(R.id.hd_kind, getString(sale ? R.string.rent_sale_for_sale : R.string.rent_sale_for_rent));
            }

            @Override
            public void showPhotos(List<String> photos) {
                // Only the count is shown, formatted into the string resource, so photos must not
                // be null.
                text(R.id.hd_photos, getString(R.string.house_release_photos, photos.size()));
            }

            @Override
            public void showOwnerView(boolean mine) {
                findViewById(R.id.hd_owner).setVisibility(mine ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showHouseConfigs(List<DetailHouseConfig> configs) {
                // Joins the names of the selected configs with single spaces. The separator is
                // added only once something has been written, so [A selected, B not, C selected]
                // gives "A C" with no leading space, and no selection leaves the field blank.
                StringBuilder chosen = new StringBuilder();
                for (DetailHouseConfig config : configs) {
                    if (config.select) {
                        chosen.append(chosen.length() > 0 ? " " : "").append(config.name);
                    }
                }
                text(R.id.hd_configs, chosen.toString());
            }

            @Override
            public void showSimilarHouses(List<HouseListItem> houses) {
                List<String> rows = new ArrayList<>();
                for (HouseListItem item : houses) {
                    rows.add(item.getRentalTitle() + " " + item.getPrice());
                }
                // The title is shown on every call, even for an empty list, and a fresh adapter
                // replaces whatever rows an earlier call set.
                findViewById(R.id.hd_similar_title).setVisibility(View.VISIBLE);
                ((ListView) findViewById(R.id.hd_similar)).setAdapter(
                        new ArrayAdapter<>(RentSaleHouseDetailActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void showCallDialog(String title, String body, String negative, String positive, DialogButtonListener listener) {
                // The negative label comes from the cancel string resource, and the listener
                // receives the button taps.
                showDialog(title, body, getString(R.string.cancel), positive, listener);
            }
        });
    }

    /**
     * The view is cast to TextView, so id must name a TextView in the bound layout.
     */
    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_house_detail;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.hd_call).setOnClickListener(v -> mPresenter.callAdvisor());
    }

    @Override
    protected void initDatas() {
        mPresenter.refreshActionState();
        mPresenter.loadHouseDetail();
    }
}
