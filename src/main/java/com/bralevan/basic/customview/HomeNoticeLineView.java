/*
 * Compound card that fills a notice row from XML attributes once, at construction: an icon, a
 * title, a message and a trailing "more" icon. All three constructors lead into the three-argument
 * one. It reads the styled attributes, inflates the row layout into the card, then sets a flat
 * look with rounded corners.
 */
package com.bralevan.basic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bralevan.base.utils.DensityUtils;
import com.bralevan.basic.R;

/**
 * Card with a notice icon, title, message and an optional "more" icon.
 */
public class HomeNoticeLineView extends CardView {
    public HomeNoticeLineView(@NonNull Context context) {
        // Passes the card view style attribute as the default so the card keeps its themed look.
        this(context, null, R.attr.cardViewStyle);
    }

    public HomeNoticeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.cardViewStyle);
    }
    public HomeNoticeLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context,  @Nullable AttributeSet attrs){
        // All values are read and the TypedArray recycled before inflating, so the array is
        // released before any view work.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeNoticeLineView);
        Drawable iconDrawable = a.getDrawable(R.styleable.HomeNoticeLineView_noticeIcon);
        String noticeText = a.getString(R.styleable.HomeNoticeLineView_noticeTitle);
        String middleText = a.getString(R.styleable.HomeNoticeLineView_noticeMessage);
        // The more icon shows unless the attribute is set false; when hidden it is INVISIBLE and
        // keeps its space in the row.
        boolean showMore = a.getBoolean(R.styleable.HomeNoticeLineView_showMoreIcon, true);
        a.recycle();

        inflate(context, R.layout.home_notice_line_view, this);
        ImageView iconView = (ImageView) this.findViewById(R.id.composite_view_img_notification);
        // Each child is null-checked, so a layout lacking one of these ids just skips that value.
        if (null != iconView) iconView.setImageDrawable(iconDrawable);
        TextView topTextView = (TextView) findViewById(R.id.composite_view_tv_title);
        if (null != topTextView) topTextView.setText(noticeText);
        TextView middleTextView = (TextView) findViewById(R.id.composite_view_tv_message);
        if (null != middleTextView) middleTextView.setText(middleText);

        ImageView moreIconImageView = (ImageView)  findViewById(R.id.composite_view_img_more);
        if (null != moreIconImageView) moreIconImageView.setVisibility(showMore ? View.VISIBLE : View.INVISIBLE);
        // Zero elevation removes the card shadow; the corner radius is 10 dp converted to pixels.
        this.setElevation(0);
        this.setRadius(DensityUtils.dpToPx(10));
        invalidate();
    }
}
