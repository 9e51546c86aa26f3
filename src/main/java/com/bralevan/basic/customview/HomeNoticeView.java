/*
 * Compound card showing a top text, a second text line and a bottom image, all taken from XML
 * attributes when the view is built. The three-argument constructor reads the attributes and
 * inflates the layout into the card. It then fills whichever child views exist and makes the card
 * flat with 5 dp corners.
 */
package com.bralevan.basic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bralevan.base.utils.DensityUtils;
import com.bralevan.basic.R;

/**
 * Card with a top text, an English subtitle and a bottom image.
 */
public class HomeNoticeView extends CardView {
    public HomeNoticeView(@NonNull Context context) {
        // Defaults to the card view style attribute so theme styling still applies.
        this(context, null, R.attr.cardViewStyle);
    }

    public HomeNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.cardViewStyle);
    }
    public HomeNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context,  @Nullable AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeNoticeView);
        String topText = a.getString(R.styleable.HomeNoticeView_topText);
        String middleText = a.getString(R.styleable.HomeNoticeView_middleTextEnglish);
        Drawable bottomDrawable = a.getDrawable(R.styleable.HomeNoticeView_bottomImage);
        // Recycled before inflating; only the values already read are used afterwards.
        a.recycle();

        inflate(context, R.layout.home_notice_view, this);
        TextView topTextView = (TextView) findViewById(R.id.composite_view_tv_top);
        // A missing child view is skipped rather than causing a failure.
        if (null != topTextView) topTextView.setText(topText);

        TextView middleTextView = (TextView) findViewById(R.id.composite_view_tv_english);
        if (null != middleTextView) middleTextView.setText(middleText);

        ImageView bottomView = (ImageView) findViewById(R.id.composite_view_img_bottom);
        if (null != bottomView) bottomView.setImageDrawable(bottomDrawable);
        this.setElevation(0);
        this.setRadius(DensityUtils.dpToPx(5));
        invalidate();
    }
}
