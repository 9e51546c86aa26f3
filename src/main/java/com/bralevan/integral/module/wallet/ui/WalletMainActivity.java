/*
 * Shows a wallet screen in one of two modes, chosen by the BALANCE_TYPE intent extra: "3" lists
 * red-bag records loaded through the presenter, and "5" shows xc money totals with help-center and
 * exchange-record links. The presenter gets an anonymous WalletMainView whose callbacks write
 * straight into this activity's view fields and its redBagList field. Those callbacks therefore
 * rely on initViews having looked up the views first, which is why each load call sits after the
 * lookups. A scroll listener fades and restyles the title bar while the top background scrolls out
 * of view.
 */
package com.bralevan.integral.module.wallet.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.FormatUtils;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.integral.module.wallet.adapter.RedBagAdapter;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.integral.wallet.model.RedBagInfo;
import com.bralevan.model.integral.wallet.model.XcmoneyRecord;
import com.bralevan.presenter.integral.wallet.contract.WalletMainContract;
import com.bralevan.presenter.integral.wallet.presenter.WalletMainPresenter;
import com.framework.view.scroll.NoScrollListView;
import com.framework.view.scroll.ObservableScrollView;

import java.util.ArrayList;

public class WalletMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in initViews; only the values "3" and "5" change the layout, and any
     * other value, or none, leaves the layout's defaults in place.
     */
    public static final String BALANCE_TYPE = "balancetype";
    public static final String BALANCE_VALUE = "balancevalue";

    private NoScrollListView listView;
    private RedBagAdapter adapter;
    private RelativeLayout titleLayout;
    private TextView balanceText ;
    private TextView empty_text;
    private Button leftButton ;
    private TextView titleText;


    /**
     * Starts as an empty list, so an adapter built before showRedBagList runs gets no rows;
     * showRedBagList later replaces the reference rather than copying into it.
     */
    private ArrayList<RedBagInfo> redBagList = new ArrayList<>();

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * createPresenter returns this, and loadRedBagList and loadUserBalance cast mPresenter back to
     * WalletMainIPresenter, so the two must stay in step.
     */
    protected WalletMainContract.WalletMainIPresenter buildPresenter() {
        return new WalletMainPresenter(new WalletMainContract.WalletMainView(this) {

            @Override
            public void showRedBagList(ArrayList<RedBagInfo> redBagList) {
                // The list is kept for refreshRedBagList, which the presenter calls next.
                WalletMainActivity.this.redBagList = redBagList;
                // An empty list hides the title and shows the fixed no-records message in
                // empty_text; a non-empty list only shows the title and leaves empty_text as it
                // is.
                if (redBagList.size() != 0) {
                    titleText.setVisibility(View.VISIBLE);
                }else {
                    titleText.setVisibility(View.GONE);
                    empty_text.setVisibility(View.VISIBLE);
                    empty_text.setText("暂无零钱记录");
                }
            }

            @Override
            public void refreshRedBagList() {
                // A new adapter is built on every refresh and handed the field redBagList.
                adapter = new RedBagAdapter(WalletMainActivity.this,redBagList,R.layout.wallet_redbag_item);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showTotalAmount(int amount) {
                // The int amount goes through String.valueOf because FormatUtils.centsToYuan is
                // called with a string.
                balanceText.setText(FormatUtils.centsToYuan(String.valueOf(amount)));
            }

            @Override
            public void showXcMoney(Object data) {
                // The cast expects an XcmoneyRecord and throws ClassCastException for any other
                // type; the today and yesterday views are looked up on every call because they are
                // not kept in fields.
                XcmoneyRecord xcmoneyRecord = (XcmoneyRecord) data;

                TextView todayCountValue = (TextView) WalletMainActivity.this.findViewById(R.id.today_count_value);
                TextView yesterdayCountValue = (TextView) WalletMainActivity.this.findViewById(R.id.yesterday_count_value);
                balanceText.setText(FormatUtils.formatThousandsString(xcmoneyRecord.total));
                todayCountValue.setText(FormatUtils.formatThousandsString(xcmoneyRecord.today));
                yesterdayCountValue.setText(FormatUtils.formatThousandsString(xcmoneyRecord.yesterday));
            }

            @Override
            public void showEmptyView() {
                // The empty view is attached only the first time; later calls keep whatever view
                // is already set.
                if (listView.getEmptyView() == null){
                    listView.setEmptyView(WalletMainActivity.this.findViewById(R.id.list_empty));
                }
            }

        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.wallet_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Comparing with "3".equals and "5".equals means a missing extra (null) matches neither
        // branch and does not throw.
        String balanceType = getIntent().getStringExtra(BALANCE_TYPE);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setOnClickListener(this);
        listView = (NoScrollListView) findViewById(R.id.listView);
        balanceText = (TextView) findViewById(R.id.nums);

        TextView walletTypeTotal = (TextView) findViewById(R.id.wallet_type_tatal);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bg);
        titleText = (TextView) findViewById(R.id.title);
        empty_text = (TextView) findViewById(R.id.empty_text);
        // The empty-state text is sized to the screen height minus the x385 dimension, e.g. a 1920
        // px screen with x385 resolving to 600 px gives a 1320 px tall view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight()-getResources().getDimensionPixelSize(R.dimen.x385));
        empty_text.setLayoutParams(layoutParams);
        Button rightBtn = (Button) findViewById(R.id.RButton);
        TextView tvRecord = (TextView) findViewById(R.id.exchange_record);

        // Red-bag mode: the help and record links are hidden and get no click listeners, so
        // onClick only ever sees LButton here.
        if ("3".equals(balanceType)){

            rightBtn.setVisibility(View.GONE);
            tvRecord.setVisibility(View.GONE);
            walletTypeTotal.setText(R.string.wallet_cash_nums);
            findViewById(R.id.xcb_info).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setHeaderDividersEnabled(true);
            listView.setDivider(getResources().getDrawable(R.drawable.line));
            leftButton.setText(R.string.small_change);

            // Called after listView, titleText and empty_text are assigned, because the
            // presenter's callbacks write to those fields.
            loadRedBagList();

            linearLayout.setBackgroundResource(R.drawable.wallet_top_redpack);
        }else if ("5".equals(balanceType)){

            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(R.string.help_center);

            rightBtn.setOnClickListener(this);

            tvRecord.setVisibility(View.VISIBLE);
            tvRecord.setOnClickListener(this);

            findViewById(R.id.title).setVisibility(View.GONE);
            walletTypeTotal.setText(R.string.xc_money_total);
            leftButton.setText(R.string.xc_money);
            findViewById(R.id.xcb_info).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            // getUserInfo() is dereferenced directly, so the stored user info must exist before
            // this screen opens in this mode.
            loadUserBalance(UserInfoPreferences.getInstance().getUserInfo().userId);

            linearLayout.setBackgroundResource(R.drawable.wallet_top_cup);
        }

        // setCompoundDrawables draws with whatever bounds the drawable already has, so both icons
        // get their intrinsic size once here and are reused on every scroll event.
        final Drawable d_checked = getResources().getDrawable(R.drawable.btn_back_selector);
        final Drawable d_normal = getResources().getDrawable(R.drawable.btn_back);
        //指定Drawable组件在框中的宽高位置
        d_checked.setBounds(0, 0, d_checked.getMinimumWidth(), d_checked.getMinimumHeight());
        //指定Drawable组件在框中的宽高位置
        d_normal.setBounds(0, 0, d_normal.getMinimumWidth(), d_normal.getMinimumHeight());



        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int scrollY, int t, int oldl, int oldt, int duration) {
                //顶部背景的高度，标题栏在此范围内渐变
                int  linearLayoutHeight = WalletMainActivity.this.findViewById(R.id.bg).getHeight();
                // Three bands: at the top the bar is transparent with a white label; within the
                // background the alpha follows the scroll; past it the bar is white and fully
                // opaque.
                if (scrollY == 0) {
                    // 设置左上角图标的颜色和样式
                    leftButton.setCompoundDrawables(d_checked, null, null, null);
                    leftButton.setTextColor(WalletMainActivity.this.getResources().getColor(R.color.white));
                    titleLayout.setBackgroundColor(WalletMainActivity.this.getResources().getColor(R.color.transparent));
                    titleLayout.setAlpha(1);
                } else if(scrollY<linearLayoutHeight){
                    // The white style is reapplied only while scrollY is under a tenth of the
                    // height, e.g. 40 px of a 400 px background; from 40 px up to the height only
                    // the alpha changes and the last applied style stays.
                    if (scrollY<linearLayoutHeight/10) {
                        leftButton.setCompoundDrawables(d_normal, null, null, null);
                        leftButton.setTextColor(WalletMainActivity.this.getResources().getColor(R.color.gray1));
                        titleLayout.setBackgroundColor(WalletMainActivity.this.getResources().getColor(R.color.white));
                    }
                    // The float cast avoids integer division, e.g. 100 over 400 gives alpha 0.25
                    // instead of 0.
                    titleLayout.setAlpha( (float) Math.abs((float)scrollY/linearLayoutHeight));
                }else {
                    leftButton.setCompoundDrawables(d_normal, null, null, null);
                    leftButton.setTextColor(WalletMainActivity.this.getResources().getColor(R.color.gray1));
                    titleLayout.setBackgroundColor(WalletMainActivity.this.getResources().getColor(R.color.white));
                    titleLayout.setAlpha(1);
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the left button closes the screen, and the other two open the
        // same H5 webview action with different paths appended to AppConfig.BASE_URL.
        int viewId = v.getId();
        if (viewId == R.id.LButton) {
            finish();
        } else if (viewId == R.id.RButton) {
            Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.BASE_URL+"h5/bonuses-h5/index.html?router=helpCenter");
            startActivity(intent);
        } else if (viewId == R.id.exchange_record) {
            Intent intent1 = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            intent1.putExtra("params_url", AppConfig.BASE_URL+"h5/bonuses-h5-v2/index.html#/exchangeRecord");
            startActivity(intent1);
        }
    }

    /**
     * The cast works because createPresenter returns the result of buildPresenter.
     */
    private void loadRedBagList(){
        ((WalletMainContract.WalletMainIPresenter)mPresenter).loadRedBagList();
    }

    private void loadUserBalance(String userId){
        ((WalletMainContract.WalletMainIPresenter)mPresenter).loadXcMoney();
    }
}
