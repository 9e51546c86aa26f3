/*
 * A singleton no-op for a callback slot that must be filled.
 */
package com.bralevan.basic.housemanager

/**
 * Nothing to do on completion.
 */
internal object IgnoreHouseListEmpty : () -> Unit {
    override fun invoke() {
    }
}
