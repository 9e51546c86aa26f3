/*
 * Publishes an idle listing of one of four kinds, chosen by the entrance_type string extra.
 * initViews compares that string with each IdleTypeEnums value to set the back button text and to
 * choose which price, market price, deposit and rent unit fields are shown. submit uses the same
 * comparisons to pick the save method. Goods classes come from a second presenter registered as a
 * lifecycle observer, and rent units come from the main presenter, only for the lend kind. A
 * successful save shows a toast and closes the screen.
 */
package com.bralevan.social.module.idle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.social.module.idle.enums.IdleTypeEnums;
import com.bralevan.model.social.module.idle.model.IdleGoodsTypeVo;
import com.bralevan.model.social.module.idle.model.IdleRentUnit;
import com.bralevan.presenter.social.module.idle.contract.AddIdleViewContract;
import com.bralevan.presenter.social.module.idle.contract.IdleGoodsTypeViewContract;
import com.bralevan.presenter.social.module.idle.presenter.AddIdlePresenter;
import com.bralevan.presenter.social.module.idle.presenter.IdleGoodsTypePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布闲置（actions ADD_SECOND_HAND、ADD_RENT、ADD_SMALL_BUS、ADD_GIFT）：extra entrance_type 为闲置类型
 * （1 生意、2 二手、3 赠送、4 租借），租借另填押金和租金单位。
 */
public class AddIdleActivity extends BaseActivity<AddIdleViewContract.AddIdlePresenterApi> {

    /**
     * May be null; every comparison calls equals on the enum value's string, so null simply
     * matches no kind.
     */
    private String kind;
    private IdleGoodsTypePresenter classPresenter;
    /**
     * Same order as the class spinner entries, so the spinner position indexes it in submit.
     */
    private final List<IdleGoodsTypeVo> classes = new ArrayList<>();
    private EditText title;
    private EditText desc;
    private EditText price;
    private EditText marketPrice;
    private EditText deposit;
    private Spinner unitSpinner;
    private Spinner classSpinner;

    @Override
    protected AddIdleViewContract.AddIdlePresenterApi createPresenter() {
        return new AddIdlePresenter(new AddIdleViewContract.AddIdleView(this) {
            @Override
            public void onSaveSuccess() {
                showToast(R.string.ugc_published);
                finish();
            }

            @Override
            public void onRentUnitsLoaded() {
                List<String> names = new ArrayList<>();
                // Built from the presenter's unit list in order; submit indexes the same list with
                // the unit spinner's position.
                for (IdleRentUnit unit : mPresenter.getRentUnits()) {
                    names.add(unit.name);
                }
                unitSpinner.setAdapter(new ArrayAdapter<>(AddIdleActivity.this, android.R.layout.simple_spinner_item, names));
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.idle_add_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        kind = getIntent().getStringExtra("entrance_type");
        title = findViewById(R.id.add_idle_title);
        desc = findViewById(R.id.add_idle_desc);
        price = findViewById(R.id.add_idle_price);
        marketPrice = findViewById(R.id.add_idle_market_price);
        deposit = findViewById(R.id.add_idle_deposit);
        unitSpinner = findViewById(R.id.add_idle_unit);
        classSpinner = findViewById(R.id.add_idle_class);
        boolean lend = String.valueOf(IdleTypeEnums.LEND.value()).equals(kind);
        boolean gift = String.valueOf(IdleTypeEnums.GIFT.value()).equals(kind);
        ((Button) findViewById(R.id.LButton)).setText(lend ? R.string.idle_add_rent : gift ? R.string.idle_add_gift
                : String.valueOf(IdleTypeEnums.SMALLBUS.value()).equals(kind) ? R.string.idle_add_small_bus : R.string.idle_add_second_hand);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        // Gifts hide the price field; for lending the price field is relabelled as the rent.
        price.setVisibility(gift ? View.GONE : View.VISIBLE);
        price.setHint(lend ? R.string.idle_rent_hint : R.string.idle_price_hint);
        // Market price is shown only for second-hand items; deposit and rent unit only for
        // lending.
        marketPrice.setVisibility(String.valueOf(IdleTypeEnums.SECONDE_HAND.value()).equals(kind) ? View.VISIBLE : View.GONE);
        deposit.setVisibility(lend ? View.VISIBLE : View.GONE);
        unitSpinner.setVisibility(lend ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_idle_submit).setOnClickListener(v -> submit());
        classPresenter = new IdleGoodsTypePresenter(new IdleGoodsTypeViewContract.IdleGoodsTypeView(this) {
            @Override
            public void showGoodsTypes(List<IdleGoodsTypeVo> types) {
                classes.clear();
                classes.addAll(types);
                List<String> names = new ArrayList<>();
                for (IdleGoodsTypeVo type : types) {
                    names.add(type.typeName);
                }
                classSpinner.setAdapter(new ArrayAdapter<>(AddIdleActivity.this, android.R.layout.simple_spinner_item, names));
            }
        });
        // Registered so that the goods type presenter follows this activity's lifecycle.
        getLifecycle().addObserver(classPresenter);
    }

    @Override
    protected void initDatas() {
        classPresenter.loadGoodsTypes("0");
        // Rent units are only needed, and only loaded, for the lend kind.
        if (String.valueOf(IdleTypeEnums.LEND.value()).equals(kind)) {
            mPresenter.loadRentUnits();
        }
    }

    private void submit() {
        // With no classes loaded the goods type is left unset.
        if (!classes.isEmpty()) {
            mPresenter.setGoodsType(classes.get(classSpinner.getSelectedItemPosition()));
        }
        String name = title.getText().toString().trim();
        String text = desc.getText().toString().trim();
        String amount = price.getText().toString().trim();
        if (String.valueOf(IdleTypeEnums.SECONDE_HAND.value()).equals(kind)) {
            mPresenter.saveSecondHandIdle(name, text, "", amount, marketPrice.getText().toString().trim(), "");
        } else if (String.valueOf(IdleTypeEnums.LEND.value()).equals(kind)) {
            String money = deposit.getText().toString().trim();
            // With no units loaded, a freshly constructed IdleRentUnit supplies the value and
            // name.
            IdleRentUnit unit = mPresenter.getRentUnits().isEmpty() ? new IdleRentUnit()
                    : mPresenter.getRentUnits().get(unitSpinner.getSelectedItemPosition());
            // The deposit flag is 0 when the deposit is empty and 1 otherwise. A deposit of 200
            // sends 1 and 200, followed by the price field as the rent and then the unit's value
            // and name.
            mPresenter.saveLendIdle(name, text, "", money.isEmpty() ? "0" : "1", money, amount, unit.value, unit.name);
        } else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(kind)) {
            // The gift save takes no price; its last argument is fixed at 0.
            mPresenter.saveGiftIdle(name, text, "", "0");
        } else {
            // Any kind that is not second-hand, lend or gift ends up here.
            mPresenter.saveSmallBusIdle(name, text, "", amount);
        }
    }
}
