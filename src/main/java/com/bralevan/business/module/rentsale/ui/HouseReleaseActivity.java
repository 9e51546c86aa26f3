/*
 * Runs the form for publishing or editing a rental or sale listing, with the presenter doing the
 * loading, validation and release. The anonymous view handed to the presenter fills the form from
 * a loaded listing and reads each field back as text on demand. It also keeps the photo lists and
 * the facility check boxes that the presenter reads. Every picker row opens one list dialog
 * through choose and passes the chosen entry's code to a presenter setter. Photos come from a
 * separate picker screen and are appended in onActivityResult. The submit button leaves all checks
 * to validateAndRelease.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.MyIndexStringValue;
import com.bralevan.model.business.rentsale.model.ReleaseHouseConfig;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.presenter.business.rentsale.houserelease.HouseReleaseContract;
import com.bralevan.presenter.business.rentsale.houserelease.HouseReleasePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * 发布或编辑房屋出租、出售（RELEASE_HOUSE_RENT_SALE，extra type：4 出售，其他出租；rentalId 编辑已发布的房源）。
 */
public class HouseReleaseActivity extends BaseActivity<HouseReleaseContract.IHouseReleasePresenter> {

    /**
     * Request code for the photo picker; onActivityResult accepts a result only when this code
     * comes back.
     */
    private static final int REQUEST_PHOTOS = 1;
    /**
     * Cap on existing plus newly picked photos; the picker is asked for only the remaining slots.
     */
    private static final int MAX_PHOTOS = 9;

    /**
     * URLs of photos already stored with the listing, replaced as a whole by showHousePhotos,
     * while localPhotos holds picker paths that are only ever appended to.
     */
    private final ArrayList<String> existingPhotos = new ArrayList<>();
    private final ArrayList<String> localPhotos = new ArrayList<>();
    /**
     * Parallel to facilities: the box at index i belongs to the config at index i, so both are
     * rebuilt together in showFacilities.
     */
    private final List<CheckBox> facilityBoxes = new ArrayList<>();
    private final List<ReleaseHouseConfig> facilities = new ArrayList<>();
    /**
     * Room, hall and toilet codes in that order, empty until loaded or chosen; all three are sent
     * together whenever one part changes.
     */
    private final String[] roomLayout = {"", "", ""};

