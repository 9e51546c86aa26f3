/*
 * Shows one parking-space listing. The presenter sets sale or rent mode, pushes the detail and
 * photos in through the anonymous view, and decides whether the owner actions are visible.
 * initDatas calls initView before loadDetail, and the call button hands over to the presenter's
 * callOwner.
 */
package com.bralevan.business.module.rentsale.ui;

import android.view.View;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.presenter.business.rentsale.psdetail.PsDetailContract;
import com.bralevan.presenter.business.rentsale.psdetail.PsDetailPresenterImpl;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.List;

/**
 * 车位租售详情（PS_DETAIL，extra type 5 出租 / 6 出售、rentalId），可拨打发布者电话。
 */
public class PsDetailActivity extends BaseActivity<PsDetailContract.IPsDetailPresenter> {

    @Override
    protected PsDetailContract.IPsDetailPresenter createPresenter() {
        return new PsDetailPresenterImpl(new PsDetailContract.PsDetailView(this) {
            @Override
            public void setSaleMode(boolean sale) {
                // Only the heading changes between sale and rent.
                text(R.id.pd_kind, getString(sale ? R.string.ps_release_title_sale : R.string.ps_release_title_rent));
            }

            @Override
            public void showDetailForType(ParkingSpaceDetail detail, int rentalType) {
                text(R.id.pd_title, detail.getRentalTitle());
                text(R.id.pd_info, detail.getCommunityName() + " " + detail.getRegionName() + " " + detail.getArea() + "㎡");
                // The price unit depends on rentalType: 6 shows 万元 and any other value 元, so 30
                // with type 6 reads "30万元".
                text(R.id.pd_price, detail.getPrice() + (rentalType == 6 ? "万元" : "元"));
                text(R.id.pd_desc, detail.getRentalDesc());
            }

            @Override
            public void showPhotos(List<String> photos) {
                // Only the photo count is shown, using the same format string as the release
                // screens.
                text(R.id.pd_photos, getString(R.string.house_release_photos, photos.size()));
            }

            @Override
            public void setOwnerActionVisible(boolean mine) {
                findViewById(R.id.pd_owner).setVisibility(mine ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showConfirmDialog(String title, String content, String left, String right, DialogButtonListener listener) {
                // The left label passed in is not used; the shared cancel string takes its place,
                // while the right label and the listener pass through.
                showDialog(title, content, getString(R.string.cancel), right, listener);
            }
        });
    }

    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_ps_detail;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.pd_call).setOnClickListener(v -> mPresenter.callOwner());
    }

    @Override
    protected void initDatas() {
        mPresenter.initView();
        mPresenter.loadDetail();
    }
}
