/*
 * Base activity holding an injected presenter, which it registers as a lifecycle observer after
 * the parent creation step, but only if injection has already filled it.
 */
package com.bralevan.basic.nativewater

import android.os.Bundle
import com.bralevan.common.base.BaseActivity
import javax.inject.Inject

abstract class BaseDraggerActivity<P : BaseDraggerPresenter<*>> : BaseActivity<P>() {

    @JvmField
    @Inject
    var mDraggerPresent: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mDraggerPresent != null){
            mDraggerPresent?.let { lifecycle.addObserver(it) }
        }
    }
}
