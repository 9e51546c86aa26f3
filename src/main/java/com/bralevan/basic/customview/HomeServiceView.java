/*
 * Service card that picks one of two layouts from the serviceLayoutType attribute and fills a
 * title, subtitle and large icon from XML attributes. The constructor reads the attributes,
 * inflates the chosen layout, binds the views and sets a flat card with 10 dp corners. Afterwards,
 * setTitle and getTitle update and read the title at run time.
 */
package com.bralevan.basic.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
 * Service card; the serviceLayoutType attribute (1 or 2) selects the layout.
 */
public class HomeServiceView extends CardView {
    /**
     * Cached so setTitle and getTitle can reach the title after construction; null when the chosen
     * layout lacks it.
     */
    private TextView titleView;
    public HomeServiceView(@NonNull Context context) {
        // Defaults to the card view style attribute so theme styling still applies.
        this(context, null, R.attr.cardViewStyle);
    }

    public HomeServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.cardViewStyle);
    }

    public HomeServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context,  @Nullable AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeServiceView);
        // -1 marks an unset attribute, which falls into the error branch below; only 1 and 2 are
        // accepted.
        int type = a.getInt(R.styleable.HomeServiceView_serviceLayoutType, -1);
        String title = a.getString(R.styleable.HomeServiceView_serviceTitle);
        String subtitle = a.getString(R.styleable.HomeServiceView_serviceSubtitle);
        Drawable bigIcon = a.getDrawable(R.styleable.HomeServiceView_serviceBigIcon);
        a.recycle();

        if (type == 1) {
            inflate(context, R.layout.home_service_view_type_1, this);
        }
        else if (type == 2) {
            inflate(context, R.layout.home_service_view_type_2, this);
        }
        else {

            // Thrown from the constructor, so building this view from XML without type 1 or 2
            // throws instead of producing a view.
            throw new IllegalArgumentException("Xml argument serviceLayoutType error, must equal to 1 or 2");
        }

        titleView = (TextView) findViewById(R.id.composite_view_tv_title);
        // Routed through setTitle so an empty title attribute hides the view from the start.
        setTitle(title);

        TextView subtitleTextView = (TextView) findViewById(R.id.composite_view_tv_subtitle);
        if (null != subtitleTextView) subtitleTextView.setText(subtitle);

        ImageView bigIconView = (ImageView) findViewById(R.id.composite_view_img_icon);
        if (null != bigIconView) bigIconView.setImageDrawable(bigIcon);
        this.setElevation(0);
        this.setRadius(DensityUtils.dpToPx(10));
        invalidate();
    }

    public void setTitle(String title){
        if(titleView != null){
            // Null or empty text hides the title with GONE so it takes no space; any other text
            // shows it.
            if(TextUtils.isEmpty(title)){
                titleView.setVisibility(View.GONE);
            } else{
                titleView.setVisibility(View.VISIBLE);
            }

            titleView.setText(title);
        }
    }

    public CharSequence getTitle(){
        if(titleView != null){
            return titleView.getText();
        }
        // Null when the layout has no title view, unlike an empty title, for which the view's text
        // is returned.
        return null;
    }
}
