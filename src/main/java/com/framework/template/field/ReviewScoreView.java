/*
 * Shows a review score field whose value is an AttrValueO that holds per-user score items, seeded
 * from InitDataQ initial data. On populate it shows the stored total; if no AttrValueO is stored,
 * it wraps InitDataQ's items in a new AttrValueO and shows InitDataQ's total, or disables the
 * field when InitDataQ has no items. A tap copies stored items back into InitDataQ, then opens the
 * score list, or the detail screen when there is exactly one user item. Results come back through
 * setAttrValue. A required field passes only when the summed totalItem of its items is positive.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueO;
import com.framework.template.model.value.ShowValue;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;

import java.util.ArrayList;
import java.util.List;

public class ReviewScoreView extends TemplateItemView implements TemplateItem {
    private TextView scoreTextView;
    /**
     * Set only in populateView and used for colour lookups, including in setAttrValue, so
     * populateView must run first.
     */
    private Context context;

    public ReviewScoreView(Context context, TemplateStyle theme, TemplateViewInfo viewModel) {
        super(context, theme, viewModel);
    }

    @Override
    public String getRequestType() {
        return "reviewScoreService";
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, TemplateViewInfo viewModel) {
        this.context = context;
        ShowValue attrValue = null;
        // Any ShowValue supplies the initial text; the AttrValueO branch below may replace it.
        if (getTemplateData().attrValue != null && getTemplateData().attrValue instanceof ShowValue) {
            attrValue = (ShowValue) getTemplateData().attrValue;
        }

        LinearLayout layout = addLinearLayout(this, 0, getTheme().getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        layout.setPadding(0, 0, 0, 0);
        addTitleLabel(layout);
        scoreTextView = addValueView(layout, getMarkedWords(),
                attrValue != null ? attrValue.showContent() : "",
                isWritable() ? R.drawable.arrow_btn : 0);
        scoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTheme() != null && getTheme().getNavigator() != null) {

                    //将已有的评分数据放入initData中
                    if (getViewData().initData != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
                        AttrValueO obj = (AttrValueO) getViewData().attrValue;
                        InitDataQ initDataQ = (InitDataQ) getViewData().initData;
                        initDataQ.reviewUserScoreItems = obj.reviewUserScoreItems;
                    }

                    if (getViewData().initData == null) return;

                    InitDataQ initData = (InitDataQ) getViewData().initData;

                    //只有一个评分项时直接进入评分详情，否则进入评分列表
                    if (initData.reviewUserScoreItems == null || initData.reviewUserScoreItems.size() != 1) {
                        getTheme().getNavigator().goIntoReviewScoreActivity((Activity) getContext(), isWritable(), (InitDataQ) getViewData().initData, getRequestCode());
                        return;
                    }

                    ReviewUserScoreItem scoreItem = initData.reviewUserScoreItems.get(0);
                    if (scoreItem.scoreItems == null) return;

                    getTheme().getNavigator().goIntoReviewScoreDetailActivity((Activity) getContext(), isWritable(), scoreItem, getRequestCode());
                }
            }
        });

        if (attrValue != null) {
            scoreTextView.setTextColor(this.context.getResources().getColor(R.color.red));
        }

        if (isWritable()) {
            ViewRegistry.register(this);
        }

        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
            AttrValueO obj = (AttrValueO) getViewData().attrValue;
            // Formats the total to one decimal, for example 7.0 becomes "7.0 分".
            scoreTextView.setText(String.format("%.1f", obj.totalScore) + " 分");
            scoreTextView.setTextColor(this.context.getResources().getColor(R.color.red));
        } else {
            InitDataQ initDataQ = (InitDataQ) getViewData().initData;
            // With no InitDataQ, the text from addValueView is left as it is.
            if (initDataQ != null)
                if (initDataQ.reviewUserScoreItems == null) {
                    // With no items there is nothing to score: the field is made unclickable,
                    // shows "0.0 分", and its arrow is removed.
                    scoreTextView.setClickable(false);
                    scoreTextView.setText("0.0 分");
                    scoreTextView.setCompoundDrawables(null, null, null, null);
                    scoreTextView.setTextColor(this.context.getResources().getColor(R.color.red));
                } else {
                    // Only the items are wrapped into the new AttrValueO, which lets saving and
                    // validation see them; the shown total is read from InitDataQ. The cast needs
                    // the list to be an ArrayList.
                    AttrValueO obj = new AttrValueO();
                    obj.reviewUserScoreItems = (ArrayList<ReviewUserScoreItem>) initDataQ.reviewUserScoreItems;

                    getViewData().attrValue = obj;
                    scoreTextView.setText(String.format("%.1f", initDataQ.totalScore) + " 分");
                    scoreTextView.setTextColor(this.context.getResources().getColor(R.color.red));
                }
        }
    }

    @Override
    protected String formatInputData(String inputData) {
        // Fails with a toast when no value is stored or the summed totalItem is 0 or less. For
        // example, items with totalItem 0 and 2 sum to 2 and pass, and empty input then returns ""
        // instead of null.
        if (isRequired()) {
            AttrValueO obj = (AttrValueO) getViewData().attrValue;
            if (obj == null) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
            int total = sumTotalItems(obj.reviewUserScoreItems);
            if (total <= 0) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            } else if (TextUtils.isEmpty(inputData)) {
                return "";
            }
        }
        return inputData;
    }

    /**
     * Returns 0 for a null or empty list.
     */
    private int sumTotalItems(List<ReviewUserScoreItem> items) {
        int total = 0;
        if (items != null && items.size() > 0) {
            for (ReviewUserScoreItem scoreItem : items) {
                total += scoreItem.totalItem;
            }
        }
        return total;
    }

    @Override
    public String getInputDataForSave() {
        // Saves "" unless an AttrValueO is stored.
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueO)) {
            return "";
        }
        return ((AttrValueO) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {

    }

    @Override
    public void setAttrValue(int requestCode, AttrValue attrValue) {
        // With a matching code, any value, null included, replaces the stored one. A
        // non-AttrValueO shows the hint text, and the text colour is left as it was.
        if (requestCode == getRequestCode()) {
            getViewData().attrValue = attrValue;
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
                scoreTextView.setText(((ShowValue) getViewData().attrValue).showContent());
                scoreTextView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                scoreTextView.setText(getMarkedWords());
            }
        }
    }

    @Override
    public Object getRequestData() {
        // Always null for this field.
        return null;
    }

    @Override
    public boolean isReady() {
        // Always false for this field.
        return false;
    }


    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }
}
