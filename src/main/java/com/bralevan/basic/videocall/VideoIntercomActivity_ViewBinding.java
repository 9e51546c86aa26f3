/*
 * Connects VideoIntercomActivity's view fields and its onViewClicked handler to a layout, and
 * undoes that in unbind. The constructor looks up each id, assigns the typed field on the target,
 * and gives the answer, hang-up and open-door views a click listener. It keeps those three views
 * so that unbind can remove their listeners after it clears the target's fields.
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

public class VideoIntercomActivity_ViewBinding implements Unbinder {
  private VideoIntercomActivity target;

  private View answerBtnView;

  private View hangupBtnView;

  private View openBtnView;

  /**
   * Searches the activity's whole window, so the content view must already be set for the lookups
   * to succeed.
   */
  public VideoIntercomActivity_ViewBinding(VideoIntercomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every findRequired lookup throws when its id is missing or the view has the wrong type, so the
   * layout must contain all seven ids.
   */
  public VideoIntercomActivity_ViewBinding(final VideoIntercomActivity target, View source) {
    this.target = target;

    View view;
    target.videoCallInSurface = Utils.findRequiredViewAsType(source, R.id.video_intercom_surface, "field 'videoCallInSurface'", SurfaceView.class);
    target.videoCallInProgress = Utils.findRequiredViewAsType(source, R.id.video_intercom_progress, "field 'videoCallInProgress'", ProgressBar.class);
    target.videoCallInRlv = Utils.findRequiredViewAsType(source, R.id.video_intercom_rlv, "field 'videoCallInRlv'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.video_intercom_answer_btn, "field 'videoCallInAnswerBtn' and method 'onViewClicked'");
    target.videoCallInAnswerBtn = Utils.castView(view, R.id.video_intercom_answer_btn, "field 'videoCallInAnswerBtn'", ImageView.class);
    answerBtnView = view;
    // All three listeners call the same onViewClicked, which tells the buttons apart by view id.
    // The debouncing listener drops a click that follows too closely on another.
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
    // The open-door view has no field on the target and is bound only for its click.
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
    VideoIntercomActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of touching views that
    // have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCallInSurface = null;
    target.videoCallInProgress = null;
    target.videoCallInRlv = null;
    target.videoCallInAnswerBtn = null;
    target.videoCallInHangupBtn = null;
    target.videoCallInStatusTv = null;

    // Only the three clickable views have listeners to remove. The other bindings are plain field
    // references, already cleared above.
    answerBtnView.setOnClickListener(null);
    answerBtnView = null;
    hangupBtnView.setOnClickListener(null);
    hangupBtnView = null;
    openBtnView.setOnClickListener(null);
    openBtnView = null;
  }
}
