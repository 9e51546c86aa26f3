/*
 * Base presenter that holds a nullable view and receives lifecycle callbacks, dropping its view
 * reference on destroy; subclasses reach the view only through the throwing getter below.
 */
package com.bralevan.basic.nativewater

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.bralevan.base.customer.MyViewNullException
import com.bralevan.base.mvp.IBasePresenter
import com.bralevan.base.mvp.LoadingView as IBaseView

abstract class BaseDraggerPresenter<V : IBaseView>(protected var mView: V?)  : IBasePresenter {

    /**
     * 获取view
     */
    val view: V
        /**
         * Throws MyViewNullException whenever mView is null, for example once onDestroy has run,
         * so callers running after destruction must expect it.
         */
        @Throws(Exception::class)
        get() {
            return mView
                    ?: throw MyViewNullException("view is null")
        }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("TAG", "onStop: " + this.javaClass.canonicalName)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.e("TAG", "onDestroy: " + this.javaClass.canonicalName)
        if (mView != null){
            mView = null
        }
    }
}
