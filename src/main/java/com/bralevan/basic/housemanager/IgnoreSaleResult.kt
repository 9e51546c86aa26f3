/*
 * A singleton no-op success handler; whatever Boolean, or null, arrives is dropped.
 */
package com.bralevan.basic.housemanager

/**
 * Ignores the Boolean result; success is handled by the completion callback instead.
 */
internal object IgnoreSaleResult : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
    }
}
