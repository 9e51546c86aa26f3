/*
 * Builds a horizontal bar of toggle buttons, one per supplied content view, and shows the checked
 * button's content in a drop-down popup anchored below the bar. setData wraps each content view in
 * a half-transparent RelativeLayout and tags each button with its index, so a click sets
 * selectedIndex. togglePopup and showContent then open, switch or close the popup. Content views
 * that implement LoadingCallback get onStop while shown and onStart when hidden. Because the popup
 * is static, every bar reuses the one created first.
 */
package com.bralevan.base.view.expandtab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bralevan.R;
import com.bralevan.base.callback.LoadingCallback;

import java.util.ArrayList;

/**
 * 下拉选择标签栏
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private Context context;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<RelativeLayout> contentViews = new ArrayList<>();
    private ArrayList<ToggleButton> toggleButtons = new ArrayList<>();
    /**
     * Created lazily by togglePopup and set back to null in onDetachedFromWindow.
     */
    public static ExpandPopupWindow popupWindow;
    private int screenWidth;
    private int screenHeight;
    // 当前选择的tab
    public int selectedIndex;
    // 当前tab
    private ToggleButton checkedButton;
    // click listener
    private OnButtonClickListener onButtonClickListener;
    //默认初始化标记
    private final int initialIndex = 0;

    public interface OnButtonClickListener {
        void onButtonClick(int selectedIndex);
    }

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setTitle(String valueText) {
    }

    public void setTabText(String valueText, int index) {
        if (index < toggleButtons.size()) {
            toggleButtons.get(index).setText(valueText);
        }
    }

    public String getTabText(int index) {
        if (index < toggleButtons.size() && toggleButtons.get(index).getText() != null) {
            return toggleButtons.get(index).getText().toString();
        }
        return "";
    }

    /**
     * init views
     *
     * @param titles       tab titles
     * @param respListView content view of each tab
     */
    public void setData(ArrayList<String> titles, ArrayList<View> respListView) {
        // Precondition: titles must hold at least as many entries as respListView, since title i
        // is read for view i. Calling this again appends buttons and content views rather than
        // replacing them. The button tag is taken from the list size after adding, so it stays
        // equal to the matching index in contentViews.
        if (context == null) {
            return;
        }

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titles = titles;
        //初始化控件
        for (int i = 0; i < respListView.size(); i++) {
            RelativeLayout r = new RelativeLayout(context);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            r.addView(respListView.get(i), p);
            contentViews.add(r);
            r.setTag(0);
            //添加第i个toggleButton
            LinearLayout linearLayout = (LinearLayout) mInflater.inflate(
                    R.layout.view_expand_tab_button, this, false);
            ToggleButton toggleButton = (ToggleButton) linearLayout.findViewById(R.id.btn);
            addView(linearLayout);

            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.color.divider_color_l);
            // Separators go only between buttons, so n buttons get n-1 one-pixel dividers.
            if (i < (respListView.size() - 1)) {
                LayoutParams lParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                addView(textView, lParams);
            }

            TextView textView1 = new TextView(context);
            LayoutParams lParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            textView1.setBackgroundResource(R.color.divider_color_l);
            r.addView(textView1, lParams1);

            toggleButtons.add(toggleButton);
            toggleButton.setTag(toggleButtons.size() - 1);
            toggleButton.setText(this.titles.get(i));
            // A tap that reaches the wrapper closes the popup through dismissPopup, which also
            // unchecks and greys the button.
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }

            });

            r.setBackgroundColor(context.getResources().getColor(R.color.transparent_half));
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ToggleButton has already flipped its checked state before onClick runs, so
                    // isChecked reflects the state after this tap. Switching from another tab
                    // unchecks and greys the old button; tapping the same button recolours it by
                    // its new state.
                    ToggleButton tButton = (ToggleButton) v;
                    if (checkedButton != null) {

                        if (checkedButton != tButton) {
                            checkedButton.setChecked(false);
                            checkedButton.setTextColor(getContext().getResources().getColor(R.color.gray1));
                            checkedButton = tButton;
                            tButton.setTextColor(getContext().getResources().getColor(R.color.color_theme));

                        } else {
                            if (!checkedButton.isChecked()) {
                                checkedButton.setTextColor(getContext().getResources().getColor(R.color.gray1));
                            } else {
                                checkedButton.setTextColor(getContext().getResources().getColor(R.color.color_theme));
                            }
                        }

                    } else {
                        checkedButton = tButton;
                        checkedButton.setTextColor(getContext().getResources().getColor(R.color.color_theme));

                    }

                    // The tag set in setData makes selectedIndex the contentViews index used by
                    // togglePopup and showContent.
                    selectedIndex = (Integer) checkedButton.getTag();

                    togglePopup();
                    // The listener hears only taps that leave the button checked, not taps that
                    // close the tab.
                    if (null != onButtonClickListener && tButton.isChecked()) {
                        onButtonClickListener.onButtonClick(selectedIndex);
                    }
                }
            });
        }
    }

    /**
     * Requires checkedButton and selectedIndex to be set by the click handler. A checked button
     * opens the popup if it is hidden. If the popup is already showing, it is dismissed with this
     * view registered as a one-shot dismiss listener, and onDismiss reopens it with the new
     * content. An unchecked button closes the popup.
     */
    private void togglePopup() {
        // 所有实例共用同一个静态弹出窗口
        if (popupWindow == null) {
            // Sized to the screen dimensions of the bar that first creates it, and not focusable.
            popupWindow = new ExpandPopupWindow(contentViews.get(selectedIndex), screenWidth, screenHeight);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);

            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        if (checkedButton.isChecked()) {
            if (!popupWindow.isShowing()) {//未show
                showContent(selectedIndex);
            } else { //show了,dismiss
                popupWindow.setOnDismissListener(this);
                View oldView = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                }

                // The replaced view gets onStart, as notifyContentHidden does on a normal close.
                if (oldView instanceof LoadingCallback) {
                    ((LoadingCallback) oldView).onStart();
                }
            }
        } else {
            // No button reset is needed here because the click handler has already unchecked and
            // greyed the button.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                notifyContentHidden();
            }
        }
    }

    /**
     * show the index page
     *
     * @param index tab index
     */
    private void showContent(int index) {
        // Callers pass selectedIndex, which already names the tab being opened, so onStop goes to
        // the incoming content before it is shown.
        View tempView = contentViews.get(selectedIndex).getChildAt(0);
        if (tempView instanceof LoadingCallback) {
            ((LoadingCallback) tempView).onStop();
        }

        if (popupWindow.getContentView() != contentViews.get(index)) {
            popupWindow.setContentView(contentViews.get(index));
        }
        popupWindow.showDropDown(this);
    }

    /**
     * Returns true only when a popup was showing. Any exception from dismiss is discarded, so the
     * content still gets onStart and the checked button is still unchecked and greyed.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {

            }
            notifyContentHidden();
            if (checkedButton != null) {
                checkedButton.setTextColor(context.getResources().getColor(R.color.gray1));
                checkedButton.setChecked(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Calls onStart on the current tab's content when its popup closes, if that content implements
     * LoadingCallback.
     */
    private void notifyContentHidden() {
        View tempView = contentViews.get(selectedIndex).getChildAt(0);
        if (tempView instanceof LoadingCallback) {
            ((LoadingCallback) tempView).onStart();
        }
    }

    /**
     * The context must be an Activity or the cast fails; the display size read here becomes the
     * popup size.
     */
    private void init(Context context) {
        this.context = context;
        screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Runs only after togglePopup registers it while switching tabs. It shows the newly selected
     * content and unregisters itself, so ordinary closes do not reopen the popup.
     */
    @Override
    public void onDismiss() {
        showContent(selectedIndex);
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        onButtonClickListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared popup is cleared when it is hidden or holds this bar's content, so a popup
        // showing another bar's content survives this bar's detachment.
        if (popupWindow != null && (!popupWindow.isShowing() || contentViews.contains(popupWindow.getContentView()))) {
            dismissPopup();
            popupWindow = null;
        }
    }

}
