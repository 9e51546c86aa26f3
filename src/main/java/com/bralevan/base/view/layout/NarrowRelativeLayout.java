/*
 * moveOut shrinks this RelativeLayout to 90% around its centre and fades it to half opacity over
 * 500 ms, and moveBack restores it; the pressed flag records which of the two ran last. The layout
 * registers itself as its own click listener, so a tap while shrunk runs moveBack.
 */
package com.bralevan.base.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * 可缩小并变为半透明的布局，缩小后点击时恢复
 */
public class NarrowRelativeLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Both constructors set it to true, which adds the fade to each animation.
     */
    private boolean hoverEnabled;
    private boolean pressed;
    public NarrowRelativeLayout(Context context) {
        super(context);
        setNeedHoverView(true);
    }

    /**
     * 构造方法，多来自xml布局中
     * */
    public NarrowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedHoverView(true);
    }

    private void setNeedHoverView(boolean enable) {
        hoverEnabled = enable;
        setOnClickListener(this);
    }

    /**
     * 缩小并变为半透明
     * */
    public void moveOut() {
        AlphaAnimation alphaAnimation = null;
        //如果需要添加高亮效果
        if (hoverEnabled) {
            alphaAnimation = new AlphaAnimation(1.0f, 0.5f);//透明低
        }
        //设置缩放比例，在中心点进行缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // true makes the set's own interpolator apply to both child animations.
        AnimationSet animationSet = new AnimationSet(true);
        if (alphaAnimation != null) {
            animationSet.addAnimation(alphaAnimation);
        }
        animationSet.addAnimation(scaleAnimation);
        // fillAfter keeps the shrunken, faded look after the animation ends; the view's real
        // bounds and touch area do not change.
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);//动画时间
        startAnimation(animationSet);//开始执行
        pressed = true;
    }

    /**
     * 恢复
     * */
    public void moveBack() {
        AlphaAnimation alphaAnimation = null;//透明低
        //如果需要添加高亮效果
        if (hoverEnabled) {
            alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        }
        // Starts from 0.9 whatever the current scale, so calling it when not shrunk jumps to 90%
        // and grows back.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animationSet = new AnimationSet(true);
        if (alphaAnimation != null) {
            animationSet.addAnimation(alphaAnimation);
        }
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);
        startAnimation(animationSet);
        pressed = false;
    }

    public boolean getIsMoved() {
        return pressed;
    }

    @Override
    public void onClick(View v) {
        // Taps at full size do nothing here.
        if (pressed) {
            moveBack();
        }
    }

    /**
     * setClickable(false) stops the tap that restores the view.
     */
    public void setLayoutClickable(boolean c){
        setClickable(c);
    }
}
