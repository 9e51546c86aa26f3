/*
 * Shows housekeepers as swipeable pages with a scrolling indicator and lets the user call one of
 * them. initViews wires the title, pager, adapter and indicator and shows a loading dialog;
 * initDatas asks the presenter to load housekeepers, and the presenter reports back through the
 * anonymous view built in newPresenter. Each of those callbacks ends in updateEmptyState, which
 * picks the empty or data layout from whether housekeeperLayout is GONE. A tap on a call icon
 * reaches onCall, which confirms in a dialog, requests the phone permission and then places the
 * call.
 */
package com.bralevan.basic.hotline;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.base.view.scrolling_indicator.ScrollingPagerIndicator;
import com.bralevan.base.view.viewpager.WrapContentViewPager;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.services.hotline.model.HotLineDictionary;
import com.bralevan.model.services.hotline.model.HouseKeeperInfo;
import com.bralevan.presenter.services.hotline.contract.HotlineContract;
import com.bralevan.presenter.services.hotline.presenter.HotlinePresenter;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务热线界面v2
 */
public class ServiceHotlineActivityV2 extends BaseActivity implements View.OnClickListener, HouseKeeperAdapterV2.PhoneCallListener {

    private RelativeLayout housekeeperLayout;

    private WrapContentViewPager housekeeperPager;

    private HouseKeeperAdapterV2 adapter;

    private ScrollingPagerIndicator pagerIndicator;

    // 管家列表
    private ArrayList<HouseKeeperInfo> housekeepers = new ArrayList<>();

    private TextView titleView;

    /**
     * create presenter
     */
    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 绑定layout
     */
    @Override
    protected int bindLayoutId() {
        return R.layout.service_hotline_activity_v2;
    }

    /**
     * new presenter
     */
    protected HotlineContract.HotlineIPresenter newPresenter() {
        // The callbacks below use housekeeperLayout and adapter, which initViews assigns, so they
        // must not be delivered before initViews has run.
        HotlineContract.HotlineIPresenter presenter = new HotlinePresenter(new HotlineContract.HotlineView(this) {

            @Override
            public void showHouseKeepers(ArrayList<HouseKeeperInfo> list) {
                super.showHouseKeepers(list);
                housekeeperLayout.setVisibility(View.VISIBLE);
                // A null or empty list hides the housekeeper block, so updateEmptyState shows the
                // empty layout; with three entries the list is replaced by those three and the
                // pager shows three pages.
                if (list != null && list.size() > 0) {
                    housekeepers.clear();
                    housekeepers.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    housekeeperLayout.setVisibility(View.GONE);
                }

                updateEmptyState();
            }

            @Override
            public void showProperty(String property) {
                // Only refreshes the empty state; the visibility it reads is set by
                // showHouseKeepers and setLoadState.
                super.showProperty(property);
                updateEmptyState();
            }

            @Override
            public void showSupervise(List<HotLineDictionary> hotLineDictionaries) {
                super.showSupervise(hotLineDictionaries);
                updateEmptyState();
            }

            @Override
            public void setLoadState(int loadState) {
                super.setLoadState(loadState);
                // A load state of 0 hides the housekeeper block, which makes updateEmptyState show
                // the empty layout; other states leave the visibility as it was.
                if (loadState == 0) {
                    housekeeperLayout.setVisibility(View.GONE);
                }
                updateEmptyState();
            }
        });
        return presenter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        findViewById(R.id.LButton).setOnClickListener(this);
        TextView center_text = (TextView) findViewById(R.id.title);

        titleView = (TextView) findViewById(R.id.title);
        // TextUtils.isEmpty covers both null and empty, so either falls back to the string
        // resource title.
        titleView.setText(TextUtils.isEmpty(mMenuTitle) ? getResources().getString(R.string.service_hotline_title_v2) : mMenuTitle);

        housekeeperLayout = (RelativeLayout) findViewById(R.id.housekeeper_rl);

        adapter = new HouseKeeperAdapterV2(this, housekeepers, R.layout.service_hotline_hp_item);

        //轮播图片的滑动区域
        housekeeperPager = (WrapContentViewPager) findViewById(R.id.housekeeper_vp_v2);

        housekeeperPager.setAdapter(adapter);

        // Registers this activity so call-icon taps arrive in onCall; before this the adapter
        // drops them.
        adapter.setListener(this);

        pagerIndicator = (ScrollingPagerIndicator) findViewById(R.id.scroll_indicator);
        pagerIndicator.attachToPager(housekeeperPager);

        createLoadingDialog(false, getResources().getString(R.string.loading));
        showLoadingDialog();

        setEmptyViewImgAndText(R.drawable.pic_guanjiadianhua_default, 0, 0);
    }

    @Override
    protected void initDatas() {
        ((HotlineContract.HotlineIPresenter)mPresenter).loadHouseKeepers();
    }

    @Override
    public void onClick(View view) {
        int ids = view.getId();
        if (ids == R.id.LButton) {
            finish();
        }
    }

    @Override
    public void onCall(String phone) {
        showCallDialog(phone);
    }

    private void showCallDialog(final String phone) {
        // A null or empty number shows the housekeeper_no_num message instead of a dialog;
        // otherwise the dialog shows the number, cancel does nothing and call starts the
        // permission flow.
        if (!TextUtils.isEmpty(phone)) {
            ScreenWidthDialog screenDialog = buildDialog("", phone, getResources().getString(R.string.cancel), getResources().getString(R.string.call),
                    new DialogButtonListener()  {
                        @Override
                        public void onNegativeButton() {

                        }

                        @Override
                        public void onPositiveButton() {
                            PermissionHelper.with(ServiceHotlineActivityV2.this)
                                    .requestPhone()
                                    .check(new PermissionCallback() {
                                @Override
                                protected void onSuccess() {
                                    // onSuccess checks the number again and re-checks CALL_PHONE
                                    // with ActivityCompat before starting ACTION_CALL, which dials
                                    // the tel: URI without a dialer screen; if the permission is
                                    // not granted, nothing happens.
                                    if (!TextUtils.isEmpty(phone)) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        if (ActivityCompat.checkSelfPermission(ServiceHotlineActivityV2.this, Manifest.permission.CALL_PHONE)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }, false);
            screenDialog.show();
            screenDialog.setContentBold();
        } else {
            show(R.string.housekeeper_no_num);
        }
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    private void updateEmptyState() {
        // Only GONE counts as no data: a VISIBLE or INVISIBLE housekeeper block keeps the data
        // layout shown and the empty layout hidden.
        if (View.GONE == housekeeperLayout.getVisibility()) {
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.data_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_layout).setVisibility(View.GONE);
            findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
        }
    }
}
