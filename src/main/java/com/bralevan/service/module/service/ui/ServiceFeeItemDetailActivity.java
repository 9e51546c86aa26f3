/*
 * Shows the fee breakdown for one service order and leads into payment. initDatas reads the order,
 * organ and track ids from the intent and sends a PAY_DETAIL request; a ServiceOrderFeeInfoV2
 * response is kept in feeInfo and bound into a service list, a material list and a total. The
 * submit button divides totalFee by 100 into a two-decimal string and passes it, along with the
 * three ids, to a pay-method screen.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.service.R;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.model.MaterielsInfoV2;
import com.bralevan.service.module.service.model.PayServicesInfoV2;
import com.bralevan.service.module.service.model.ServiceOrderFeeInfoV2;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.bralevan.service.module.service.timeline.MaterielsAdapter;
import com.bralevan.service.module.service.timeline.PayServicesAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ParseUtil;
import com.framework.view.scroll.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费明细
 */
public class ServiceFeeItemDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView submitButton;
	private LinearLayout orderDetailLayout;
	private NoScrollListView serviceListView;
	private LinearLayout serviceDetailLayout;
	private NoScrollListView materialListView;
	private LinearLayout materialDetailLayout;
	private String serviceOrderId;
	private String organId;
	private String trackId;
	/**
	 * Stays null until a PAY_DETAIL response carries fee data, and submit does nothing until then.
	 */
	private ServiceOrderFeeInfoV2 feeInfo;

	@Override
	protected int bindLayoutId() {
		return R.layout.service_fee_detail;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Button backButton=(Button)findViewById(R.id.LButton);
		backButton.setOnClickListener(this);
		backButton.setText(R.string.order_title);

		orderDetailLayout=(LinearLayout)findViewById(R.id.order_detail_layout);

		//服务明细
		serviceDetailLayout=(LinearLayout)findViewById(R.id.service_detail_layout);
		serviceListView=(NoScrollListView)findViewById(R.id.service_lv);
		// A dotted divider separates rows, with no dividers above the first row or below the last.
		serviceListView.setDivider(getResources().getDrawable(R.drawable.img_dotted_line));
		serviceListView.setHeaderDividersEnabled(false);
		serviceListView.setFooterDividersEnabled(false);

		//材料明细
		materialDetailLayout=(LinearLayout)findViewById(R.id.material_detail_layout);
		materialListView=(NoScrollListView)findViewById(R.id.material_lv);
		materialListView.setDivider(getResources().getDrawable(R.drawable.img_dotted_line));
		materialListView.setHeaderDividersEnabled(false);
		materialListView.setFooterDividersEnabled(false);

		submitButton=(TextView)findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// These keys match the extras ServiceDetailActivity sends for an order in status
		// NODE_DS_PAID_NEW.
		serviceOrderId = getIntent().getStringExtra("extra_data1");
		organId = getIntent().getStringExtra("extra_data2");
		trackId = getIntent().getStringExtra("extra_data3");

		// Runs after organId is assigned, because requestFeeDetail reads that field rather than a
		// parameter.
		requestFeeDetail(serviceOrderId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			this.finish();
		} else if (id == R.id.submit_btn) {
			if(feeInfo == null) return;
			// totalFee is divided by 100 and formatted to two decimals, so 12345 becomes "123.45";
			// an empty result falls back to "0.00".
			String totalPriceStr = ParseUtil.format((float) feeInfo.totalFee / 100f, "0.00");
			if (TextUtils.isEmpty(totalPriceStr))
				totalPriceStr = "0.00";

			// An implicit action intent, so the receiving pay-method screen is resolved by the
			// system.
			Intent intent = new Intent("com.bralevan.smartestate.action.SERVICE_ORDER_PAY_METHOD");
			intent.putExtra("extra_data1", serviceOrderId);
			intent.putExtra("extra_data2", organId);
			intent.putExtra("extra_data3", trackId);
			intent.putExtra("extra_data4", totalPriceStr);
			startActivity(intent);
		}
	}

	private void requestFeeDetail(String serviceOrderIdValue) {
		createLoadingDialog(true,getResources().getString(R.string.loading));
		showLoadingDialog();

		Map<String, String> map = new HashMap<String, String>();
		//查询工单对应缴费项目详情查询
		map.put("serviceOrderId", serviceOrderIdValue);
		map.put("organId", organId);

		processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.PAY_DETAIL, map);
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissLoadingDialog();
		// Responses for other action ids are dropped once the dialog has been dismissed.
		if(request.getActionId()!= OrderApiRequest.PAY_DETAIL) return;
		if (response.getResultCode() == 0) {
			if (request.getActionId()== OrderApiRequest.PAY_DETAIL){
				Object obj = response.getResultData();
				// A missing result, or one of another type, shows a no-fee message and leaves
				// feeInfo unchanged.
				if (obj==null||!(obj instanceof ServiceOrderFeeInfoV2)) {
					show("暂无费用明细");
					return;
				}
				feeInfo = (ServiceOrderFeeInfoV2) response.getResultData();
				bindFeeDetail();
			}
		} else {
			show(response.getResultDesc());
		}
	}

	private void bindFeeDetail(){
		if(feeInfo == null){
			orderDetailLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			return;
		}
		orderDetailLayout.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		//服务明细
		List<PayServicesInfoV2> serviceList = feeInfo.payServicesInfoV2;
		// Each section is shown only when its list is non-null and non-empty; otherwise the whole
		// section is hidden.
		if (serviceList != null&&serviceList.size()>0) {
			serviceDetailLayout.setVisibility(View.VISIBLE);
			PayServicesAdapter sAdapter = new PayServicesAdapter(this, serviceList, R.layout.service_order_detail_item);
			serviceListView.setAdapter(sAdapter);
			sAdapter.notifyDataSetChanged();
		}else{
			serviceDetailLayout.setVisibility(View.GONE);
		}

		//材料明细
		List<MaterielsInfoV2> meterialList = feeInfo.materielsInfoV2;
		if (meterialList != null&&meterialList.size()>0) {
			materialDetailLayout.setVisibility(View.VISIBLE);
			MaterielsAdapter mAdapter = new MaterielsAdapter(this, meterialList, R.layout.service_order_detail_item);
			materialListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}else{
			materialDetailLayout.setVisibility(View.GONE);
		}

		//总计金额
		TextView totalPriceTv = (TextView) findViewById(R.id.total_price_tv);
		// Uses the same division by 100 as the submit path, so the shown total matches the amount
		// sent on to payment.
		String totalPriceStr = ParseUtil.format((float) feeInfo.totalFee / 100f, "0.00");
		if (!TextUtils.isEmpty(totalPriceStr)){
			totalPriceTv.setText(String.format(getString(R.string.order_price_total), totalPriceStr));
		}else{
			totalPriceTv.setText(String.format(getString(R.string.order_price_total), "0.00"));
		}
	}
}
