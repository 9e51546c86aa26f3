/*
 * Compound card for a recommended item: a top image, a "recommended" label, a title, a time,
 * browse and join counts, and a status button. The constructor reads initial values from XML
 * attributes, inflates the layout and caches each child view in a field. It then pushes each value
 * through the same public setters that callers use later to update the card. Each setter checks
 * its view for null first, so a layout without one of the ids ignores that value.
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
import com.framework.lib.image.ImageLoader;

public class HomeRecommendView extends CardView {
    private ImageView topImageView;
    private TextView recommendLabel;
    private TextView titleView;
    private TextView timeView;
    private TextView browsedView;
    private TextView joinedView;
    private TextView statusButton;
    /**
     * Defaults to the card view style attribute.
     */
    public HomeRecommendView(@NonNull Context context) {
        this(context, null, R.attr.cardViewStyle);
    }

    public HomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.cardViewStyle);
    }

    public HomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context,  @Nullable AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeRecommendView);
        Drawable drawable = a.getDrawable(R.styleable.HomeRecommendView_recommendTopImage);
        // Defaults to false, so the label keeps the visibility the layout gives it unless the
        // attribute is true.
        boolean isRecommend = a.getBoolean(R.styleable.HomeRecommendView_isRecommend, false);
        String title = a.getString(R.styleable.HomeRecommendView_recommendTitle);
        String time = a.getString(R.styleable.HomeRecommendView_recommendTime);
        String browsed = a.getString(R.styleable.HomeRecommendView_recommendBrowsed);
        String joined = a.getString(R.styleable.HomeRecommendView_recommendJoined);
        String buttonText = a.getString(R.styleable.HomeRecommendView_recommendButtonText);
        a.recycle();

        // Inflation must come before the findViewById calls below, and each field is assigned just
        // before its setter because the setters read the fields.
        inflate(context, R.layout.home_recommend_view, this);

        topImageView = (ImageView)findViewById(R.id.imageViewTop);
        setTopImage(drawable);

        recommendLabel = (TextView)findViewById(R.id.textViewIsRecommend);
        setRecommend(isRecommend);

        titleView = (TextView)findViewById(R.id.textViewTitle);
        setTitle(title);

        timeView = (TextView)findViewById(R.id.textViewTime);
        setTime(time);

        browsedView = (TextView)findViewById(R.id.textViewBrowsed);
        setBrowsed(browsed);

        joinedView = (TextView)findViewById(R.id.textViewJoined);
        setJoined(joined);

        statusButton = (TextView)findViewById(R.id.buttonStatus);
        setStatus(buttonText);


        // Flat card with 4 dp corners.
        this.setElevation(0);
        this.setRadius(DensityUtils.dpToPx(4));

        invalidate();
    }

    public void setTopImage(Drawable drawable){
        if(topImageView != null){
            topImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Loads a remote image: the given path is appended to a fixed base address and handed to
     * ImageLoader together with the home_banner_full drawable.
     */
    public void setTopImage(String url){
        if(topImageView != null){
            String topImageUrl = "https://pic.media.example" + url;
            ImageLoader.loadImage(getContext(), topImageView, topImageUrl, R.drawable.home_banner_full);
        }

    }

    /**
     * Only ever makes the label visible; false leaves its visibility as it was, so a card once
     * shown as recommended stays that way.
     */
    public void setRecommend(boolean value){
        if(recommendLabel != null && value == true){
            showRecommendLabel();
        }

    }

    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }

    public void setTime(String time){
        if(timeView != null){
            timeView.setText(time);
        }
    }

    public void setBrowsed(String browsed){
        if(browsedView != null){
            browsedView.setText(browsed);
        }
    }

    public void setJoined(String joined){
        if(joinedView != null){
            joinedView.setText(joined);
        }
    }

    public void setStatus(String status){
        if(statusButton != null){
            statusButton.setText(status);
        }
    }

    /**
     * Reached only after setRecommend has checked recommendLabel for null.
     */
    private void showRecommendLabel(){
        recommendLabel.setVisibility(View.VISIBLE);
    }

}
