/*
 * Builds a titled form row whose content is a tappable text line that can carry compound
 * drawables, for values chosen through an outside action rather than typed. readAttributes fills
 * text, drawable, hint, color, size and line-mode fields from XML, and addContent turns them into
 * one TextView placed beside or under the title. A chosen value is stored as display text plus an
 * object in the view's tag, and both isEmpty and getUserInputData go by that tag, not the text.
 * The methods that use the content view return early, or return null, before addContent has built
 * it.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.FormClickListener;

/**
 * 点击触发相应操作，如选择图片、转跳页面等，点击事件由外部实现
 */
public class SelectFormView extends BaseTitleFormView {

    private boolean singleLine;
    private Drawable drawableLeft;
    private Drawable drawableRight;
    private Drawable drawableTop;
    private Drawable drawableBottom;
    private int drawablePadding;
    /**
     * Shows the display text and keeps the selected object as its tag; null until addContent.
     */
    private TextView contentView;

    private String text;
    private String hint;
    private int hintColor;
    private int textColor;
    private int textSize;


    public SelectFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectFormView);
        text = ta.getString(R.styleable.SelectFormView_formContentTxt);
        // The default gap of 10 between text and drawables is in pixels.
        drawablePadding = ta.getDimensionPixelSize(R.styleable.SelectFormView_formDrawablePadding, 10);
        // Each drawable stays null when its attribute is absent, which leaves that side without an
        // icon.
        drawableLeft = ta.getDrawable(R.styleable.SelectFormView_formDrawableLeft);
        drawableRight = ta.getDrawable(R.styleable.SelectFormView_formDrawableRight);
        drawableTop = ta.getDrawable(R.styleable.SelectFormView_formDrawableTop);
        drawableBottom = ta.getDrawable(R.styleable.SelectFormView_formDrawableBottom);
        hint = ta.getString(R.styleable.SelectFormView_formContentHint);
        hintColor = ta.getColor(R.styleable.SelectFormView_formContentHintColor, Color.GRAY);
        textColor = ta.getColor(R.styleable.SelectFormView_formContentTxtColor, Color.BLACK);
        textSize = ta.getDimensionPixelSize(R.styleable.SelectFormView_formContentTxtSize, 32);
        singleLine = ta.getBoolean(R.styleable.SelectFormView_formSingleLine, false);
        ta.recycle();
    }

    @Override
    protected void addContent(Context context) {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (orientation == LinearLayout.HORIZONTAL) {
            contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            contentParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);

        } else if (LinearLayout.VERTICAL == orientation) {
            if (middleLineHeight > 0) {
                contentParams.addRule(RelativeLayout.BELOW, R.id.form_middle_line);
            } else {
                contentParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            }
        }

        // Always a plain TextView, so the user can only tap it, not type.
        contentView = new TextView(context);
        contentView.setMinimumHeight(getSuggestedMinimumHeight());
        contentView.setGravity(Gravity.LEFT | Gravity.TOP);
        // Left padding is 0 only for a horizontal row with a title, where the content starts right
        // after the title.
        contentView.setPadding(TextUtils.isEmpty(titleText) | LinearLayout.VERTICAL == orientation ? paddingLR : 0, paddingTop, paddingLR, paddingBottom);
        contentView.setLayoutParams(contentParams);
        contentView.setId(R.id.form_content);
        contentView.setSaveEnabled(false);
        // Hint color is applied only with a hint from XML, so a hint set later through setHint
        // keeps the TextView's default hint color.
        if (!TextUtils.isEmpty(hint)) {
            contentView.setHint(hint);
            contentView.setHintTextColor(hintColor);
        }
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setTextColor(textColor);

        // Single-line content ends in an ellipsis when too long, and for viewModel other than 1 it
        // is fixed to the suggested minimum height; multi-line content keeps that height only as a
        // floor and grows with its lines.
        if (singleLine) {
            contentView.setSingleLine();
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            if (1 != viewModel) {
                contentView.setHeight(getSuggestedMinimumHeight());
            }
        } else {
            if (1 != viewModel) {
                contentView.setMinimumHeight(getSuggestedMinimumHeight());
            }
        }

        contentView.setCompoundDrawablePadding(drawablePadding);
        // The intrinsic-bounds variant sizes each drawable from its own dimensions, so callers
        // need not set bounds.
        contentView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
        addView(contentView);
    }


    @Override
    public void setContentValue(CharSequence inputTxt, Object obj) {
        if (contentView == null) {
            return;
        }
        // The text is only what the user sees; obj is the value kept in the tag, and passing null
        // leaves the field counted as empty even with text shown.
        contentView.setText(inputTxt);
        contentView.setTag(obj);
        // Anchors the bottom divider under whichever of title and content has more lines, and
        // under the content on a tie; e.g. a three-line title beside a one-line value puts the
        // divider under the title so it does not cut through it.
        if (bottomLineView != null && titleView != null) {
            // Deferred with post because getLineCount returns 0 for text that has not been laid
            // out yet.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams bottomLineParams = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
                    if (titleView.getLineCount() > contentView.getLineCount()) {
                        // Adding BELOW again overwrites the earlier BELOW anchor, so repeated
                        // calls just move the divider.
                        bottomLineParams.addRule(RelativeLayout.BELOW, R.id.form_title);
                    } else {
                        bottomLineParams.addRule(RelativeLayout.BELOW, R.id.form_content);
                    }
                    bottomLineView.setLayoutParams(bottomLineParams);
                }
            });
        }
    }

    @Override
    public void setContentHint(CharSequence inputHint) {
        // The hint is shown as a placeholder only, so the field still counts as empty.
        setHint(inputHint);
    }



    /**
     * 设置提示语
     */
    public void setHint(CharSequence inputHint) {
        if (contentView == null) {
            return;
        }
        contentView.setHint(inputHint);
    }

    /**
     * 设置提示语
     */
    public void setHint(@StringRes int inputHint) {
        setHint(getResources().getString(inputHint));
    }


    /**
     * Emptiness depends only on the stored object, so text set without one still counts as empty;
     * before addContent it returns false.
     */
    @Override
    public boolean isEmpty() {
        if (contentView == null) {
            return false;
        }
        return null == contentView.getTag();
    }


    /**
     * Returns the displayed text, whereas getUserInputData returns the stored object.
     */
    public String getUserInputTxt() {
        if (contentView == null) {
            return null;
        }
        return contentView.getText().toString();
    }


    @Override
    public Object getUserInputData() {
        if (contentView == null) {
            return null;
        }
        return contentView.getTag();
    }


    /**
     * 监听Item栏目点击事件（适用于操作为触发转跳页面）
     */
    public void setOnFromViewClickListener(final FormClickListener listener) {
        // Only the content area responds to taps, not the title; a new listener replaces the old
        // one, and a null listener or a call before addContent is ignored.
        if (contentView == null) {
            return;
        }
        if (null == listener) {
            return;
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(SelectFormView.this);
            }
        });
    }



}
