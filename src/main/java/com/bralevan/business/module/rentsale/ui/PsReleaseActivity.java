/*
 * Runs the parking-space release form. The presenter switches it between rent and sale layouts and
 * fills the address, detail and uploaded photos. On submit it reads the fields, rent choices and
 * photo lists back through the anonymous view. Rent is priced by one of two mutually exclusive
 * boxes, pr_year or pr_month, each with its own price field, while sale uses pr_sale_price.
 * Uploaded URLs and newly picked paths share a limit of nine photos.
 */
package com.bralevan.business.module.rentsale.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.business.rentsale.psrelease.PsReleaseContract;
import com.bralevan.presenter.business.rentsale.psrelease.PsReleasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布或编辑车位出租、出售（RELEASE_PS_RENT_SALE，extra type 5 出租 / 6 出售；id 编辑已发布的车位）。
 */
public class PsReleaseActivity extends BaseActivity<PsReleaseContract.IPsReleasePresenter> {

    /**
     * Request code that onActivityResult matches to the photo picker.
     */
    private static final int REQUEST_PHOTOS = 1;
    private static final int MAX_PHOTOS = 9;

    /**
     * URLs already uploaded; showPhotos replaces the whole list.
     */
    private final ArrayList<String> uploadedPhotos = new ArrayList<>();
    /**
     * Device paths picked in this session; they are only appended.
     */
    private final ArrayList<String> localPhotos = new ArrayList<>();

    @Override
    protected PsReleaseContract.IPsReleasePresenter createPresenter() {
        return new PsReleasePresenterImpl(new PsReleaseContract.PsReleaseView(this) {
            @Override
            public void showRentView() {
                ((TextView) findViewById(R.id.pr_title)).setText(R.string.ps_release_title_rent);
                // Rent shows the year/month group and hides the sale price; showSaleView does the
                // reverse.
                findViewById(R.id.pr_rent_group).setVisibility(View.VISIBLE);
                findViewById(R.id.pr_sale_price).setVisibility(View.GONE);
            }

            @Override
            public void showSaleView() {
                ((TextView) findViewById(R.id.pr_title)).setText(R.string.ps_release_title_sale);
                findViewById(R.id.pr_rent_group).setVisibility(View.GONE);
                findViewById(R.id.pr_sale_price).setVisibility(View.VISIBLE);
            }

            @Override
            public void setAddress(String address) {
                ((TextView) findViewById(R.id.pr_address)).setText(address);
            }

            @Override
            public void showDetail(ParkingSpaceDetail detail, int rentalType) {
                ((EditText) findViewById(R.id.pr_area)).setText(detail.getArea());
                ((EditText) findViewById(R.id.pr_name)).setText(detail.getRentalTitle());
                ((EditText) findViewById(R.id.pr_desc)).setText(detail.getRentalDesc());
                // The target field follows the detail's own rental type, not the rentalType
                // argument. Type 6 fills the sale price; otherwise deposit option 1 checks the
                // year box and fills its price, and any other option uses the month box.
                if (detail.getRentalType() == 6) {
                    ((EditText) findViewById(R.id.pr_sale_price)).setText(detail.getPrice());
                } else {
                    // Checking a box fires its listener, which clears the other box.
                    boolean year = detail.getDepositOption() == 1;
                    ((CheckBox) findViewById(year ? R.id.pr_year : R.id.pr_month)).setChecked(true);
                    ((EditText) findViewById(year ? R.id.pr_year_price : R.id.pr_month_price)).setText(detail.getPrice());
                }
            }

            @Override
            public void showPhotos(ArrayList<ImageInfo> images) {
                // Clears first so a repeated call replaces the set; entries with empty URLs are
                // dropped.
                uploadedPhotos.clear();
                for (ImageInfo image : images) {
                    if (!TextUtils.isEmpty(image.getUrl())) {
                        uploadedPhotos.add(image.getUrl());
                    }
                }
                showPhotoCount();
            }

            @Override
            public String getArea() {
                return input(R.id.pr_area);
            }

            @Override
            public boolean isRentEmpty() {
                // True only when neither rent box is checked.
                return !isFirstOptionChecked() && !isSecondOptionChecked();
            }

            @Override
            public boolean isFirstOptionChecked() {
                // The first option is the year box and the second the month box.
                return ((CheckBox) findViewById(R.id.pr_year)).isChecked();
            }

            @Override
            public String getFirstOptionPrice() {
                return input(R.id.pr_year_price);
            }

            @Override
            public boolean isSecondOptionChecked() {
                return ((CheckBox) findViewById(R.id.pr_month)).isChecked();
            }

            @Override
            public String getSecondOptionPrice() {
                return input(R.id.pr_month_price);
            }

            @Override
            public String getSalePrice() {
                return input(R.id.pr_sale_price);
            }

            @Override
            public String getRentalTitle() {
                return input(R.id.pr_name);
            }

            @Override
            public String getRentalDesc() {
                return input(R.id.pr_desc);
            }

            @Override
            public List<ImageInfo> getPhotos() {
                // Builds a new list on each call: uploaded URLs tagged 2 first, then local paths
                // tagged 1.
                List<ImageInfo> images = new ArrayList<>();
                for (String url : uploadedPhotos) {
                    images.add(new ImageInfo(2, url));
                }
                for (String path : localPhotos) {
                    images.add(new ImageInfo(1, path));
                }
                return images;
            }

            @Override
            public List<String> getLocalPhotos() {
                return localPhotos;
            }

            @Override
            public List<String> getUploadedPhotos() {
                return uploadedPhotos;
            }
        });
    }

