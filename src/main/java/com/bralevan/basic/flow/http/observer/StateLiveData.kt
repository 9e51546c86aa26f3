/*
 * Dispatches each posted reply by its subclass. observeState builds a set of callbacks from the
 * caller's block, observes with the owner's lifecycle, and for each reply calls the matching
 * handler and then complete. Handlers that are never set stay as no-ops, so a caller only names
 * the states it cares about.
 */
package com.bralevan.basic.flow.http.observer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.bralevan.basic.flow.http.entity.ApiEmptyResponse
import com.bralevan.basic.flow.http.entity.ApiErrorResponse
import com.bralevan.basic.flow.http.entity.ApiFailedResponse
import com.bralevan.basic.flow.http.entity.ApiResponse
import com.bralevan.basic.flow.http.entity.ApiSuccessResponse

/**
 * Live data of one request's replies; observeState routes each reply to the callback of its state.
 */
class StateLiveData<T> : MutableLiveData<ApiResponse<T?>>() {

    fun observeState(owner: LifecycleOwner, listenerBuilder: ListenerBuilder.() -> Unit) {
        // The caller's block runs once, here, before observing begins, and every later reply
        // reuses the same listener.
        val listener = ListenerBuilder().also(listenerBuilder)
        observe(owner) { response ->
            when (response) {
                is ApiSuccessResponse -> response.response?.let(listener.success)
                is ApiEmptyResponse -> listener.empty()
                is ApiFailedResponse -> listener.failed(response.errorCode, response.errorMsg)
                is ApiErrorResponse -> listener.error(response.throwable)
            }
            // Runs after every reply whatever its state, including a success whose data is null
            // (which skips success) and a plain ApiResponse that matches no branch.
            listener.complete()
        }
    }

    /**
     * Inner, so that its callbacks share the outer T; each on* call replaces the previous handler
     * rather than adding to it.
     */
    inner class ListenerBuilder {
        internal var success: (T) -> Unit = {}
        internal var empty: () -> Unit = {}
        internal var failed: (Int?, String?) -> Unit = { _, _ -> }
        internal var error: (Throwable) -> Unit = {}
        internal var complete: () -> Unit = {}

        fun onSuccess(action: (T) -> Unit) {
            success = action
        }

        fun onEmpty(action: () -> Unit) {
            empty = action
        }

        fun onFailed(action: (Int?, String?) -> Unit) {
            failed = action
        }

        fun onError(action: (Throwable) -> Unit) {
            error = action
        }

        fun onComplete(action: () -> Unit) {
            complete = action
        }
    }
}
