/*
 * Posts the failure to the show_toast event, falling back to toString when the throwable carries
 * no message.
 */
package com.bralevan.basic.flow.http.entity

import com.jeremyliao.liveeventbus.LiveEventBus

/** A request that failed without a reply: the screens show their network-error toast. */
fun Throwable.handlingExceptions() {
    LiveEventBus.get<String>("show_toast").post(message ?: toString())
}
