/*
 * Pull-to-refresh header that draws one of three looks (a plain arrow with hint text, a windmill
 * and sun, or a gradient progress icon). It is driven from outside through two calls.
 * setVisibleHeight resizes the inner inflated layout as the user drags. setState swaps icons, hint
 * texts and animations between normal, ready, refreshing and done. The style field picks which
 * layout init inflates and which branch every later method takes, and views bound for one style
 * are left null for the others. onLayout records the inflated layout's natural height, which
 * setVisibleHeight uses as the 100% mark for the windmill and gradient progress.
 */
package com.bralevan.base.view.xlistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralevan.R;
import com.bralevan.base.utils.ScreenUtils;

/**
 * Class Name: XHeaderView
 * 刷新显示view
 */
public class XHeaderView extends LinearLayout {
    /**
     * 普通状态
     */
    public final static int STATE_NORMAL = 0;
    /**
     * 触发刷新状态
     */
    public final static int STATE_READY = 1;
    /**
     * 刷新状态
     */
    public final static int STATE_REFRESHING = 2;
    /**
     * 刷新结束状态
     */
    public final static int STATE_DONE = 3;

    /**
     * Style codes compared against style in init, setState, setVisibleHeight and setRefreshTime;
     * they are separate from the STATE_ values.
     */
    public final static int STYLE_COMMON = 1;  // 普通背景
    public final static int STYLE_WINDWILL = 2;  // 风车背景
    public final static int STYLE_GRADIENT = 3;  // 渐变背景

    private Context context;
    /**
     * Inflated child holding the visible content. Its layout-params height, not this view's, is
     * what setVisibleHeight changes and getVisibleHeight reads, and it starts at 0 so the header
     * begins collapsed.
     */
    private LinearLayout headerLayout;
    // 以下普通背景控件
    private ImageView arrow;
    private TextView hintText;
    private TextView timeText;
    private ProgressBar progressBar;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;
    /**
     * Degrees for both flip animations: the up flip turns 0 to -180 and the down flip turns -180
     * back to 0, each over 180 ms with fillAfter so the arrow stays turned after the animation
     * ends.
     */
    private final int flipAngle = 180;// 箭头翻转角度

    // 以下渐变背景控件
    private GradientView gradientView;
    private TextView gradientText;
    private TextView gradientHintText;
    private RotateAnimation rotateAnimation; // 渐变背景旋转动画

    // 以下风车背景控件
    private View content;
    private ImageView sunView;
    private ImageView windmillView;
    private ImageView activeWindmillView;
    private AnimationDrawable windmillAnimation;
    /**
     * Natural height of headerLayout, set by onLayout. It is the divisor that turns a visible
     * height into a fraction in setVisibleHeight, so that scaling depends on a layout pass having
     * run.
     */
    private int headerHeight;

    /**
     * Previous state; setState compares the requested state against it before overwriting it at
     * the end.
     */
    private int state = STATE_NORMAL;

    private boolean pending;

    /**
     * Text shown by the gradient style's STATE_DONE; setRefreshSize must set it before that state
     * is entered.
     */
    private String refreshSize; // 刷新完成后显示的文案

    // 所用背景样式
    private int style = STYLE_GRADIENT;

