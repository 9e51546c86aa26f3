/*
 * Header view for a pull-to-refresh list that turns pull, release and refresh events into changes
 * on a gradient progress view and a hint text. createLoadingView supplies the header layout, and
 * init looks up its children and loads a rotation animation. While the user pulls, onPull grows
 * the gradient progress and arrow alpha; onReleaseToRefresh and onRefreshing swap the hint and
 * icon, and the spin started by onRefreshing runs until onReset clears it.
 */
package com.bralevan.base.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralevan.R;
import com.bralevan.base.view.xlistview.GradientView;
import com.framework.view.refresh.LoadingLayout;

/**
 *
 *     pull to refresh   loading view
*/
public class UHomeHeaderLayout extends LoadingLayout {

	private RelativeLayout mHeaderContainer;

    private TextView mGradientTxt;
    private GradientView mGradientView;
    private TextView ringRefreshStatus;

    /**
     * Spins the gradient view while refreshing; init gives it a linear interpolator so the
     * rotation speed stays constant.
     */
    private RotateAnimation mRotateAnimation;

	public UHomeHeaderLayout(Context context) {
		super(context);
        init();
	}

    public UHomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The state callbacks use three of these views without null checks, so the header layout
        // must contain these ids.
        mHeaderContainer = (RelativeLayout) findViewById(R.id.header_content);
        mGradientView = (GradientView) findViewById(R.id.gradient_header_view);
        ringRefreshStatus = (TextView) findViewById(R.id.gradient_header_hint_text);
        mGradientTxt = (TextView) findViewById(R.id.gradient_txt);

        mRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotating);
        LinearInterpolator linearInterpolator = new LinearInterpolator();//设置匀速旋转
        mRotateAnimation.setInterpolator(linearInterpolator);

        // Starts at 90, the same ceiling that onPull caps the progress at.
        mGradientView.setProgress(90);
    }

    @Override
    public int getContentSize() {
        // Before layout the container reports height 0; without a container the fallback is 60 dp
        // in pixels, e.g. 180 at density 3.0.
        if (null != mHeaderContainer) {
            return mHeaderContainer.getHeight();
        }

        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.vw_header_v2_gradient, null);
    }

    /**
     * The label setters do nothing; the hint text comes from string resources in the state
     * callbacks instead.
     */
    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
    }

	@Override
	public void onPullToRefresh() {
        ringRefreshStatus.setText(R.string.header_hint_refresh_normal);
        mGradientView.setIsShowIcon(true);
	}

	@Override
	public void onReleaseToRefresh() {
        ringRefreshStatus.setText(R.string.header_hint_refresh_ready);
        mGradientView.setIsShowIcon(false);
	}

	@Override
	public void onPull(float scale) {
		setViewVisibility();
		// Clamping scale to 1 keeps progress within 0..100 for normal pulls; the gradient stops at
		// 90 while alpha keeps rising. E.g. scale 0.5 gives progress 50 and alpha 155; scale 1.3
		// gives progress 100, gradient 90 and alpha 255.
		if (scale > 1)
		    scale = 1;
		int progress = (int) (scale * 100);
        if (progress <= 90) {
            mGradientView.setProgress(progress);
        } else {
            mGradientView.setProgress(90);
        }
        mGradientView.setArrowAlpha(progress * 2 + 55);
	}

	@Override
	public void onRefreshing() {
		setViewVisibility();
        mGradientView.setIsShowIcon(false);
        ringRefreshStatus.setText(R.string.header_hint_refresh_loading);
        mGradientView.startAnimation(mRotateAnimation);
	}

	@Override
	public void onReset() {
		// Only stops the rotation; text and icon stay as they are until the next pull callback
		// sets them.
		mGradientView.clearAnimation();
	}

	private void setViewVisibility() {
	    mGradientView.setVisibility(View.VISIBLE);
        ringRefreshStatus.setVisibility(View.VISIBLE);

        // Each time the header is made visible, the separate gradient text is emptied and its
        // background set to the transparent refresh colour.
        mGradientTxt.setText("");
        mGradientTxt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.refresh_transparent));
    }
}
