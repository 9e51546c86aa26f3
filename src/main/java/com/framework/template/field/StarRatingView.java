/*
 * Renders a star-rating field whose options come from a list of InitDataA, or, in text mode, shows
 * the saved rating's display text. In star mode each option is one star and the first option
 * marked default sets the starting rating. In writable mode every rating change replaces the view
 * data's attrValue with a new AttrValueA holding the option id and the rating, and
 * getInputDataForSave serialises that value or returns "" when there is none. The view registers
 * with ViewRegistry only after a star bar is built from a non-empty list; its TemplateItem methods
 * report the request type "evaluate", null request data and not ready.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.style.TemplateStyle;

import java.util.ArrayList;

/**
 * 星级评分
 */
public class StarRatingView extends TemplateItemView implements TemplateItem {

    public StarRatingView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, final TemplateViewInfo viewData) {
        addOwnTitleLabel();

        if (theme.getMode() == 2) { // 星级评分

            LinearLayout rattingLayout = addLinearLayoutFill(this);

            // Inflated with rattingLayout as parent only for layout params; it is attached only
            // after the option list is checked.
            RatingBar ratingBar = (RatingBar) LayoutInflater.from(context).inflate(R.layout.template_view_rating_bar, rattingLayout, false);
            ratingBar.setIsIndicator(!isWritable());

            // A missing or non-list initData shows the tip and returns before the star bar is
            // attached or the view is registered.
            if (viewData.initData == null || !(viewData.initData instanceof ArrayList)) {
                showTip();
                return;
            }

            final ArrayList<InitDataA> initItems = (ArrayList<InitDataA>) viewData.initData;
            if (initItems.size() > 0) {

                ratingBar.setNumStars(initItems.size());

                // 默认分数
                for (int i = 0; i < initItems.size(); i++) {
                    // A default at index 1 starts the bar at two stars; with no default the rating
                    // is left as inflated.
                    if (initItems.get(i).isDefault) {
                        ratingBar.setRating(i + 1);
                        break;
                    }
                }

                if (isWritable()) {
                    ratingBar.setStepSize(1.0f);
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            if (initItems != null) {
                                // A zero rating is reset to one star, so the index below is never
                                // -1.
                                if (0 == rating) {
                                    ratingBar.setRating(1.0f);
                                } else {
                                    // Rating 2 stores initItems.get(1).id with rating 2.0 in a
                                    // fresh object that replaces any earlier value.
                                    AttrValueA value = new AttrValueA();
                                    value.id = initItems.get((int) (rating - 1.0f)).id;
                                    value.rating = rating;
                                    getViewData().attrValue = value;
                                }
                            }
                        }
                    });
                }
                rattingLayout.addView(ratingBar);
            } else {
                showTip();
                return;
            }
            // Reached only when the star bar was built from at least one option.
            ViewRegistry.register(this);

        } else if (theme.getMode() == 1) { // 文本展示

            // Text mode shows the saved value's display text, and shows nothing when the value is
            // missing or not an AttrValueA.
            if (viewData.attrValue != null && viewData.attrValue instanceof AttrValueA) {
                addMarkedTextView(((AttrValueA) viewData.attrValue).showContent());
            }
        }
    }

    @Override
    protected String formatInputData(String inputData) {
        // For a required field left empty, shows the hint text in a toast and returns null instead
        // of the input.
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return inputData;
    }

    @Override
    public String getInputDataForSave() {
        // Returns "" until a rating has been chosen or a value was supplied.
        return getViewData().attrValue == null ? "" : ((AttrValueA) getViewData().attrValue).toJsonStr();
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return super.getViewData();
    }

    @Override
    public void setAttrValue(int index, AttrValue attrValue) {

    }

    @Override
    public void removeAttrValue(int index, AttrValue attrValue) {

    }

    @Override
    public Object getRequestData() {

        return null;
    }

    @Override
    public String getRequestType() {
        return "evaluate";
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
