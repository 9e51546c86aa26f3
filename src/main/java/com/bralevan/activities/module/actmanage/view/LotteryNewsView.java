/*
 * Builds the pages of a flipping ticker of lottery winners. setData stores the winner list, three
 * text colours and a bottom padding, then rebuilds every child page. Each page is one inflated
 * layout with three rows, and each row shows one winner's nick name, lottery time and prize name
 * in the first, second and third colour. Winners are taken three at a time, so the ViewFlipper
 * cycles through pages of up to three entries, and unused rows are hidden on the last page.
 */
package com.bralevan.activities.module.actmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.activities.R;
import com.bralevan.model.activities.actmanage.model.LotteryUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中奖信息走马灯
 */
public class LotteryNewsView extends ViewFlipper {

    /**
     * Text colour for the first column (nick name) of every row; colorSecond and colorThird colour
     * the time and prize columns.
     */
    private int			    colorFirst;
    private int			    colorSecond;
    private int			    colorThird;
    private int				paddingBottom;
    /**
     * Source list for the pages; setData replaces it, so the caller's list is used directly.
     */
    private List<LotteryUserInfo> userInfos = new ArrayList<LotteryUserInfo>();
    private Context			context;

    public LotteryNewsView(Context context) {
        super(context);
        setContext(context);
    }

    public LotteryNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * All styling is stored before rebuilding because rebuildViews reads these fields while
     * inflating; calling this again discards the old pages.
     */
    public void setData(List<LotteryUserInfo> userInfos, int colorFirst, int colorSecond, int colorThird, int paddingBottom) {
        this.userInfos = userInfos;
        this.colorFirst = colorFirst;
        this.colorSecond = colorSecond;
        this.colorThird = colorThird;
        this.paddingBottom = paddingBottom;
        rebuildViews();
    }

    private void rebuildViews() {
        // Clears old pages so that repeated setData calls do not append duplicates.
        removeAllViews();

        // Steps by three, one page per group; for 7 winners i takes 0, 3 and 6, giving three
        // pages, the last holding only winner 6.
        for (int i = 0; i < userInfos.size(); i += 3) {
            // Inflated without a parent; the page gets its layout params when addView attaches it.
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.viewflipper_item_view, null);

            LinearLayout lay01 = (LinearLayout) view.findViewById(R.id.lay01);
            LinearLayout lay02 = (LinearLayout) view.findViewById(R.id.lay02);
            LinearLayout lay03 = (LinearLayout) view.findViewById(R.id.lay03);

            TextView lay_text01 = (TextView) view.findViewById(R.id.lay01_text01);
            TextView lay_text02 = (TextView) view.findViewById(R.id.lay01_text02);
            TextView lay_text03 = (TextView) view.findViewById(R.id.lay01_text03);
            TextView lay_text04 = (TextView) view.findViewById(R.id.lay02_text01);
            TextView lay_text05 = (TextView) view.findViewById(R.id.lay02_text02);
            TextView lay_text06 = (TextView) view.findViewById(R.id.lay02_text03);
            TextView lay_text07 = (TextView) view.findViewById(R.id.lay03_text01);
            TextView lay_text08 = (TextView) view.findViewById(R.id.lay03_text02);
            TextView lay_text09 = (TextView) view.findViewById(R.id.lay03_text03);

            lay01.setPadding(0, 0, 0, paddingBottom);
            lay02.setPadding(0, 0, 0, paddingBottom);
            lay03.setPadding(0, 0, 0, paddingBottom);

            lay_text01.setTextColor(colorFirst);
            lay_text02.setTextColor(colorSecond);
            lay_text03.setTextColor(colorThird);
            lay_text04.setTextColor(colorFirst);
            lay_text05.setTextColor(colorSecond);
            lay_text06.setTextColor(colorThird);
            lay_text07.setTextColor(colorFirst);
            lay_text08.setTextColor(colorSecond);
            lay_text09.setTextColor(colorThird);

            // Row one is always filled because i is below the list size.
            bindUserInfo(userInfos.get(i), lay_text01, lay_text02, lay_text03);

            // size > i + 2 means a full group of three. For 5 winners at i = 3, 5 > 5 fails, so
            // the else branch checks 5 > 4, fills row two with winner 4 and hides row three.
            if (userInfos.size() > (i + 2)) {
                bindUserInfo(userInfos.get(i + 1), lay_text04, lay_text05, lay_text06);
                bindUserInfo(userInfos.get(i + 2), lay_text07, lay_text08, lay_text09);
            } else {
                if (userInfos.size() > (i + 1)) {
                    bindUserInfo(userInfos.get(i + 1), lay_text04, lay_text05, lay_text06);
                    lay03.setVisibility(View.GONE);
                } else {
                    // Only one winner is left in this group, so both lower rows are removed from
                    // the layout.
                    lay02.setVisibility(View.GONE);
                    lay03.setVisibility(View.GONE);
                }
            }

            addView(view);
        }
    }

    /**
     * Copies the three display fields of one winner into the row's name, time and prize views.
     */
    private void bindUserInfo(LotteryUserInfo userInfo, TextView text_name, TextView text_date, TextView text_prize) {
        text_name.setText(userInfo.nickName);
        text_date.setText(userInfo.lotteryTime);
        text_prize.setText(userInfo.prizeName);
    }
}
