package com.bralevan.base.view.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralevan.R;

import java.util.List;

/**
 * Wheel picker dialog, supports single column, two columns and
 * three columns picker.
 */
public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * The listener of item selection.
     *
     */
    public interface SelectionListener {
        /**
         * Returning true lets onClick dismiss the dialog; returning false keeps it open, e.g. to
         * reject a combination of indexes.
         */
        boolean selectItemIndexes(int left, int center, int right);
    }

    /**
     * The listener of cancel event.
     */
    public interface CancelListener {
        /**
         * Called only when the left text button is tapped, before the dialog dismisses itself.
         */
        void onCancel();
    }

    /** The listener of item selection listener*/
    private SelectionListener selectionListener;
    
    private CancelListener cancelListener;
    
    private TextView titleView;
    private WheelPickerView wheelLeft;
    private WheelPickerView wheelCenter;
    private WheelPickerView wheelRight;

    /**
     * Indexes start at 0, take the initial position when a wheel is scrolled to one, and then
     * change through the wheels' item listeners.
     */
    private int leftIndex;
    private int centerIndex;
    private int rightIndex;

    /**
     * Call the super constructor.
     */
    public WheelPickerDialog(Context context) {
        super(context);
    }

    /**
     * Call the super constructor.
     */
    public WheelPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Call the super constructor.
     */
    public WheelPickerDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WheelPickerDialog(Context context, int theme, SelectionListener listener) {
        super(context, theme);
        this.selectionListener = listener;
    }
    
    public WheelPickerDialog(Context context, int theme, SelectionListener listener, CancelListener cancelListener) {
        super(context, theme);
        this.selectionListener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since every findViewById below searches this
        // content view.
        setContentView(R.layout.wheel_picker_dialog_layout);

        // Views are bound here, so the show and setTitle methods need onCreate to have run first,
        // through show or showDialog.
        bindViews();
        initExtra();
        setListeners();
    }

    private void bindViews() {
        // The left text view acts as the cancel button and the right one as the confirm button;
        // onClick tells them apart by id.
        findViewById(R.id.tv_wheel_left).setOnClickListener(this);
        findViewById(R.id.tv_wheel_right).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_wheel_title);
        wheelLeft = (WheelPickerView) findViewById(R.id.wheel_picker_left);
        wheelCenter = (WheelPickerView) findViewById(R.id.wheel_picker_center);
        wheelRight = (WheelPickerView) findViewById(R.id.wheel_picker_right);
    }

    /**
     * Each wheel writes only its own index field, and onClick reads all three when the user
     * confirms.
     */
    private void setListeners() {
        wheelLeft.setListener(new WheelPickerView.ItemListener() {
            @Override
            public void onItemSelected(int index) {
                leftIndex = index;
            }
        });

        wheelCenter.setListener(new WheelPickerView.ItemListener() {
            @Override
            public void onItemSelected(int index) {
                centerIndex = index;
            }
        });

        wheelRight.setListener(new WheelPickerView.ItemListener() {
            @Override
            public void onItemSelected(int index) {
                rightIndex = index;
            }
        });
    }

    /**
     * Initialize the items of singe column wheel picker and show it,
     * set the position to default.
     * 
     * @param item the items to be shown
     */
    public void showSingleColumn(List<String> item) {
        // Hidden wheels keep whatever items they had before; only visibility changes.
        wheelRight.setVisibility(View.GONE);
        wheelCenter.setVisibility(View.GONE);
        wheelLeft.setVisibility(View.VISIBLE);
        wheelLeft.setItems(item);
    }

    /**
     * Initialize the items of two columns wheel picker and show it,
     * set the position to default.
     * 
     * @param items2 the items of the left section
     * @param items1 the items of the center section 
     */
    public void showTwoColumns(List<String> items2, List<String> items1) {
        wheelRight.setVisibility(View.GONE);
        wheelLeft.setVisibility(View.VISIBLE);
        wheelCenter.setVisibility(View.VISIBLE);

        // The parameter names are swapped on purpose: items2 feeds the left wheel and items1 the
        // center wheel.
        wheelCenter.setItems(items1);
        wheelLeft.setItems(items2);
    }

    /**
     * Initialize the items of three columns wheel picker and show it,
     * set the position to default.
     * 
     * @param items1 the items of the left section
     * @param items2 the items of the center section
     * @param items3 the items of the right section
     */
    public void showThreeColumns(List<String> items1, List<String> items2, List<String> items3) {
        wheelRight.setVisibility(View.VISIBLE);
        wheelLeft.setVisibility(View.VISIBLE);
        wheelCenter.setVisibility(View.VISIBLE);

        wheelLeft.setItems(items1);
        wheelCenter.setItems(items2);
        wheelRight.setItems(items3);
    }

    /**
     * Initialize the items of singe column wheel picker and show it,
     * set the left wheel picker to initPos(if the position exists).
     * 
     * @param items1 the item to be shown
     * @param initPos1 the initial item position
     */
    public void showSingleColumnAt(List<String> items1, int initPos1) {
        showSingleColumn(items1);

        // Only positions greater than the size fall back to 0, so initPos1 equal to items1.size()
        // passes through unchanged; a negative value passes through as well.
        if (initPos1 > items1.size()) {
            initPos1 = 0;
        }

        wheelLeft.setInitPosition(initPos1);
        leftIndex = initPos1;
    }

    /**
     * Initialize the items of two columns wheel picker and show it,
     * set the position of left and center wheel pickers to initPos2
     * and initPos1(if the position exists).
     * 
     * @param items2 the items of the left section
     * @param initPos2 the initial item position of the left section
     * @param items1 the items of the center section
     * @param initPos1 the initial item position of the center section
     */
    public void showTwoColumnsAt(List<String> items2, int initPos2,
            List<String> items1, int initPos1) {
        showTwoColumns(items2, items1);

        if (initPos2 > items2.size()) {
            initPos2 = 0;
        }

        if (initPos1 > items1.size()) {
            initPos1 = 0;
        }

        wheelLeft.setInitPosition(initPos2);
        wheelCenter.setInitPosition(initPos1);
        leftIndex = initPos2;
        centerIndex = initPos1;
    }

    /**
     * Initialize the items of three columns wheel picker and show it,
     * set the position of left, center and right wheel pickers to initPos3,
     * initPos2 and initPos1(if the position exists).
     * 
     * @param items3 the items of the left section
     * @param initPos3 the initial item position of the left section
     * @param items2 the items of the center section
     * @param initPos2 the initial item position of the center section
     * @param items1 the items of the right section
     * @param initPos1 the initial item position of the right section
     */
    public void showThreeColumnsAt(List<String> items3, int initPos3,
            List<String> items2, int initPos2, List<String> items1, int initPos1) {
        // Argument order maps items3 to the left wheel, items2 to center and items1 to right, and
        // each initPos moves with its list.
        showThreeColumns(items3, items2, items1);

        if (initPos2 > items2.size()) {
            initPos2 = 0;
        }

        if (initPos1 > items1.size()) {
            initPos1 = 0;
        }

        if (initPos3 > items3.size()) {
            initPos3 = 0;
        }

        wheelLeft.setInitPosition(initPos3);
        wheelCenter.setInitPosition(initPos2);
        wheelRight.setInitPosition(initPos1);
        leftIndex = initPos3;
        centerIndex = initPos2;
        rightIndex = initPos1;
    }

    /**
     * View method to show the single column wheel picker with specified initial value.
     * The picker will be scrolled to the initial position automatically.
     */
    public void showSingleColumnSelected(List<String> items, String initValue1) {
        showSingleColumn(items);

        // An empty value or a value not in the list both give index 0.
        int index1 = findInitIndex(items, initValue1);
        wheelLeft.setInitPosition(index1);
        leftIndex = index1;
    }

    /**
     * View method to show the single column wheel picker, and scroll to the last position
     * whose item contains the specified value, when isSearchAll is true.
     */
    public void showSingleColumnMatching(List<String> items, String initValue1,
            boolean isSearchAll) {
        showSingleColumn(items);

        // With isSearchAll false this always yields 0, so no matching happens.
        int index1 = findContainsIndex(items, initValue1, isSearchAll);
        wheelLeft.setInitPosition(index1);
        leftIndex = index1;
    }

    /**
     * Show multi columns wheel picker with initial value of 2 items.
     * 
     * @param items2 wheel items of the left column
     * @param initValue2 initial value of the left column
     * @param items1 wheel items of the center column
     * @param initValue1 initial value of the center column
     */
    public void showTwoColumnsSelected(List<String> items2, String initValue2,
            List<String> items1, String initValue1) {
        showTwoColumns(items2, items1);

        int index2 = findInitIndex(items2, initValue2);
        int index1 = findInitIndex(items1, initValue1);

        wheelLeft.setInitPosition(index2);
        wheelCenter.setInitPosition(index1);
        leftIndex = index2;
        centerIndex = index1;
    }

    /**
     * Show multi columns wheel picker with initial value of 3 items.
     * 
     * @param items3 wheel items of the left column
     * @param initValue3 initial value of the left column
     * @param items2 wheel items of the center column
     * @param initValue2 initial value of the center column
     * @param items1 wheel items of the right column
     * @param initValue1 initial value of the right column
     */
    public void showThreeColumnsSelected(List<String> items3, String initValue3,
            List<String> items2, String initValue2, List<String> items1, String initValue1) {
        showThreeColumns(items3, items2, items1);

        int index3 = findInitIndex(items3, initValue3);
        int index2 = findInitIndex(items2, initValue2);
        int index1 = findInitIndex(items1, initValue1);
        
        wheelLeft.setInitPosition(index3);
        wheelCenter.setInitPosition(index2);
        wheelRight.setInitPosition(index1); 
        leftIndex = index3;
        centerIndex = index2;
        rightIndex = index1;
    }

    /**
     * Returns the last exact match, not the first: for ["a","b","a"] and "a" it gives 2. An empty
     * value, an empty list or no match all give 0.
     */
    private int findInitIndex(List<String> items, String value) {
        int targetPos = 0;

        if (TextUtils.isEmpty(value)) {
            return targetPos;
        }

        if (items == null || items.size() <= 0) {
            return targetPos;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(value)) {
                targetPos = i;
            }
        }

        return targetPos;
    }

    /**
     * Substring match, last hit wins: for ["10:00","11:00","12:00"] and ":00" it gives 2. It
     * returns 0 early when isSearchAll is false.
     */
    private int findContainsIndex(List<String> items, String containTarget, boolean isSearchAll) {
        int targetPos = 0;

        if (TextUtils.isEmpty(containTarget)) {
            return targetPos;
        }

        if (items == null || items.size() <= 0) {
            return targetPos;
        }

        if (!isSearchAll) {
            return targetPos;
        }
     
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).contains(containTarget)) {
                targetPos = i;
            }
        }

        return targetPos;
    }
    
    
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_wheel_right) {
            if (selectionListener != null) {
                // The dialog stays open unless the listener returns true; with no listener set the
                // confirm button does nothing.
                if (selectionListener.selectItemIndexes(leftIndex, centerIndex, rightIndex)) {
                    dismiss();
                }
            }
        } else if (id == R.id.tv_wheel_left){
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            // Cancel always dismisses, whether or not a cancel listener is set.
            dismiss();
        }
    }
    
    /**
     * Show the dialog, optionally applying the default dialog layout parameters.
     * 
     * @param applyLayoutParams apply the layout parameters, set true to apply the params
     *      of the dialog.
     */
    public void showDialog(boolean applyLayoutParams) {
        // The window attributes are changed after show(), so they apply to the window that is
        // already showing.
        super.show();

        if (applyLayoutParams) {
            configureWindow();
        }
    }

    private void initExtra() {

    }

    public void setTitleResId(int resId) {
        // A resId of 0 leaves the current title unchanged.
        if (resId != 0) {
            titleView.setText(resId);
        }
    }
    
    public void setTitleText(String title) {
        // A null or empty title leaves the current title unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void configureWindow() {
        Window window = getWindow();
        // A transparent background lets the layout's own shape show through the window.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses the full display width, so the dialog spans the screen edge to edge and sits at the
        // bottom with no vertical offset.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;

        if (lp.gravity == Gravity.BOTTOM) {
           lp.y = 0;
        }
        window.setAttributes(lp);
    }

}
