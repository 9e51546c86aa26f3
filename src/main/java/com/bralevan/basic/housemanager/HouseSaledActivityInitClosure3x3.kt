package com.bralevan.basic.housemanager

/**
 * Nothing to do on completion.
 */
internal object HouseSaledActivityInitClosure3x3 : () -> Unit {
    override fun invoke() {
    }
}
