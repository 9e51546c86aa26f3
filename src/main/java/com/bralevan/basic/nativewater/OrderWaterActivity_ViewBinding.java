/*
 * Binds the tv_time TextView of an OrderWaterActivity into its tvTime field during construction
 * and clears that field on unbind.
 */
package com.bralevan.basic.nativewater;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralevan.basic.R;

public class OrderWaterActivity_ViewBinding implements Unbinder {
  private OrderWaterActivity target;

  public OrderWaterActivity_ViewBinding(OrderWaterActivity target) {
    // Searches the activity window's decor view, so the layout must already be attached or the
    // required-view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public OrderWaterActivity_ViewBinding(OrderWaterActivity target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderWaterActivity target = this.target;
    // unbind may run only once; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
