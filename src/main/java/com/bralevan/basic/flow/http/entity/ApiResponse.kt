package com.bralevan.basic.flow.http.entity

import com.google.gson.annotations.SerializedName
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.Serializable

/**
 * The server's envelope {"code","message","data"}; code 0 is success. The subclasses are the
 * states AbsRequest turns a reply into.
 */
open class ApiResponse<T>(
    @SerializedName("data") open val result: T? = null,
    open val code: Int? = null,
    open val message: String? = null
) : Serializable {
    fun isSuccess(): Boolean = code == 0
}

class ApiSuccessResponse<T>(val response: T) : ApiResponse<T>(result = response)

class ApiFailedResponse<T>(val errorCode: Int?, val errorMsg: String?) : ApiResponse<T>(code = errorCode, message = errorMsg)

class ApiErrorResponse<T>(val throwable: Throwable) : ApiResponse<T>()

/** A request that failed without a reply: the screens show their network-error toast. */
fun Throwable.handlingExceptions() {
    LiveEventBus.get<String>("show_toast").post(message ?: toString())
}
