/*
 * Abstract DialogFragment base that builds its view once and reuses it across view recreations,
 * running the init hooks only on the first build. It also holds a separate Dialog reference that
 * subclasses assign. The show, dismiss and cancelable helpers do nothing while that reference is
 * null, and onDestroy dismisses and drops it. Further helpers cover resource lookups that map
 * nonpositive ids to null or 0, toasts, and starting activities by class or by action.
 */
package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.framework.lib.util.FastClickUtils;
import com.framework.lib.util.ToastUtil;

/**
 * BaseFrameworkDialogFragment
 */

public abstract class BaseFrameworkDialogFragment extends DialogFragment {

    /**
     * Passed by showDialog as the fragment tag, so every instance of every subclass is shown under
     * this same tag.
     */
    private static final String TAG = "BaseFrameworkDialogFragment";

    /**
     * Assigned only by subclasses. The helpers below treat null as nothing to show or hide.
     */
    protected Dialog dialog;

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSettings runs in onCreate, before onCreateView builds any view.
        initSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title area of the fragment's own window dialog, which is not the dialog
        // field.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // rootView is kept after the first build, so later calls skip the hooks and first detach
        // the view from its old parent, since a view can have only one parent. If getLayoutId is 0
        // or less, rootView stays null, so the hooks run again on each call and null is returned.
        if (rootView == null) {
            if (getLayoutId() > 0) {
                rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container);
            }
            initViews(savedInstanceState);
            initEvents();
            initDatas();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart, which shows the fragment's dialog.
        onDialogStart();
    }

    protected void onDialogStart() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is showing and clears the reference, so it is not held past
        // the fragment.
        dismissDialog();
        dialog = null;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    /**
     * Returns null before the view is built or when no layout was inflated. T is chosen by the
     * caller's assignment and is not checked.
     */
    public final <T extends View> T findView(int viewId) {
        T result = null;
        if (rootView != null) {
            result = rootView.findViewById(viewId);
        }
        return result;
    }

    public boolean isDoubleRequest() {
        return FastClickUtils.isFastClick();
    }

    protected abstract void initSettings();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void initDatas();

    protected final Drawable findDrawable(int drawableId) {
        if (drawableId <= 0)
            return null;

        // getActivity is null once the fragment is detached, so these lookups need the fragment
        // attached.
        return ContextCompat.getDrawable(getActivity(), drawableId);
    }

    protected final Drawable findDrawableWithSet(int drawableId) {
        if (drawableId <= 0)
            return null;

        Drawable temp = ContextCompat.getDrawable(getContext(), drawableId);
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
        if (colorId <= 0)
            return 0;

        return ContextCompat.getColor(getActivity(), colorId);
    }

    protected final String findString(int stringId) {
        if (stringId <= 0)
            return null;

        return getActivity().getResources().getString(stringId);
    }

    protected final int findDimension(int dimenId) {
        if (dimenId <= 0)
            return 0;

        return getResources().getDimensionPixelSize(dimenId);
    }

    protected void show2(CharSequence msg) {
        ToastUtil.show(getActivity(), msg);
    }

    protected void showRes(int msgId) {
        // A nonpositive id gives a null message.
        show2(findString(msgId));
    }

    /**
     * 跳转
     *
     * @param activity
     */
    protected final void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    /**
     * 跳转
     *
     * @param activity
     * @param bundle
     */
    protected final void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        // Builds an explicit intent for the given activity class. Extras are copied only when a
        // bundle is given.
        intent.setClass(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 跳转
     *
     * @param intent_name
     */
    protected final void openAction(String intent_name) {
        openAction(intent_name, null);
    }

    /**
     * 跳转
     *
     * @param intent_name
     * @param bundle
     */
    protected final void openAction(String intent_name, Bundle bundle) {
        Intent intent = new Intent();
        // Builds an implicit intent resolved by the action string alone.
        intent.setAction(intent_name);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected final void openActionForResult(String intent_name, int requestCode,
                                             Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(intent_name);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);

    }

    protected final void openActivityForResult(Class<?> activity,
                                               int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * setCancleable
     *
     * @param flag boolean
     */
    protected void setDialogCancelable(boolean flag) {
        // Does nothing until a subclass has assigned dialog.
        if (dialog == null)
            return;

        dialog.setCancelable(flag);
    }

    /**
     * Set loading
     *
     * @param flag boolean
     */
    protected abstract void setLoading(boolean flag, CharSequence msg);

    /**
     * Set loading
     *
     * @param flag boolean
     */
    protected void setLoadingRes(boolean flag, int msgId) {
        // A nonpositive id reaches setLoading as a null message.
        setLoading(flag, findString(msgId));
    }

    protected abstract void showMessage(CharSequence msg);

    protected void showMessageRes(int msgId) {
        showMessage(findString(msgId));
    }

    protected abstract int getLayoutId();

    /**
     * Shows dialog only while this fragment is visible and dialog is not already showing. In every
     * other case the call does nothing.
     */
    protected void showIfVisible() {
        //show dialog
        if (dialog != null && !dialog.isShowing() && this.isVisible())
            dialog.show();
    }

    /**
     * hide loading dialog
     */
    protected void dismissDialog() {
        // Dismisses only when the dialog exists and is showing, so repeated calls have no further
        // effect.
        if (isDialogShowing())
            dialog.dismiss();
    }


    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