    private String input(int id) {
        // Raw text, not trimmed.
        return ((EditText) findViewById(id)).getText().toString();
    }

    /**
     * Counts both photo lists together.
     */
    private void showPhotoCount() {
        ((TextView) findViewById(R.id.pr_photos)).setText(getString(R.string.house_release_photos, uploadedPhotos.size() + localPhotos.size()));
    }

    /** The dictionary entries to pick one of; the button then shows the choice. */
    private void choose(final int buttonId, final List<DictModel> dicts, final boolean parkingType) {
        // Dialog rows are each entry's name in dict order, so which maps straight back to its
        // entry.
        String[] names = new String[dicts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = dicts.get(i).name;
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            ((Button) findViewById(buttonId)).setText(dicts.get(which).name);
            // parkingType sends the chosen value to setParkingType, otherwise to setDepositMode;
            // the button shows the entry's name.
            if (parkingType) {
                mPresenter.setParkingType(dicts.get(which).value);
            } else {
                mPresenter.setDepositMode(dicts.get(which).value);
            }
        }).show();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_ps_release;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showPhotoCount();
    }

    @Override
    protected void initEvents() {
        final CheckBox year = (CheckBox) findViewById(R.id.pr_year);
        final CheckBox month = (CheckBox) findViewById(R.id.pr_month);
        // Keeps at most one box checked. Checking year sets month to false, while unchecking year
        // leaves month as it was. With month checked, ticking year calls month.setChecked(false).
        // Month's listener then computes year.isChecked() && !false, which is true, so year stays
        // checked and the calls stop.
        year.setOnCheckedChangeListener((button, checked) -> month.setChecked(month.isChecked() && !checked));
        month.setOnCheckedChangeListener((button, checked) -> year.setChecked(year.isChecked() && !checked));
        findViewById(R.id.pr_parking_type).setOnClickListener(v -> choose(R.id.pr_parking_type, mPresenter.getParkingTypes(), true));
        findViewById(R.id.pr_deposit).setOnClickListener(v -> choose(R.id.pr_deposit, mPresenter.getDepositModes(), false));
        // The picker gets the room left under MAX_PHOTOS: 9 − 4 uploaded − 1 local = 4.
        findViewById(R.id.pr_add_photo).setOnClickListener(v -> startActivityForResult(
                new Intent("com.bralevan.smartestate.action.SELECT_MORE_PHOTO")
                        .putExtra("max_select_iv", MAX_PHOTOS - uploadedPhotos.size() - localPhotos.size()), REQUEST_PHOTOS));
        // Validation and sending are left to the presenter.
        findViewById(R.id.pr_submit).setOnClickListener(v -> mPresenter.submit());
    }

    @Override
    protected void initDatas() {
        // initView runs before start.
        mPresenter.initView();
        mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK photo result carrying a list is taken; its paths are appended and the count
        // refreshed.
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && data != null
                && data.getStringArrayListExtra("select_iv_list") != null) {
            localPhotos.addAll(data.getStringArrayListExtra("select_iv_list"));
            showPhotoCount();
        }
    }
}
