/*
 * A footer for pull-to-load lists built on LoadingLayout: createLoadingView supplies the footer
 * layout, and the state callbacks switch a hint text and a frame-animated progress image. init
 * looks up both views and sets the RESET state, and onStateChanged hides both views before each
 * change is passed to the base class.
 */
package com.bralevan.base.view.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.R;
import com.framework.view.refresh.ILoadingLayout;
import com.framework.view.refresh.LoadingLayout;

/**
 * 新的footerForUHome
 */
public class UHomeFooterLoadingLayout extends LoadingLayout {

    private ImageView mProgressBar;
    private TextView mHintView;
    AnimationDrawable mProgressAnim;

    public UHomeFooterLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public UHomeFooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = (ImageView) findViewById(R.id.pull_to_load_footer_progressbar);
        // The progress image's drawable must be an AnimationDrawable, or the casts here and in the
        // state handlers fail.
        mProgressAnim = (AnimationDrawable)mProgressBar.getDrawable();
        mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        setState(ILoadingLayout.State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(com.bralevan.R.layout.pull_updown_footer_for_uhome_new,null);
    }

    @Override
    public int getContentSize() {
        View view = findViewById(com.bralevan.R.id.pull_to_load_footer_content);

        if (null != view) {
            return view.getHeight();
        }

        // Fallback when the content view is missing: 40 dp in pixels, for example 80 at density
        // 2.0.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        // Both views start hidden for every state; onPullToRefresh, for example, makes only the
        // hint visible again and leaves the progress image gone.
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.INVISIBLE);

        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {

        AnimationDrawable d = (AnimationDrawable)mProgressBar.getDrawable();
        // Stops a running animation so the image no longer cycles after a reset.
        if(d.isRunning())d.stop();
        mHintView.setText(com.bralevan.R.string.pull_to_refresh_header_hint_loading);
    }
    @Override
    protected void onPullToRefresh() {
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(com.bralevan.R.string.pull_to_refresh_header_hint_normal2);
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(com.bralevan.R.string.pull_to_refresh_header_hint_ready);
    }


    @Override
    protected void onRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        final AnimationDrawable d = (AnimationDrawable)mProgressBar.getDrawable();
        // AnimationDrawable.start has no effect while the animation runs, so stopping it first
        // restarts it from the first frame.
        if(d.isRunning())d.stop();
        d.start();
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(com.bralevan.R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onNoMoreData() {
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(com.bralevan.R.string.pushmsg_center_no_more_msg);
    }
    /**
     * Left empty because this footer shows no last-updated label.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }
}
