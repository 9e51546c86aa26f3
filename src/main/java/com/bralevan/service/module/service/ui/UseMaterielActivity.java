/*
 * Lists the materials passed in the intent and shows their total price, leaving out any item whose
 * verificationType is "1".
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.MaterielsInfoV2;
import com.bralevan.service.module.service.timeline.MaterielsAdapter;
import com.framework.lib.util.ParseUtil;
import com.framework.view.scroll.NoScrollListView;

import java.util.List;

/**
 * 已使用物料列表及总价
 */
public class UseMaterielActivity extends BaseActivity implements
		View.OnClickListener {

	private NoScrollListView listView;

	private TextView titleView;

	@Override
	public void initViews(Bundle savedInstanceState) {
		// The back button's listener is set here and again in initEvents; both close the activity.
		Button backButton = (Button) findViewById(R.id.LButton);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.materiel_has_used_title);

		listView = (NoScrollListView) this
				.findViewById(R.id.service_lv);
		listView.setDivider(getResources().getDrawable(
				R.drawable.img_dotted_line));
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.order_service_or_material_pay_activity;
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initDatas() {
		// The list comes from the "extra_data1" extra. When it is null or empty, the pay section
		// keeps its layout visibility and no list or total is shown.
		List<MaterielsInfoV2> detailInfos = (List<MaterielsInfoV2>) getIntent()
				.getSerializableExtra("extra_data1");

		if (detailInfos != null && detailInfos.size() > 0) {
			findViewById(R.id.service_pay_layout).setVisibility(
					View.VISIBLE);

			MaterielsAdapter adapter = new MaterielsAdapter(
					this, detailInfos,
					R.layout.service_order_detail_item);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Sums totalPrice as a float. For example, items of 12.5 (type "0") and 3 (type "1")
			// give 12.5, shown as "12.50".
			float price = 0.0f;
			for (MaterielsInfoV2 serviceDetailInfo : detailInfos) {
				// verificationType 为 "1" 的物料不计入总价
				if (!"1".equals(serviceDetailInfo.verificationType)) {
					price += serviceDetailInfo.totalPrice;
				}
			}

			// Formatted with two decimals; an empty result falls back to "0.00".
			String totalPrice = ParseUtil.formatPrice(Float.valueOf(price), "0.00");
			if (!TextUtils.isEmpty(totalPrice)) {
				((TextView) findViewById(R.id.total_price_tv))
						.setText(String.format(
								getString(R.string.order_price_total),
								totalPrice));
			} else {
				((TextView) findViewById(R.id.total_price_tv))
						.setText(String.format(
								getString(R.string.order_price_total),
								"0.00"));
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.LButton) {
			finish();
		}
	}

}
