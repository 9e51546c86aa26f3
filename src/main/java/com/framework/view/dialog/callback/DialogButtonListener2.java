package com.framework.view.dialog.callback;

import android.app.Dialog;

/**
 * Button methods do nothing by default; subclasses override only the ones they need and must
 * supply onNegativeClick and onPositiveClick.
 */
public abstract class DialogButtonListener2<T extends Dialog> implements DialogButtonListener {

    /**
     * 左侧（取消）按钮点击
     * @param dialog 对话框实例
     */
    public abstract void onNegativeClick(T dialog);
    /**
     * 右侧（确定）按钮点击
     * @param dialog 对话框实例
     */
    public abstract void onPositiveClick(T dialog);

    @Override
    public void onPositiveButton() {

    }

    @Override
    public void onNegativeButton() {

    }
}
