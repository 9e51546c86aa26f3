/*
 * Renders order actions as equal-width buttons in a themed horizontal bar and passes the tapped
 * action to the hosting context. setData picks the listener and rebuilds the children. When there
 * are more than four actions, the first three get buttons and the rest go behind a more button
 * that opens a MoreActionTypesWindow. Direct taps and selections from that window both end in
 * notifyActionSelected, so the listener sees a single callback path. moreActions is rebuilt on
 * each bind and is read when the window opens.
 */
package com.bralevan.service.module.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.service.R;
import com.bralevan.service.module.service.model.WarpOrderActionFromInfoV2;
import com.bralevan.service.module.service.view.window.MoreActionTypesWindow;

import java.util.ArrayList;

public class ActionTypesView extends LinearLayout implements View.OnClickListener,MoreActionTypesWindow.OnMoreActionSelectedListener {
    /**
     * Counts bar slots with the more button included, so with overflow only MAX_VISIBLE_COUNT - 1
     * actions get their own button.
     */
    private static final int MAX_VISIBLE_COUNT = 4;
    private OnActionTypeClickListener listener;
    /**
     * Holds the overflow actions shown in the popup. It is null when every action fits.
     */
    private ArrayList<WarpOrderActionFromInfoV2> moreActions;

    public ActionTypesView(Context context) {
        super(context);
    }

    public ActionTypesView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    // The hosting context receives the selected action if it implements the listener
    public void setData(Context context,ArrayList<WarpOrderActionFromInfoV2> data) {
        // Any other context leaves the listener null, so taps are then ignored.
        listener = context instanceof OnActionTypeClickListener ?(OnActionTypeClickListener)context:null;
        bindActions(context,data);
    }

    private void bindActions(Context context,ArrayList<WarpOrderActionFromInfoV2> data) {
        // Null or empty data hides the bar and returns before removeAllViews, so the old children
        // and the old overflow list stay in place.
        if (null == data || data.size() <= 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            // Cleared so that a rebind starts a new overflow list instead of appending to the
            // previous one.
            moreActions = null;
        }
        // Each bind adds the buttons and dividers again, so the old children are dropped first.
        removeAllViews();
        setBackgroundColor(getResources().getColor(R.color.color_theme));
        setOrientation(LinearLayout.HORIZONTAL);
        boolean hasMore = data.size() > MAX_VISIBLE_COUNT;
        // Actions that do not fit are collected behind a single "more" button
        for (int i = 0;i < data.size();i++) {
            // With 6 actions hasMore is true: indices 0 to 2 become buttons and indices 3 to 5 go
            // to moreActions. With exactly 4 actions hasMore is false, so index 3 also gets its
            // own button.
            if (i < MAX_VISIBLE_COUNT - 1 || i == MAX_VISIBLE_COUNT - 1 && !hasMore) {
                createActionView(context,data.get(i));
                // No divider follows the last item. With overflow the third button is never last,
                // so a divider separates it from the more button.
                if (i != data.size() - 1) {
                    addDivider(context);
                }
            } else {
                // The more button is created only on the first overflow item, so it always sits
                // after the visible buttons.
                if (null == moreActions) {
                    moreActions = new ArrayList<>();
                    createMoreButton(context);
                }
                moreActions.add(data.get(i));
            }
        }
    }

    /**
     * Zero width with weight 1 splits the bar evenly among all buttons. The action is stored as
     * the tag for onClick. A null action shows a default label but has a null tag, so tapping it
     * does nothing.
     */
    private TextView createActionView(Context context,WarpOrderActionFromInfoV2 info) {
        TextView actionView = new TextView(getContext());
        LayoutParams params = new LayoutParams(0,context.getResources().getDimensionPixelSize(R.dimen.x88));
        params.weight = 1f;
        actionView.setLayoutParams(params);
        actionView.setText(info != null?info.actionName:context.getString(R.string.order_deal));
        actionView.setTextColor(context.getResources().getColor(R.color.white));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x32));
        actionView.setGravity(Gravity.CENTER);
        actionView.setTag(info);
        actionView.setBackgroundResource(R.drawable.selector_theme_pre_nor);
        actionView.setOnClickListener(this);
        addView(actionView);
        return actionView;
    }

    private TextView createMoreButton(Context context) {
        TextView actionView = new TextView(getContext());
        // onClick uses this fixed id to tell the more button apart from action buttons, which get
        // no id.
        actionView.setId(R.id.order_more_btn);
        LayoutParams params = new LayoutParams(0,context.getResources().getDimensionPixelSize(R.dimen.x88));
        params.weight = 1f;
        actionView.setLayoutParams(params);
        actionView.setText(context.getResources().getString(R.string.order_more));
        actionView.setTextColor(context.getResources().getColor(R.color.white));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x32));
        actionView.setGravity(Gravity.CENTER);
        actionView.setBackgroundResource(R.drawable.selector_theme_pre_nor);
        actionView.setOnClickListener(this);
        addView(actionView);
        return actionView;
    }

    private void addDivider(Context context) {
        View divider = new View(getContext());
        // Starts as MATCH_PARENT, then the width is narrowed to one pixel and inset top and
        // bottom, which gives a short vertical line.
        LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = 1;
        params.bottomMargin = params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.white);
        addView(divider);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_more_btn) {
            showMoreWindow();
        } else {
            if (v.getTag() != null)
                notifyActionSelected((WarpOrderActionFromInfoV2)v.getTag());
        }
    }

    private void showMoreWindow() {
        // The listener is passed as null here and set right after through setListener.
        MoreActionTypesWindow window = new MoreActionTypesWindow(getContext(),null,moreActions);
        window.setListener(this);
        window.showAtAnchor(this);
    }

    private void notifyActionSelected(WarpOrderActionFromInfoV2 info) {
        // Direct taps and popup selections both pass through this null check.
        if (null != listener && null != info)
            listener.onActionSelected(info);
    }

    @Override
    public void onActionSelected(WarpOrderActionFromInfoV2 info) {
        notifyActionSelected(info);
    }
    public interface OnActionTypeClickListener {
        void onActionSelected(WarpOrderActionFromInfoV2 info);
    }
}
