/*
 * Shows the paid service items of an order passed in the intent, together with their summed price.
 * initViews binds the back button, title and list. initDatas, which relies on that list being
 * bound, fills it through PayServicesAdapter and writes the total.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.PayServicesInfoV2;
import com.bralevan.service.module.service.timeline.PayServicesAdapter;
import com.framework.lib.util.ParseUtil;
import com.framework.view.scroll.NoScrollListView;

import java.util.List;

/**
 * 物业服务付费项目列表界面
 */

public class PayServicesListActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private NoScrollListView serviceListView;

    @SuppressWarnings("unchecked")
    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        // extra_data1 holds a serializable list; a null or empty list leaves the pay section and
        // the total untouched.
        List<PayServicesInfoV2> payServices = (List<PayServicesInfoV2>) intent.getSerializableExtra("extra_data1");
        if (payServices != null && payServices.size() > 0) {
            findViewById(R.id.service_pay_layout).setVisibility(View.VISIBLE);
            PayServicesAdapter serviceAdapter = new PayServicesAdapter(this, payServices, R.layout.service_order_detail_item);
            serviceListView.setAdapter(serviceAdapter);
            serviceAdapter.notifyDataSetChanged();
            // Prices are summed as floats, for example 12.5 and 7.5 give 20.0, which the 0.00
            // pattern formats as 20.00.
            float totalPrice = 0.0f;
            for (PayServicesInfoV2 payServicesInfo : payServices) {
                totalPrice += payServicesInfo.totalPrice;
            }
            String totalPriceStr = ParseUtil.formatDecimal(totalPrice, "0.00");
            // An empty formatted string falls back to 0.00 so the total line is never blank.
            if (!TextUtils.isEmpty(totalPriceStr)) {
                ((TextView)findViewById(R.id.total_price_tv)).setText(String.format(getString(R.string.order_price_total), totalPriceStr));
            } else {
                ((TextView)findViewById(R.id.total_price_tv)).setText(String.format(getString(R.string.order_price_total), "0.00"));
            }
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_service_or_material_pay_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button backButton = (Button) findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.order_service_pay_title);

        serviceListView = (NoScrollListView) findViewById(R.id.service_lv);
        // Items are separated by a dotted-line drawable, with no divider before headers or after
        // footers.
        serviceListView.setDivider(getResources().getDrawable(R.drawable.img_dotted_line));
        serviceListView.setHeaderDividersEnabled(false);
        serviceListView.setFooterDividersEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it closes the screen.
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }
}
