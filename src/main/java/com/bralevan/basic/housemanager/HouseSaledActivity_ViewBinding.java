/*
 * Binds an activity's view fields to views found under a root view, and clears them again. The
 * one-argument constructor uses the window's decor view as the root. The two-argument constructor
 * looks up each view by id and casts it to the field's type. unbind nulls the same fields, so the
 * activity stops holding those views. The target reference is cleared on the first unbind, so each
 * binding can be unbound only once.
 */
package com.bralevan.basic.housemanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralevan.basic.R;

public final class HouseSaledActivity_ViewBinding implements Unbinder {
    private HouseSaledActivity target;

    /**
     * Searches the whole window, so the activity must already have set its content view, or the
     * required lookups below throw.
     */
    public HouseSaledActivity_ViewBinding(HouseSaledActivity houseSaledActivity) {
        this(houseSaledActivity, houseSaledActivity.getWindow().getDecorView());
    }

    public HouseSaledActivity_ViewBinding(HouseSaledActivity houseSaledActivity, View view) {
        this.target = houseSaledActivity;
        // Each required lookup throws if the id is absent under the root or the view is not of the
        // given class; the quoted text names the field in that error.
        houseSaledActivity.tvName = Utils.findRequiredViewAsType(view, R.id.et_water_phone, "field 'tvName'", TextView.class);
        houseSaledActivity.etPrice = Utils.findRequiredViewAsType(view, R.id.et_price, "field 'etPrice'", EditText.class);
        houseSaledActivity.tvController = Utils.findRequiredViewAsType(view, R.id.tv_controller_msg, "field 'tvController'", TextView.class);
        houseSaledActivity.tvPhone = Utils.findRequiredViewAsType(view, R.id.et_water_address, "field 'tvPhone'", TextView.class);
        houseSaledActivity.tvweb = Utils.findRequiredViewAsType(view, R.id.basic_login_bt_regulations, "field 'tvweb'", TextView.class);
        houseSaledActivity.tvSex = Utils.findRequiredViewAsType(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
        houseSaledActivity.basicLoginTvPrivacy = Utils.findRequiredViewAsType(view, R.id.basic_login_tv_privacy, "field 'basicLoginTvPrivacy'", ImageView.class);
        houseSaledActivity.ivTime = Utils.findRequiredViewAsType(view, R.id.iv_startTime, "field 'ivTime'", ImageView.class);
        // Unlike the other fields, tlTime uses a plain lookup, so it is left null rather than
        // failing when the layout lacks this id.
        houseSaledActivity.tlTime = view.findViewById(R.id.rl_selecttime);
        houseSaledActivity.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        houseSaledActivity.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_starttime, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        HouseSaledActivity houseSaledActivity = this.target;
        // A second unbind finds the target already null and throws, rather than doing nothing.
        if (houseSaledActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        houseSaledActivity.tvName = null;
        houseSaledActivity.etPrice = null;
        houseSaledActivity.tvController = null;
        houseSaledActivity.tvPhone = null;
        houseSaledActivity.tvweb = null;
        houseSaledActivity.tvSex = null;
        houseSaledActivity.basicLoginTvPrivacy = null;
        houseSaledActivity.ivTime = null;
        houseSaledActivity.tlTime = null;
        houseSaledActivity.tvPrice = null;
        houseSaledActivity.tvTime = null;
    }
}
