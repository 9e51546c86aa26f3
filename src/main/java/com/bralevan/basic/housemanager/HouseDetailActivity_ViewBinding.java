/*
 * Binds the views of a house detail screen to fields of a HouseDetailActivity, then later clears
 * them. The constructor finds each required view by resource id under a root view and casts it to
 * TextView or ConstraintLayout. unbind nulls those same fields so the activity stops holding view
 * references. The target is kept between the two calls, and unbind may run only once.
 */
package com.bralevan.basic.housemanager;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralevan.basic.R;

public final class HouseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. A null value means the bindings were already cleared.
   */
  private HouseDetailActivity target;

  public HouseDetailActivity_ViewBinding(HouseDetailActivity activity) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout. The content view must already be set, or the required lookups below fail.
    this(activity, activity.getWindow().getDecorView());
  }

  public HouseDetailActivity_ViewBinding(HouseDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has the wrong class. The quoted field
    // name is used in that error message.
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.tvTitlev1 = Utils.findRequiredViewAsType(source, R.id.tv_title_v1, "field 'tvTitlev1'", TextView.class);
    target.tvTitlev2 = Utils.findRequiredViewAsType(source, R.id.tv_title_v2, "field 'tvTitlev2'", TextView.class);
    target.tvTitlev3 = Utils.findRequiredViewAsType(source, R.id.tv_title_v3, "field 'tvTitlev3'", TextView.class);
    target.cl_other = Utils.findRequiredViewAsType(source, R.id.cl_other, "field 'cl_other'", ConstraintLayout.class);
    target.tvonev1 = Utils.findRequiredViewAsType(source, R.id.tv_one_v1, "field 'tvonev1'", TextView.class);
    target.tvonev2 = Utils.findRequiredViewAsType(source, R.id.tv_one_v2, "field 'tvonev2'", TextView.class);
    target.tvonev3 = Utils.findRequiredViewAsType(source, R.id.tv_one_v3, "field 'tvonev3'", TextView.class);
    target.tvsprice = Utils.findRequiredViewAsType(source, R.id.tv_sprice, "field 'tvsprice'", TextView.class);
    target.tvonev4 = Utils.findRequiredViewAsType(source, R.id.tv_one_v4, "field 'tvonev4'", TextView.class);
    target.tvonev5 = Utils.findRequiredViewAsType(source, R.id.tv_one_v5, "field 'tvonev5'", TextView.class);
    target.tvonev6 = Utils.findRequiredViewAsType(source, R.id.tv_one_v6, "field 'tvonev6'", TextView.class);
    target.tvtwov1 = Utils.findRequiredViewAsType(source, R.id.tv_two_v1, "field 'tvtwov1'", TextView.class);
    target.tvtwov2 = Utils.findRequiredViewAsType(source, R.id.tv_two_v2, "field 'tvtwov2'", TextView.class);
    target.tvtwov3 = Utils.findRequiredViewAsType(source, R.id.tv_two_v3, "field 'tvtwov3'", TextView.class);
    target.tvtwov4 = Utils.findRequiredViewAsType(source, R.id.tv_two_v4, "field 'tvtwov4'", TextView.class);
    target.tvtwov5 = Utils.findRequiredViewAsType(source, R.id.tv_two_v5, "field 'tvtwov5'", TextView.class);
    target.tvtwov6 = Utils.findRequiredViewAsType(source, R.id.tv_two_v6, "field 'tvtwov6'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseDetailActivity target = this.target;
    // Makes a second unbind call fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the nineteen fields assigned in the constructor. Keep both lists in step when
    // adding or removing a view.
    target.title1 = null;
    target.title2 = null;
    target.tvTitlev1 = null;
    target.tvTitlev2 = null;
    target.tvTitlev3 = null;
    target.cl_other = null;
    target.tvonev1 = null;
    target.tvonev2 = null;
    target.tvonev3 = null;
    target.tvsprice = null;
    target.tvonev4 = null;
    target.tvonev5 = null;
    target.tvonev6 = null;
    target.tvtwov1 = null;
    target.tvtwov2 = null;
    target.tvtwov3 = null;
    target.tvtwov4 = null;
    target.tvtwov5 = null;
    target.tvtwov6 = null;
  }
}
