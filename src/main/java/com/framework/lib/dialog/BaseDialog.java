/*
 * Abstract dialog base that drives setup through fixed hooks in onCreate and offers resource
 * lookups that treat nonpositive ids as absent. Subclasses supply the layout id and the view,
 * event and data hooks, and dismiss hides the soft keyboard before closing.
 */
package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.FastClickUtils;
import com.framework.lib.util.InputUtils;
import com.framework.lib.util.ToastUtil;

/**
 * Modal dialog
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        // Theme 0 makes the platform Dialog use its default dialog theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable) {
        // The cast selects the Dialog constructor that takes a cancel listener, and no listener is
        // set.
        super(context, cancelable, (OnCancelListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so settings that must come before content, such as window
        // feature requests, belong in initSettings.
        initSettings();
        // A layout id of 0 or less skips setContentView, but the hooks below still run.
        if (bindLayoutId() > 0)
            setContentView(bindLayoutId());
        // These hooks run once per onCreate, in the order views, events, then data.
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }

    protected abstract int bindLayoutId();

    protected void initSettings() {
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void initDatas();

    /**
     * Determine whether in a short period of time whether to repeat the request
     *
     * @return Boolean
     */
    public boolean isDoubleRequest() {
        return FastClickUtils.isFastClick();
    }

    protected final Drawable findDrawable(int drawableId) {
        if (drawableId <= 0)
            return null;

        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    protected final Drawable findDrawableWithSet(int drawableId) {
        if (drawableId <= 0)
            return null;

        Drawable temp = ContextCompat.getDrawable(getContext(), drawableId);
        // Bounds come from the drawable's minimum size, so it can be used where explicit bounds
        // are required, such as TextView.setCompoundDrawables.
        if (temp != null)
            temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
        return temp;
    }

    protected final Drawable findDrawableWithSet(int drawableId, int width, int height) {
        if (drawableId <= 0)
            return null;

        Drawable temp = ContextCompat.getDrawable(getContext(), drawableId);
        if (temp != null)
            temp.setBounds(0, 0, width, height);
        return temp;
    }

    protected final int findColor(int colorId) {
        // Returns 0 for a nonpositive id, which as a color int is fully transparent.
        if (colorId <= 0)
            return 0;

        return ContextCompat.getColor(getContext(), colorId);
    }

    protected final String findString(int stringId) {
        if (stringId <= 0)
            return null;

        return getContext().getResources().getString(stringId);
    }

    protected final int findDimension(int dimenId) {
        if (dimenId <= 0)
            return 0;

        return getContext().getResources().getDimensionPixelSize(dimenId);
    }

    protected void show(CharSequence msg) {
        ToastUtil.show(getContext(), msg);
    }

    protected void show(int msgId) {
        // A nonpositive id passes null on to the toast.
        show(findString(msgId));
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the window is still attached, before super.dismiss removes
        // it.
        InputUtils.hideSoftInput(getWindow().getDecorView());

        super.dismiss();
    }
}
