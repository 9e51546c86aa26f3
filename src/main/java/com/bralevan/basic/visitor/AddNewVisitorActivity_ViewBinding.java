/*
 * Connects AddNewVisitorActivity to its layout: the constructor finds each required view, stores
 * it in the activity's fields and sends clicks on four views to onViewClicked through debouncing
 * listeners. The clickable views are also kept here so that unbind can remove their listeners, and
 * unbind clears the activity fields and may run only once.
 */
package com.bralevan.basic.visitor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralevan.basic.R;

public class AddNewVisitorActivity_ViewBinding implements Unbinder {
  private AddNewVisitorActivity target;

  /**
   * The back button has no field in the activity; this reference exists only so that unbind can
   * remove its listener.
   */
  private View backButtonView;

  private View validEndView;

  private View createButtonView;

  private View validStartView;

  public AddNewVisitorActivity_ViewBinding(AddNewVisitorActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewVisitorActivity_ViewBinding(final AddNewVisitorActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is missing from the layout, and the quoted text names
    // the member in that error.
    target.etNewVisitorName = Utils.findRequiredViewAsType(source, R.id.et_new_visitor_name, "field 'etNewVisitorName'", EditText.class);
    target.etNewVisitorMobile = Utils.findRequiredViewAsType(source, R.id.et_new_visitor_mobile, "field 'etNewVisitorMobile'", EditText.class);
    target.spNewVisitorGender = Utils.findRequiredViewAsType(source, R.id.sp_new_visitor_gender, "field 'spNewVisitorGender'", Spinner.class);
    // The date fields are both stored and clickable, so one lookup serves the field and the
    // listener, and castView checks the type.
    view = Utils.findRequiredView(source, R.id.et_new_visitor_valid_start, "field 'etNewVisitorValidStart' and method 'onViewClicked'");
    target.etNewVisitorValidStart = Utils.castView(view, R.id.et_new_visitor_valid_start, "field 'etNewVisitorValidStart'", EditText.class);
    validStartView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_new_visitor_valid_end, "field 'etNewVisitorValidEnd' and method 'onViewClicked'");
    target.etNewVisitorValidEnd = Utils.castView(view, R.id.et_new_visitor_valid_end, "field 'etNewVisitorValidEnd'", EditText.class);
    validEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_visitor_create, "field 'btnNewVisitorCreate' and method 'onViewClicked'");
    target.btnNewVisitorCreate = Utils.castView(view, R.id.btn_new_visitor_create, "field 'btnNewVisitorCreate'", Button.class);
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // LButton is bound only for its click.
    view = Utils.findRequiredView(source, R.id.LButton, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewVisitorActivity target = this.target;
    // A second unbind fails here instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, enableCreateButton finds a null button and does nothing.
    target.etNewVisitorName = null;
    target.etNewVisitorMobile = null;
    target.spNewVisitorGender = null;
    target.etNewVisitorValidStart = null;
    target.etNewVisitorValidEnd = null;
    target.btnNewVisitorCreate = null;
    target.title = null;

    // Removing the listeners stops late clicks from reaching the activity after unbinding.
    validStartView.setOnClickListener(null);
    validStartView = null;
    validEndView.setOnClickListener(null);
    validEndView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
