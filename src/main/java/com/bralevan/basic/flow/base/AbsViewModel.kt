/*
 * Wraps a suspending request so that a loading flag is broadcast as true before it starts and as
 * false after it ends. The result goes to a callback on viewModelScope, which runs on the main
 * thread and is cancelled when the model is cleared.
 */
package com.bralevan.basic.flow.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bralevan.basic.flow.http.entity.ApiResponse
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Base of the view models: runs a request in the model's scope while AbsActivity shows its loading
 * dialog (through the "loading_state" event), then hands the result on.
 */
open class AbsViewModel(application: Application) : AndroidViewModel(application) {

    fun <T> launchWithLoading(requestBlock: suspend () -> ApiResponse<T>, resultCallback: (ApiResponse<T>) -> Unit) {
        viewModelScope.launch {
            LiveEventBus.get<Boolean>("loading_state").post(true)
            try {
                resultCallback(requestBlock())
            } finally {
                // This sits in finally, so the indicator is cleared even when the request or the
                // callback throws or the scope is cancelled; the exception still propagates to the
                // coroutine.
                LiveEventBus.get<Boolean>("loading_state").post(false)
            }
        }
    }
}
