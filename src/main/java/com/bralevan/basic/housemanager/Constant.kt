/*
 * Holds one compile-time string constant, controlType, in a companion object.
 */
package com.bralevan.basic.housemanager

class Constant {
    companion object {
         const val controlType = "control_type"
    }
}
