/*
 * Footer for a list that shows load-more feedback in one of two layouts chosen by the style field.
 * One layout has a hint with a flipping arrow and a progress view; the other has a hint with a
 * frame animation. setState moves between normal, ready and loading, compares the new state with
 * the stored one before saving it, and updates text, visibility and animations. Other methods set
 * the content view's bottom margin and height, or switch between the normal layout and a
 * bottom-line view.
 */
package com.bralevan.base.view.xlistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;

/**
 * 列表底部加载视图
 */
public class XFooterView extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	/** 普通 */
	public final static int STYLE_COMMON = 1;
	/** 核动力 */
	public final static int STYLE_WINDWILL = 2;

	private final int ANIMATION_DURATION = 180;

	private int state = STATE_NORMAL;

	private View contentView;
	private View progressView;
	private TextView hintText;
	/** 上拉箭头 */
	private ImageView arrowImage;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private AnimationDrawable loadingAnimation;

	/**
	 * Field initializers run before the constructor body, so initViews inflates the layout for
	 * this value.
	 */
	private int style = STYLE_WINDWILL;// 核动力类型

	public XFooterView(Context context) {
		super(context);
		initViews(context);
	}

	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		if (style == STYLE_COMMON) {
			// Inflated without a parent, so layout params are set here before the view is added as
			// this layout's child.
			contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer_v2_common, null);
			contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			addView(contentView);

			progressView = contentView.findViewById(R.id.footer_progressbar);
			hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);
			arrowImage = (ImageView) contentView.findViewById(R.id.footer_arrow);

			// Both rotations pivot on the arrow's centre, flipping it 0 to 180 degrees and back.
			rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateUpAnimation.setDuration(ANIMATION_DURATION);
			rotateUpAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
			rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateDownAnimation.setDuration(ANIMATION_DURATION);
			rotateDownAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		} else if (style == STYLE_WINDWILL) {
			contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer_v2_windwill, null);
			contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			addView(contentView);

			progressView = contentView.findViewById(R.id.footer_progressbar);
			hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);
			// Requires the progress view in this layout to be an ImageView whose drawable is an
			// AnimationDrawable, or this cast throws.
			loadingAnimation = (AnimationDrawable) ((ImageView) progressView).getDrawable();
		}
	}

	public void setState(int state) {
		// Repeating the current state does nothing; below, this.state still holds the previous
		// state until the final assignment.
		if (state == this.state) {
			return;
		}
		if (style == STYLE_COMMON) {
			if (state == STATE_LOADING) {
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.INVISIBLE);

				progressView.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.INVISIBLE);
			} else {
				hintText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.INVISIBLE);
			}

			switch (state) {
			case STATE_NORMAL:
				// Ready to normal plays the reverse flip, while loading to normal only clears any
				// animation left on the arrow.
				if (this.state == STATE_READY) {
					arrowImage.startAnimation(rotateDownAnimation);
				}
				if (this.state == STATE_LOADING) {
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.footer_hint_load_normal);
				break;

			case STATE_READY:
				if (this.state != STATE_READY) {
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnimation);
					hintText.setText(R.string.footer_hint_load_ready);
				}
				break;
			}

		} else if (style == STYLE_WINDWILL) {
			// The frame animation runs only in the loading state, whatever the previous state was.
			if (state == STATE_LOADING) {
				if (!loadingAnimation.isRunning()) {
					loadingAnimation.start();
				}
			} else {
				if (loadingAnimation.isRunning()) {
					loadingAnimation.stop();
				}
			}

			switch (state) {
			case STATE_NORMAL:
				// Coming from ready, the progress view is hidden and the hint is shown.
				if (this.state == STATE_READY) {
					progressView.setVisibility(View.GONE);
					hintText.setVisibility(View.VISIBLE);
					if (this.state != STATE_READY) {
						hintText.setText(R.string.footer_hint_load_normal);
					}
				}
				// Coming from loading, the progress view stays visible with its animation stopped.
				if (this.state == STATE_LOADING) {
					progressView.setVisibility(View.VISIBLE);
					if (loadingAnimation.isRunning()) {
						loadingAnimation.stop();
					}
				}
				hintText.setText(R.string.footer_hint_load_normal);
				break;
			case STATE_READY:
				if (this.state != STATE_READY) {
					hintText.setText(R.string.footer_hint_load_ready);
				}
				break;
			case STATE_LOADING:
				if (this.state != STATE_LOADING) {
					hintText.setText(R.string.footer_hint_load_loading);
				}
				progressView.setVisibility(View.VISIBLE);
				if (this.state != STATE_READY) {
					if (!loadingAnimation.isRunning()) {
						loadingAnimation.start();
					}
				}
				break;
			}
		}
		this.state = state;
	}

	public void setBottomMargin(int height) {
		// Negative values are ignored; the value becomes the content view's bottom margin, which
		// getBottomMargin reads back.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 显示提示文案
	 */
	public void showHint() {
		hintText.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载动画
	 */
	public void showProgress() {
		hintText.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏Footer
	 */
	public void hideFooter() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// Height 0 collapses the content without changing visibility; showNormalLayout and
		// showBottomLine restore wrap-content.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 显示Footer
	 */
	public void showNormalLayout() {
		// Both ids are looked up on each call, so the inflated layout must contain them.
		findViewById(R.id.normal_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_line_view).setVisibility(View.GONE);
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 显示没有更多底线
	 */
	public void showBottomLine() {
		findViewById(R.id.normal_layout).setVisibility(View.GONE);
		findViewById(R.id.bottom_line_view).setVisibility(View.VISIBLE);
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
