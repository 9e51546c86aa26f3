/*
 * Toolbar that builds its own children in code: a back image on the left, a centred title, and a
 * right-hand frame holding an add image and a text. initViews adds the views and gives them ids.
 * It then copies the current constraints into a ConstraintSet, adds the placement constraints and
 * applies them back to the layout. Only the title can be changed afterwards, through setTitle or
 * setTitleStyle.
 */
package com.bralevan.base.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bralevan.R;

public class TopNavigationView extends ConstraintLayout {
    private ImageView backButton;
    private TextView titleView;
    private FrameLayout rightContainer;
    private ImageView addButton;
    private TextView addText;
    private int navigationStyleRes = 0;
    private int navigationStyleAttr = 0;

    public TopNavigationView(Context context) {
        this(context, null);
    }
    public TopNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.btn_back);
        backButton.setId(R.id.back_btn);
        // The set is created here but only filled by clone, after every child has been added and
        // given an id.
        ConstraintSet attribute = new ConstraintSet();
        this.addView(backButton);

        titleView = new TextView(context);
        this.addView(titleView);

        rightContainer = new FrameLayout(context);
        LayoutParams rightContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.btn_add);
        addButton.setId(R.id.back_btn);
        addText = new TextView(getContext());
        rightContainer.addView(addButton);
        rightContainer.addView(addText);
        this.addView(rightContainer);

        // Back button at the start, title in the centre and the right container at the end, each
        // centred vertically.
        titleView.setId(generateViewId());
        // ConstraintSet.clone requires every child to have an id, so the title and right container
        // get generated ids before the clone.
        rightContainer.setId(generateViewId());
        attribute.clone(this);
        attribute.connect(backButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        attribute.centerVertically(backButton.getId(), ConstraintSet.PARENT_ID);
        attribute.centerHorizontally(titleView.getId(), ConstraintSet.PARENT_ID);
        attribute.centerVertically(titleView.getId(), ConstraintSet.PARENT_ID);
        attribute.connect(rightContainer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        attribute.centerVertically(rightContainer.getId(), ConstraintSet.PARENT_ID);
        // applyTo writes the constraints onto the current children; any view added later is not
        // placed by this set.
        attribute.applyTo(this);

        // Reads the styled attributes from XML; attrs is null when the view is built through the
        // one-argument constructor.
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.TopNavigationView);
        boolean hasNavigationStyle = styledAttributes.hasValue(R.styleable.TopNavigationView_navigationStyle);

        LayoutParams addDscParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleStyle(int sizeInPixels,int color,String text){
        // COMPLEX_UNIT_PX takes the size as raw pixels, so 48 stays 48 px whatever the density or
        // font scale; the text is replaced as well.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeInPixels);
        titleView.setTextColor(color);
        titleView.setText(text);
    }
}