    /**
     * Both constructors delegate to init, which runs after field initializers, so init sees style
     * at its initial STYLE_GRADIENT value.
     */
    public XHeaderView(Context context) {
        super(context);
        init(context);
    }

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化背景
     *
     * @param context
     */
    private void init(Context context) {
        // The layout is added with height 0 and bottom gravity, so the header starts collapsed and
        // its content stays pinned to the bottom edge as it grows. Each branch binds only its own
        // style's views, and findViewById searches the layout that was just added.
        this.context = context;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        if (style == STYLE_COMMON) {
            headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R
                    .layout.vw_header_v2_common,
                    null);
            addView(headerLayout, lp);
            setGravity(Gravity.BOTTOM);

            arrow = (ImageView) findViewById(R.id.header_arrow);
            hintText = (TextView) findViewById(R.id.header_hint_text);
            progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
            timeText = (TextView) findViewById(R.id.header_hint_time);

            // 箭头向上动画
            flipUpAnimation = new RotateAnimation(0, -flipAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            flipUpAnimation.setDuration(180);
            flipUpAnimation.setFillAfter(true);

            // 箭头向下动画
            flipDownAnimation = new RotateAnimation(-flipAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            flipDownAnimation.setDuration(180);
            flipDownAnimation.setFillAfter(true);
        } else if (style == STYLE_WINDWILL) {
            headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                    .vw_header_v2_windwill,
                    null);
            addView(headerLayout, lp);
            setGravity(Gravity.BOTTOM);

            content = findViewById(R.id.header_content);

            sunView = (ImageView) findViewById(R.id.animation_sun);
            windmillView = (ImageView) findViewById(R.id.animation_windmill);
            activeWindmillView = (ImageView) findViewById(R.id.animation_windmill_active);

            // The active windmill's drawable must be an AnimationDrawable or this cast throws;
            // setState starts and stops it.
            windmillAnimation = (AnimationDrawable) activeWindmillView.getDrawable();

            // All windmill sizes are fractions of the screen width. On a 750 px wide screen the
            // content is 160 px tall, the sun is 38 px square at left 232 and top 16, and each
            // windmill is about 114 px square at left 341 and top 19.
            int headerHeight = (int) (ScreenUtils.getScreenWidth() * 0.21333334f);
            int width = ScreenUtils.getScreenWidth();
            // 根据屏幕高度和宽度进行控件伸缩
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) sunView.getLayoutParams();
            lParams.height = (int) (ScreenUtils.getScreenWidth() * 0.050666668f);
            lParams.width = (int) (ScreenUtils.getScreenWidth() * 0.050666668f);

            lParams.setMargins((int) (ScreenUtils.getScreenWidth() * 232 / 750f), (int) (headerHeight * 0.1f), 0, 0);
            sunView.setLayoutParams(lParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            layoutParams.height = headerHeight;
            layoutParams.width = ScreenUtils.getScreenWidth();
            content.setLayoutParams(layoutParams);

            lParams = (FrameLayout.LayoutParams) windmillView.getLayoutParams();
            lParams.height = (int) (ScreenUtils.getScreenWidth() * 0.152f);
            lParams.width = (int) (ScreenUtils.getScreenWidth() * 0.152f);
            lParams.setMargins((int) (width / 750f * 341), (int) (headerHeight / 160f * 19), 0, 0);
            windmillView.setLayoutParams(lParams);

            lParams = (FrameLayout.LayoutParams) activeWindmillView.getLayoutParams();
            lParams.height = (int) (ScreenUtils.getScreenWidth() * 0.152f);
            lParams.width = (int) (ScreenUtils.getScreenWidth() * 0.152f);
            lParams.setMargins((int) (width / 750f * 341), (int) (headerHeight / 160f * 19), 0, 0);
            activeWindmillView.setLayoutParams(lParams);
        } else if (style == STYLE_GRADIENT) {

            headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                            .vw_header_v2_gradient, null);
            addView(headerLayout, lp);
            setGravity(Gravity.BOTTOM);

            gradientText = (TextView) findViewById(R.id.gradient_txt);
            gradientHintText = (TextView) findViewById(R.id.gradient_header_hint_text);
            gradientView = (GradientView) findViewById(R.id.gradient_header_view);
            // Progress starts at 90, the same cap that setVisibleHeight applies.
            gradientView.setProgress(90);
            // The rotation comes from a resource and gets a linear interpolator so the refreshing
            // spin keeps a constant speed; setState starts it on the gradient view.
            rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R
                            .anim.rotating);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measures headerLayout with unspecified specs after each layout. This lets headerHeight
        // hold its natural content height even while its own layout height is 0 or partial. The
        // measure result does not change the laid-out size.
        super.onLayout(changed, l, t, r, b);
        int spec_w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int spec_h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(spec_w, spec_h);// 分别测量出长宽
        this.headerHeight = headerLayout.getMeasuredHeight();
    }

    public void setRefreshSize(String refreshSize) {
        this.refreshSize = refreshSize;
    }

    /**
     * Updates the current style's views by comparing the requested state with the previous one in
     * this.state, which is overwritten only at the end, so each case can tell where it came from.
     * For example, in the plain style a move from READY to NORMAL plays the down flip, while
     * repeated READY calls do not restart the up flip.
     */
    public void setState(int state) {
        if (state == this.state && pending) {
            pending = true;
            return;
        }

        if (style == STYLE_COMMON) {
            // The spinner is visible only while refreshing. The arrow's animation is cleared first
            // so a finished flip, kept by fillAfter, does not leave the hidden arrow turned.
            if (state == STATE_REFRESHING) {
                arrow.clearAnimation();
                arrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            switch (state) {
                case STATE_NORMAL:
                    if (this.state == STATE_READY) {
                        arrow.startAnimation(flipDownAnimation);
                    }
                    if (this.state == STATE_REFRESHING) {
                        arrow.clearAnimation();
                    }
                    hintText.setText(R.string.header_hint_refresh_normal);
                    break;
                case STATE_READY:
                    if (this.state != STATE_READY) {
                        arrow.clearAnimation();
                        arrow.startAnimation(flipUpAnimation);
                        hintText.setText(R.string.header_hint_refresh_ready);
                    }
                    break;
                case STATE_REFRESHING:
                    hintText.setText(R.string.header_hint_refresh_loading);
                    break;
                default:
                    break;
            }
        } else if (style == STYLE_WINDWILL) {
            // Only one of the static or animated windmill is shown. The frames themselves start
            // only on a READY to REFRESHING move and stop on REFRESHING to NORMAL.
            if (state == STATE_REFRESHING) {
                windmillView.setVisibility(View.GONE);
                activeWindmillView.setVisibility(View.VISIBLE);
            } else {
                windmillView.setVisibility(View.VISIBLE);
                activeWindmillView.setVisibility(View.GONE);
            }
            switch (state) {
                case STATE_NORMAL:
                    if (this.state == STATE_READY) {
                        windmillView.setVisibility(View.VISIBLE);
                    }
                    if (this.state == STATE_REFRESHING && windmillAnimation.isRunning()) {
                        windmillAnimation.stop();
                    }
                    break;
                case STATE_READY:
                    if (this.state != STATE_READY) {
                    }
                    break;
                case STATE_REFRESHING:
                    if (this.state == STATE_READY && !windmillAnimation.isRunning()) {
                        windmillAnimation.start();
                    }
                    break;
                default:
                    break;
            }
        } else if (style == STYLE_GRADIENT) {
            // Every gradient call first restores the icon and hint and blanks the result text with
            // a transparent background, undoing whatever STATE_DONE showed.
            gradientView.setVisibility(View.VISIBLE);
            gradientHintText.setVisibility(View.VISIBLE);
            gradientText.setText("");
            gradientText.setBackgroundColor(ContextCompat.getColor(context, R.color
                    .refresh_transparent));
            if (state == STATE_REFRESHING) {
                gradientView.clearAnimation();
            }
            switch (state) {
                case STATE_NORMAL:
                    if (this.state == STATE_REFRESHING) {
                        gradientView.clearAnimation();
                    }
                    gradientView.setIsShowIcon(true);
                    gradientHintText.setText(R.string.header_hint_refresh_normal);
                    break;
                case STATE_READY:
                    if (this.state != STATE_READY) {
                        gradientView.setIsShowIcon(false);
                        gradientHintText.setText(R.string.header_hint_refresh_ready);
                    }
                    break;
                case STATE_REFRESHING:
                    gradientView.setIsShowIcon(false);
                    gradientHintText.setText(R.string.header_hint_refresh_loading);
                    gradientView.startAnimation(rotateAnimation);
                    break;
                case STATE_DONE:
                    // DONE hides the spinner and hint, then shows refreshSize in the result text
                    // pinned to the bottom of its parent, colours it and plays the show animation.
                    gradientHintText.setVisibility(View.GONE);
                    gradientView.clearAnimation();
                    gradientView.setVisibility(View.GONE);
                    gradientText.setText(refreshSize);
                    // The width and height are read from the text's current layout, so before it
                    // has been laid out they are 0.
                    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(gradientText.getWidth(),
                            gradientText.getHeight());
                    linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    gradientText.setLayoutParams(linearParams);
                    gradientText.setBackgroundColor(ContextCompat.getColor(context, R.color
                            .refresh_top));
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim
                                    .refresh_show);
                    gradientText.startAnimation(animation);
                    break;
                default:
                    break;
            }
        }
        // Stored last so the next call sees this one as the previous state.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Clamps negative heights to 0 (a fast upward drag can make pullHeader's sum negative) and
     * resizes the inner layout. For the windmill and gradient styles it then maps height /
     * headerHeight to a progress fraction.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);
        if (style == STYLE_WINDWILL) {
            // The sun's top margin slides from 90% of headerHeight at height 0 to 10% at full
            // height. With headerHeight 160 and height 80, percent is 0.5 and the margin is 144 -
            // 64 = 80; at percent 1 both branches give 16.
            float percent = (float) height / headerHeight;
            if (percent < 1.0f) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sunView.getLayoutParams();
                params.setMargins((int) (ScreenUtils.getScreenWidth() * 232 / 750f), (int) (headerHeight * 0.9f
                                - percent * headerHeight * 0.8f),
                        0, 0);
                sunView.setLayoutParams(params);
            } else if (percent >= 1.0f) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sunView.getLayoutParams();
                params.setMargins((int) (ScreenUtils.getScreenWidth() * 232 / 750f), (int) (headerHeight * 0.1f), 0, 0);
                sunView.setLayoutParams(params);
            }
        } else if (style == STYLE_GRADIENT) {
            // With headerHeight 200, height 150 gives percent 0.75, progress 75 and arrow alpha
            // 75*2+55 = 205. Height 300 is clamped to 100, so progress is capped at 90 and alpha
            // reaches 255. Height 0 gives alpha 55.
            float percent = (float) height / headerHeight;
            int percentInt = (int) ((percent > 1.0f ? 1.0f : percent) * 100f);
            gradientView.setProgress(percentInt > 90 ? 90 : percentInt);
            gradientView.setArrowAlpha(percentInt * 2 + 55);
        }
        // Asks for a new layout so the list re-measures the header row at its new height.
        requestLayout();
    }

    /**
     * Returns the requested layout height, which can differ from the measured height until the
     * next layout pass.
     */
    public int getVisibleHeight() {
        return headerLayout.getLayoutParams().height;
    }

    /**
     * 设置刷新时间文案
     *
     * @param time
     */
    public void setRefreshTime(String time) {
        // Only the plain style binds timeText; in the other styles this call does nothing.
        if (style == STYLE_COMMON) {
            timeText.setText(time);
        }
    }
}
