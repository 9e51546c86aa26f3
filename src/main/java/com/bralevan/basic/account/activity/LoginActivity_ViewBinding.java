/*
 * Connects LoginActivity's annotated fields and its click handler to the layout. Each view is
 * looked up by id and must exist, and the four fields are assigned with a type check. Seven views
 * get a listener that forwards to LoginActivity.onClick. The view references are kept so that
 * unbind can detach those listeners, and unbind clears the target and every reference and may run
 * once.
 */
package com.bralevan.basic.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralevan.basic.R;
import com.framework.safe.keyboard.SafeKeyboardEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and also serves as the guard against a second unbind.
   */
  private LoginActivity target;

  /**
   * This and the six fields below each hold a clicked view so unbind can remove its listener.
   */
  private View viewTvPrivacy;

  private View viewTvDisplay;

  private View viewBtLogin;

  private View viewBtForgetPassword;

  private View viewBtRegulations;

  private View viewBtPrivacy;

  private View viewBtRegister;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type.
    target.loginEtUserName = Utils.findRequiredViewAsType(source, R.id.basic_login_et_user_name, "field 'loginEtUserName'", EditText.class);
    target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.basic_login_et_password, "field 'loginEtPassword'", SafeKeyboardEditText.class);
    // The two icons are both a field and a click target, so each view is found once, cast for the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.basic_login_tv_privacy, "field 'basicLoginTvPrivacy' and method 'onClick'");
    target.basicLoginTvPrivacy = Utils.castView(view, R.id.basic_login_tv_privacy, "field 'basicLoginTvPrivacy'", ImageView.class);
    viewTvPrivacy = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any bound view until its
    // posted re-enable has run, and every view forwards to the same onClick, which dispatches by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_login_tv_display, "field 'basicLoginTvDisplay' and method 'onClick'");
    target.basicLoginTvDisplay = Utils.castView(view, R.id.basic_login_tv_display, "field 'basicLoginTvDisplay'", TextView.class);
    viewTvDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Buttons need only a listener, so the view is found without a cast.
    view = Utils.findRequiredView(source, R.id.basic_login_bt_login, "method 'onClick'");
    viewBtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_login_bt_forget_password, "method 'onClick'");
    viewBtForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_login_bt_regulations, "method 'onClick'");
    viewBtRegulations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_login_bt_privacy, "method 'onClick'");
    viewBtPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_login_bt_register, "method 'onClick'");
    viewBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer holds the activity.
    this.target = null;

    target.loginEtUserName = null;
    target.loginEtPassword = null;
    target.basicLoginTvPrivacy = null;
    target.basicLoginTvDisplay = null;

    // Each listener is removed before its reference is dropped, so the views stop forwarding
    // clicks to the activity.
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
    viewTvDisplay.setOnClickListener(null);
    viewTvDisplay = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewBtForgetPassword.setOnClickListener(null);
    viewBtForgetPassword = null;
    viewBtRegulations.setOnClickListener(null);
    viewBtRegulations = null;
    viewBtPrivacy.setOnClickListener(null);
    viewBtPrivacy = null;
    viewBtRegister.setOnClickListener(null);
    viewBtRegister = null;
  }
}
