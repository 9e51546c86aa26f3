/*
 * Binds problem category records to rows and highlights the one whose issueCategoryId equals the
 * selected id. The highlight is theme-colored text on a common_bg2 background. A check icon is
 * added only when the selection mode is 1. setSelection stores the mode and id together and
 * redraws all rows, since neither is applied until the next bind.
 */
package com.framework.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataG;

import java.util.List;

public class ProblemClassAdapter extends BaseQuickAdapter {

    /**
     * Default 0 highlights without a check icon; only mode 1 shows the icon.
     */
    private int selectedMode = 0;
    /**
     * Null until setSelection runs, so at first no row is highlighted.
     */
    private String selectedCategoryId;

    public ProblemClassAdapter(List data){
        super(R.layout.template_view_problem_item,data);
    }

    public void setSelection(int mode,String categoryId){
        selectedMode = mode;
        selectedCategoryId = categoryId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertProblem(helper,(InitDataG)item);
    }

    protected void convertProblem(BaseViewHolder helper,InitDataG item){
        LinearLayout contentLayout = helper.getView(R.id.contentLayout);
        TextView name = helper.getView(R.id.name);
        ImageView choosed = helper.getView(R.id.choosed);
        name.setText(item.issueCategoryValue);

        // issueCategoryId must be non-null. For example, setSelection(1, "5") gives row "5" theme
        // text, the common_bg2 background and a visible check, while setSelection(0, "5") gives
        // the same row without the check.
        if(item.issueCategoryId.equals(selectedCategoryId)){
            name.setTextColor(findColor(R.color.theme));
            contentLayout.setBackgroundColor(findColor(R.color.common_bg2));
            choosed.setVisibility(selectedMode==1?View.VISIBLE:View.GONE);
        }else{
            // Resets text and background on every non-selected row, because recycled rows would
            // otherwise keep the highlight.
            name.setTextColor(findColor(R.color.gray1));
            contentLayout.setBackgroundColor(findColor(R.color.white));
            choosed.setVisibility(View.GONE);
        }
    }


}
