/*
 * Shows the user's coupons so they can pick one, and returns the picked coupon to the caller.
 * onCreate reads the caller's extras, builds the views, then asks the presenter for coupons using
 * the same four keys as request parameters. The presenter answers through the anonymous view,
 * which filters the list and installs a fresh adapter. Picking works only when a service provider
 * was passed in. In that case a tip header sits at position 0, and tapping any other row finishes
 * with RESULT_OK and the coupon in the result.
 */
package com.bralevan.integral.module.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.integral.module.wallet.adapter.CouponAdapter;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.presenter.integral.wallet.contract.ChooseCouponContract.ChooseCouponIPrenster;
import com.bralevan.presenter.integral.wallet.contract.ChooseCouponContract.ChooseCouponView;
import com.bralevan.presenter.integral.wallet.presenter.ChooseCouPonPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The extra keys double as the parameter names sent to the presenter, so callers and the presenter
 * must use the same strings.
 */
public class ChooseCouponActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    public static final String SERVICE_PROVIDER_KEY = "serviceProvider";
    public static final String CATEGORY_SID_KEY = "categorySid";
    public static final String SERVICE_SID_KEY = "serviceSid";
    public static final String GOODS_SID_KEY = "goodsSid";
    public static final String CARD_INFO_KEY = "card_info";
    public static final String HAS_CHOSEN_CARD_ID_KEY = "has_choosed_cardid";
    public static final int REQUEST_CODE_CHOOSE_COUPON = 0x00009546;
    ListView couponList;
    CouponAdapter couponAdapter;
    ArrayList<CouponInfo> coupons;
    /** 已选优惠券id */
    private int chosenCouponId;
    /**
     * An empty value means list-only mode: there is no tip header, no row can be picked, and the
     * adapter's last flag is false.
     */
    private String serviceProvider = "";

    @Override
    protected IBasePresenter createPresenter() {
        return createCouponPresenter();
    }

    protected ChooseCouponIPrenster createCouponPresenter() {
        return new ChooseCouPonPresenter(new ChooseCouponView(this) {
            @Override
            public void showCouponList(ArrayList<CouponInfo> coupons) {
                // 移除类型为3和5的优惠券，并标记已选优惠券
                for (Iterator<CouponInfo> iterator = coupons.iterator(); iterator.hasNext();) {
                    CouponInfo info = iterator.next();
                    if (info.balanceType == 3 || info.balanceType == 5) {
                        // Removing through the iterator lets entries be dropped in the middle of
                        // the loop without a ConcurrentModificationException.
                        iterator.remove();
                        continue;
                    }
                    // This matches against the id passed in the extras. When none was passed,
                    // chosenCouponId is 0, so only a coupon with id 0 would be marked.
                    if (info.id == chosenCouponId) {
                        info.isChoosed = true;
                    }
                }
                // A new adapter is built on every response instead of updating the old one. The
                // boolean tells it whether picking mode is on.
                couponAdapter = new CouponAdapter(ChooseCouponActivity.this, coupons, R.layout.wallet_coupon_item,
                        !TextUtils.isEmpty(serviceProvider));
                couponList.setAdapter(couponAdapter);
            }

            @Override
            public void showEmptyView() {
                // This guard attaches the empty placeholder only once, however many empty
                // responses arrive.
                if (couponList.getEmptyView() == null) {
                    couponList.setEmptyView(findViewById(R.id.list_empty));
                }
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        // No layout id is supplied here, because the content view is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_page_with_lv);
        // When there are no extras, every id stays empty and chosenCouponId stays 0. getInt also
        // returns 0 when the key is absent.
        Bundle bundle = this.getIntent().getExtras();
        String categorySid = "";
        String serviceSid = "";
        String goodsSid = "";
        if (bundle != null) {
            serviceProvider = bundle.getString(SERVICE_PROVIDER_KEY, "");
            categorySid = bundle.getString(CATEGORY_SID_KEY, "");
            serviceSid = bundle.getString(SERVICE_SID_KEY, "");
            goodsSid = bundle.getString(GOODS_SID_KEY, "");
            chosenCouponId = bundle.getInt(HAS_CHOSEN_CARD_ID_KEY);
        }
        // This call must come after serviceProvider is read, because setupViews uses it to decide
        // whether to add the tip header.
        setupViews();
        // Absent values are sent as empty strings, so the request always carries all four keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(SERVICE_PROVIDER_KEY, serviceProvider);
        params.put(CATEGORY_SID_KEY, categorySid);
        params.put(SERVICE_SID_KEY, serviceSid);
        params.put(GOODS_SID_KEY, goodsSid);
        ((ChooseCouponIPrenster) mPresenter).getCouponList(params);
    }

    private void setupViews() {
        couponList = (ListView) findViewById(R.id.list);
        // With no divider drawable, the divider height set below becomes plain spacing between
        // rows. The same x30 size also sets the list's top margin.
        couponList.setDivider(null);
        int height = this.getResources().getDimensionPixelSize(R.dimen.x30);
        // The cast assumes the list's parent in common_page_with_lv is a LinearLayout. The margin
        // is changed on the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponList.getLayoutParams();
        params.topMargin = height;
        couponList.setDividerHeight(height);
        couponList.setSelector(getResources().getDrawable(R.drawable.selector_listview_item));

        // When added, the header takes adapter position 0, which onItemClick skips.
        if (!TextUtils.isEmpty(serviceProvider)) {
            TextView tipHeader = new TextView(this);
            tipHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
            int leftMargin = getResources().getDimensionPixelSize(R.dimen.x30);
            int topAndBottomMargin = getResources().getDimensionPixelSize(R.dimen.x40);
            tipHeader.setPadding(leftMargin, topAndBottomMargin, 0, topAndBottomMargin);
            tipHeader.setTextAppearance(this, R.style.Txt_2_R_26);
            tipHeader.setText(R.string.wallet_use_coupon_tip);
            couponList.addHeaderView(tipHeader);
        }
        // This button only closes the screen, so the caller gets no coupon and the activity's
        // default cancelled result.
        Button unSelectBtn = (Button) findViewById(R.id.LButton);
        unSelectBtn.setText(R.string.dis_coupn);
        unSelectBtn.setOnClickListener(this);
        couponList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with a provider set and one coupon, tapping position 1 returns that coupon,
        // while position 0 is the header and does nothing. Without a provider, no tap returns
        // anything.
        if (!TextUtils.isEmpty(serviceProvider) && position != 0) {
            // The launching intent is reused as the result data, so its original extras go back
            // along with the chosen coupon and provider.
            Intent intent = getIntent();
            Bundle data = new Bundle();
            // The coupon is read from the row view's tag stored under this id, so the adapter must
            // set that tag on each row.
            Serializable info = (Serializable) view.getTag(R.id.business_logo);
            data.putSerializable(CARD_INFO_KEY, info);
            data.putString(SERVICE_PROVIDER_KEY, serviceProvider);
            intent.putExtras(data);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }
}
