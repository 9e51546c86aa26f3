/*
 * Gives each screen a shared setup: it sets the subclass's layout, binds annotated views,
 * subscribes to two event-bus channels, and only then calls the subclass's init. The two channels
 * let other code show a toast or toggle one loading dialog that is kept and reused for the
 * activity's lifetime.
 */
package com.bralevan.basic.flow.base

import android.app.Dialog
import android.os.Bundle
import butterknife.ButterKnife
import com.bralevan.base.utils.ToastUtils
import com.bralevan.basic.cflbase.BaseActivity
import com.framework.view.dialog.LoadingDialog
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 通用Activity
 */
abstract class AbsActivity : BaseActivity(), IView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before ButterKnife.bind, or the bind has no views to find.
        setContentView(getLayoutId())
        ButterKnife.bind(this)
        observeUi()
        init()
    }

    /**
     * return R.layout.xxxx
     */
    protected abstract fun getLayoutId(): Int

    protected abstract fun init()

    private fun observeUi() {
        // The payload is ignored, so every show_toast event shows the same fixed network-error
        // message.
        LiveEventBus.get<String>("show_toast").observe(this) { s: String? ->
            ToastUtils.showToast(
                "网络异常,请检查!"
            )
        }
        // The observer is tied to this activity's lifecycle. True shows the shared loading dialog
        // and false hides it.
        LiveEventBus.get<Boolean>("loading_state").observe(
            this
        ) { b: Boolean ->
            if (b) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
    }


    /**
     * The dialog is created on the first showLoading and reused afterward, so repeated calls never
     * stack dialogs.
     */
    private var mLoadingDialog: Dialog? = null
    override fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(
                this,
                true,
                "加载中..."
            )
        }
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        // If showLoading was never called or the dialog is already hidden, this does nothing.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }
}
