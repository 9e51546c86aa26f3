/*
 * A singleton no-op for the success slot that discards null and non-null results alike.
 */
package com.bralevan.basic.housemanager

/**
 * Ignores the Boolean result; success is handled by the completion callback instead.
 */
internal object IgnoreLeaseResult : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
    }
}
