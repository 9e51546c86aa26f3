/*
 * Binds VideoIntercomGlActivity's view fields and its onViewClicked handler to the activity's
 * layout, and reverses the binding in unbind. The constructor assigns each typed field on the
 * target and attaches click listeners to the answer, hang-up and open-door views. It keeps those
 * three views so unbind can detach their listeners once the target's fields are cleared.
 */
package com.bralevan.basic.videocall;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralevan.basic.R;

public class VideoIntercomGlActivity_ViewBinding implements Unbinder {
  private VideoIntercomGlActivity target;

  private View answerBtnView;
  private View hangupBtnView;
  private View openBtnView;

  /**
   * Looks up views from the window's decor view, so the activity must have set its content before
   * this runs.
   */
  public VideoIntercomGlActivity_ViewBinding(VideoIntercomGlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing or the view is of another type, so all
   * seven ids must be present in the layout.
   */
  public VideoIntercomGlActivity_ViewBinding(final VideoIntercomGlActivity target, View source) {
    this.target = target;

    View view;
    target.videoCallInSurface = Utils.findRequiredViewAsType(source, R.id.video_intercom_surface, "field 'videoCallInSurface'", SurfaceView.class);
   target.videoCallInProgress = Utils.findRequiredViewAsType(source, R.id.video_intercom_progress, "field 'videoCallInProgress'", ProgressBar.class);
   target.videoCallInRlv = Utils.findRequiredViewAsType(source, R.id.video_intercom_rlv, "field 'videoCallInRlv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_intercom_answer_btn, "field 'videoCallInAnswerBtn' and method 'onViewClicked'");
    target.videoCallInAnswerBtn = Utils.castView(view, R.id.video_intercom_answer_btn, "field 'videoCallInAnswerBtn'", ImageView.class);
    answerBtnView = view;
    // The three listeners all forward to onViewClicked, which picks the action from the view id.
    // Debouncing ignores a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_intercom_hangup_btn, "field 'videoCallInHangupBtn' and method 'onViewClicked'");
    target.videoCallInHangupBtn = Utils.castView(view, R.id.video_intercom_hangup_btn, "field 'videoCallInHangupBtn'", ImageView.class);
    hangupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoCallInStatusTv = Utils.findRequiredViewAsType(source, R.id.video_intercom_status_tv, "field 'videoCallInStatusTv'", TextView.class);
    // No target field is kept for the open-door view; it is bound for its click alone.
    view = Utils.findRequiredView(source, R.id.video_intercom_open, "method 'onViewClicked'");
    openBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoIntercomGlActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw here rather than reach
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCallInSurface = null;
    target.videoCallInProgress = null;
    target.videoCallInRlv = null;
    target.videoCallInAnswerBtn = null;
    target.videoCallInHangupBtn = null;
    target.videoCallInStatusTv = null;

    // Listeners are removed only from the three stored clickable views. The remaining bindings are
    // field references, cleared above.
    answerBtnView.setOnClickListener(null);
    answerBtnView = null;
    hangupBtnView.setOnClickListener(null);
    hangupBtnView = null;
    openBtnView.setOnClickListener(null);
    openBtnView = null;
  }
}
