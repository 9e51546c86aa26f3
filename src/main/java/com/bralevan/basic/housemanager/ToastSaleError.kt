/*
 * A singleton with the failed-callback signature; the message reaches ToastUtils unchanged, even
 * when it is null.
 */
package com.bralevan.basic.housemanager

import com.bralevan.base.utils.ToastUtils

/**
 * Shows the server message only; errorCode is not used.
 */
internal object ToastSaleError : (Int?, String?) -> Unit {
    override fun invoke(errorCode: Int?, errorMsg: String?) {
        ToastUtils.show(errorMsg)
    }
}
