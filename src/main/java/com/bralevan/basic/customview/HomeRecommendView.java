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
import com.bralevan.basic.AppResources;
import com.framework.lib.image.ImageLoader;

/**
 * Recommendation card. Every field can be filled from xml attributes or later through the public
 * setters.
 */
public class HomeRecommendView extends CardView {
    private ImageView topImageView;
    private TextView recommendLabel;
    private TextView titleView;
    private TextView timeView;
    private TextView browsedView;
    private TextView joinedView;
    private TextView statusButton;
    public HomeRecommendView(@NonNull Context context) {
        this(context, null, AppResources.AttrRes.cardViewStyle);
    }

    public HomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AppResources.AttrRes.cardViewStyle);
    }

    public HomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context,  @Nullable AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.HomeRecommendView);
        Drawable drawable = a.getDrawable(AppResources.StyleableRes.HomeRecommendView_recommendTopImage);
        boolean isRecommend = a.getBoolean(AppResources.StyleableRes.HomeRecommendView_isRecommend, false);
        String title = a.getString(AppResources.StyleableRes.HomeRecommendView_recommendTitle);
        String time = a.getString(AppResources.StyleableRes.HomeRecommendView_recommendTime);
        String browsed = a.getString(AppResources.StyleableRes.HomeRecommendView_recommendBrowsed);
        String joined = a.getString(AppResources.StyleableRes.HomeRecommendView_recommendJoined);
        String buttonText = a.getString(AppResources.StyleableRes.HomeRecommendView_recommendButtonText);
        a.recycle();

        // The views must be found before the setters are called, because each setter does nothing
        // while its view is null.
        inflate(context, AppResources.Layout2.home_recommend_view, this);

        topImageView = (ImageView)findViewById(AppResources.ViewIds.imageViewTop);
        setTopImage(drawable);

        recommendLabel = (TextView)findViewById(AppResources.ViewIds.textViewIsRecommend);
        setRecommend(isRecommend);

        titleView = (TextView)findViewById(AppResources.ViewIds.textViewTitle);
        setTitle(title);

        timeView = (TextView)findViewById(AppResources.ViewIds.textViewTime);
        setTime(time);

        browsedView = (TextView)findViewById(AppResources.ViewIds.textViewBrowsed);
        setBrowsed(browsed);

        joinedView = (TextView)findViewById(AppResources.ViewIds.textViewJoined);
        setJoined(joined);

        statusButton = (TextView)findViewById(AppResources.ViewIds.buttonStatus);
        setStatus(buttonText);


        this.setElevation(0);
        this.setRadius(DensityUtils.dpToPx(4));

        invalidate();
    }

    public void setTopImage(Drawable drawable){
        if(topImageView != null){
            topImageView.setImageDrawable(drawable);
        }
    }

    public void setTopImage(String url){
        if(topImageView != null){
            // The url is added directly after the host, so it should begin with "/".
            // home_banner_full is passed to the loader as the fallback image.
            String topImageUrl = "https://pic.media.example" + url;
            ImageLoader.loadImage(getContext(), topImageView, (Object)topImageUrl, AppResources.DrawableRes.home_banner_full);
        }

    }

    public void setRecommend(boolean value){
        // Only turns the label on. Passing false never hides a label that is already shown, so it
        // stays at whatever the layout set.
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

    private void showRecommendLabel(){
        recommendLabel.setVisibility(View.VISIBLE);
    }

}