    @Override
    protected HouseReleaseContract.IHouseReleasePresenter createPresenter() {
        // The presenter calls back into this view to show data and to read the form, so every
        // getter returns the widgets' current state at the time of the call.
        return new HouseReleasePresenterImpl(new HouseReleaseContract.HouseReleaseView(this) {
            @Override
            public void showTitle(String title) {
                ((TextView) findViewById(R.id.hr_title)).setText(title);
            }

            @Override
            public void hideRentalOptions() {
                // Only these three rows are hidden; the rest of the form stays as it is.
                findViewById(R.id.hr_rental_type).setVisibility(View.GONE);
                findViewById(R.id.hr_deposit).setVisibility(View.GONE);
                findViewById(R.id.hr_check_in).setVisibility(View.GONE);
            }

            @Override
            public void showHouseDetail(HouseDetailBeanV2 house, int type) {
                // The loaded codes are kept so that choosing one part later still sends the other
                // two as they were loaded.
                roomLayout[0] = house.room;
                roomLayout[1] = house.hall;
                roomLayout[2] = house.toilet;
                ((Button) findViewById(R.id.hr_room)).setText(house.room + getString(R.string.house_release_room));
                ((Button) findViewById(R.id.hr_hall)).setText(house.hall + getString(R.string.house_release_hall));
                ((Button) findViewById(R.id.hr_toilet)).setText(house.toilet + getString(R.string.house_release_toilet));
                ((EditText) findViewById(R.id.hr_area)).setText(house.area);
                ((EditText) findViewById(R.id.hr_floor)).setText(house.floor);
                ((EditText) findViewById(R.id.hr_total_floor)).setText(house.totalFloor);
                ((EditText) findViewById(R.id.hr_price)).setText(house.price);
                ((EditText) findViewById(R.id.hr_name)).setText(house.rentalTitle);
                ((EditText) findViewById(R.id.hr_desc)).setText(house.rentalDesc);
            }

            @Override
            public String getTitle() {
                // Reads the text at call time, so edits made after loading are included.
                return input(R.id.hr_name);
            }

            @Override
            public String getDescription() {
                return input(R.id.hr_desc);
            }

            @Override
            public String getPrice() {
                return input(R.id.hr_price);
            }

            @Override
            public String getArea() {
                return input(R.id.hr_area);
            }

            @Override
            public String getFloor() {
                return input(R.id.hr_floor);
            }

            @Override
            public String getTotalFloor() {
                return input(R.id.hr_total_floor);
            }

            @Override
            public List<String> getExistingPhotos() {
                // Returns the field itself rather than a copy, so the presenter sees photos added
                // later.
                return existingPhotos;
            }

            @Override
            public List<ImageInfo> getImageInfos() {
                // Existing URLs come first, tagged 2, followed by local paths, tagged 1. For
                // example, two stored photos and one new one give [2, 2, 1].
                List<ImageInfo> images = new ArrayList<>();
                for (String url : existingPhotos) {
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
            public void setHouseName(String houseName) {
                ((Button) findViewById(R.id.hr_house)).setText(houseName);
            }

            @Override
            public void showHousePhotos(ArrayList<ImageInfo> images) {
                // Replaces the stored list rather than adding to it, skips images with an empty
                // URL, and refreshes the combined count.
                existingPhotos.clear();
                for (ImageInfo image : images) {
                    if (!TextUtils.isEmpty(image.getUrl())) {
                        existingPhotos.add(image.getUrl());
                    }
                }
                showPhotoCount();
            }

            @Override
            public void showFacilities(List<ReleaseHouseConfig> configs) {
                LinearLayout box = (LinearLayout) findViewById(R.id.hr_facilities);
                // Clearing the views and both lists before refilling keeps index i aligned between
                // boxes and configs, even when this is called again.
                box.removeAllViews();
                facilityBoxes.clear();
                facilities.clear();
                facilities.addAll(configs);
                for (ReleaseHouseConfig config : configs) {
                    CheckBox check = new CheckBox(HouseReleaseActivity.this);
                    check.setText(config.name);
                    // Each box starts checked according to its config's select flag.
                    check.setChecked(config.select);
                    facilityBoxes.add(check);
                    box.addView(check);
                }
            }

            @Override
            public String getHouseFacility() {
                // Joins the codes of the checked boxes in config order, putting a comma only
                // between codes. With configs a, b and c and the first and third checked, the
                // result is "a,c"; with none checked it is "".
                StringBuilder codes = new StringBuilder();
                for (int i = 0; i < facilityBoxes.size(); i++) {
                    if (facilityBoxes.get(i).isChecked()) {
                        codes.append(codes.length() > 0 ? "," : "").append(facilities.get(i).code);
                    }
                }
                return codes.toString();
            }
        });
    }

    /**
     * The id must name an EditText; the text is returned as typed, without trimming.
     */
    private String input(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    /**
     * Shows existing plus local photos as one number, so both lists must be current before this is
     * called.
     */
    private void showPhotoCount() {
        ((TextView) findViewById(R.id.hr_photos)).setText(getString(R.string.house_release_photos, existingPhotos.size() + localPhotos.size()));
    }

    /** A list to pick one of; the button then shows the choice. */
    private void choose(final int buttonId, final List<String> names, final IntConsumer chosen) {
        // which is the tapped index into names. The button shows the name first, and then the
        // callback maps the same index back to its source list.
        new AlertDialog.Builder(this).setItems(names.toArray(new String[0]), (dialog, which) -> {
            ((Button) findViewById(buttonId)).setText(names.get(which));
            chosen.accept(which);
        }).show();
    }

    /**
     * Keeps the options' order, so a dialog index is also an index into options.
     */
    private static List<String> optionNames(List<MyIndexStringValue> options) {
        List<String> names = new ArrayList<>();
        for (MyIndexStringValue option : options) {
            names.add(option.value);
        }
        return names;
    }

    private static List<String> dictNames(List<DictModel> dicts) {
        List<String> names = new ArrayList<>();
        for (DictModel dict : dicts) {
            names.add(dict.name);
        }
        return names;
    }

    /**
     * part selects the slot: 0 for room, 1 for hall, 2 for toilet. Picking a toilet entry, for
     * example, updates roomLayout[2] and then resends all three codes.
     */
    private void chooseRoom(int buttonId, final int part, final List<MyIndexStringValue> options) {
        choose(buttonId, optionNames(options), which -> {
            roomLayout[part] = options.get(which).index;
            mPresenter.setRoomLayout(roomLayout[0], roomLayout[1], roomLayout[2]);
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_house_release;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both photo lists are empty here, so the count starts at 0.
        showPhotoCount();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.hr_house).setOnClickListener(v -> {
            // A null house list shows an empty dialog, which offers no entry to tap, so houses.get
            // is reached only when the list exists. IDs are turned into text by string
            // concatenation.
            final List<HouseInfo> houses = mPresenter.getOwnerHouses();
            List<String> names = new ArrayList<>();
            for (HouseInfo house : houses == null ? new ArrayList<HouseInfo>() : houses) {
                names.add(house.houseName);
            }
            choose(R.id.hr_house, names, which -> {
                HouseInfo house = houses.get(which);
                mPresenter.setHouseLocation(house.buildId + "", house.communityId + "", house.unitId + "", house.houseId + "");
            });
        });
        // The option list is fetched again when an entry is tapped, so it must keep the same order
        // as the one that was shown. An index that is not numeric makes parseInt throw
        // NumberFormatException.
        findViewById(R.id.hr_rental_type).setOnClickListener(v -> choose(R.id.hr_rental_type,
                optionNames(mPresenter.getRentalTypeOptions()),
                which -> mPresenter.setRentalType(Integer.parseInt(mPresenter.getRentalTypeOptions().get(which).index))));
        findViewById(R.id.hr_room).setOnClickListener(v -> chooseRoom(R.id.hr_room, 0, mPresenter.getBedroomOptions()));
        findViewById(R.id.hr_hall).setOnClickListener(v -> chooseRoom(R.id.hr_hall, 1, mPresenter.getHallOptions()));
        findViewById(R.id.hr_toilet).setOnClickListener(v -> chooseRoom(R.id.hr_toilet, 2, mPresenter.getToiletOptions()));
        findViewById(R.id.hr_elevator).setOnClickListener(v -> {
            List<String> names = new ArrayList<>();
            names.add(getString(R.string.house_release_has_elevator));
            names.add(getString(R.string.house_release_no_elevator));
            // The first entry, with elevator, sends "1"; the second sends "0".
            choose(R.id.hr_elevator, names, which -> mPresenter.setElevator(which == 0 ? "1" : "0"));
        });
        // The dialog shows each dict's name, but the dict's value is what goes to the presenter;
        // the deposit and check-in rows below work the same way.
        findViewById(R.id.hr_decoration).setOnClickListener(v -> choose(R.id.hr_decoration,
                dictNames(mPresenter.getDecorationOptions()),
                which -> mPresenter.setDecorationLevel(mPresenter.getDecorationOptions().get(which).value)));
        findViewById(R.id.hr_deposit).setOnClickListener(v -> choose(R.id.hr_deposit,
                dictNames(mPresenter.getDepositOptions()),
                which -> mPresenter.setDepositMode(mPresenter.getDepositOptions().get(which).value)));
        findViewById(R.id.hr_check_in).setOnClickListener(v -> choose(R.id.hr_check_in,
                dictNames(mPresenter.getCheckInOptions()),
                which -> mPresenter.setCheckInTime(mPresenter.getCheckInOptions().get(which).value)));
        // Asks the picker for the free slots only. For example, 4 existing and 3 local photos give
        // 9 - 4 - 3 = 2.
        findViewById(R.id.hr_add_photo).setOnClickListener(v -> startActivityForResult(
                new Intent("com.bralevan.smartestate.action.SELECT_MORE_PHOTO")
                        .putExtra("max_select_iv", MAX_PHOTOS - existingPhotos.size() - localPhotos.size()), REQUEST_PHOTOS));
        findViewById(R.id.hr_submit).setOnClickListener(v -> mPresenter.validateAndRelease());
    }

    @Override
    protected void initDatas() {
        // Runs the presenter's setup in this fixed order: intent extras first, then the room
        // options, then the data load.
        mPresenter.readIntentExtras();
        mPresenter.initRoomOptions();
        mPresenter.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // New paths are appended, not swapped in, so repeated picks add up. The extra is checked
        // for null before use.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && data != null
                && data.getStringArrayListExtra("select_iv_list") != null) {
            localPhotos.addAll(data.getStringArrayListExtra("select_iv_list"));
            showPhotoCount();
        }
    }
}
