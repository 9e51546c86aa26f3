package com.framework.view.dialog.callback;

import android.app.Dialog;

/**
 * Button methods do nothing by default; subclasses override only the ones they need and must
 * supply onPrepare and onComplete.
 */
public abstract class DialogButtonListener2<T extends Dialog> implements DialogButtonListener {

    /**
     * 准备数据
     * @param dialog 对话框实例
     */
    public abstract void onPrepare(T dialog);
    /**
     * 操作完成后
     * @param dialog 对话框实例
     */
    public abstract void onComplete(T dialog);

    @Override
    public void onPositiveButton() {

    }

    @Override
    public void onNegativeButton() {

    }
}
