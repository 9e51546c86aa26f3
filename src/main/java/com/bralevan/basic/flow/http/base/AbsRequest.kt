/*
 * Builds Retrofit service proxies and wraps suspend API calls so callers get one ApiResponse
 * subtype instead of exceptions. executeHttp runs the call: a thrown exception goes through
 * handlingExceptions and becomes an error response, but cancellation is rethrown. A reply whose
 * isSuccess is false becomes a failed response with its code and message. A success with a null or
 * empty-list result becomes an empty response, and anything else becomes a success.
 */
package com.bralevan.basic.flow.http.base

import com.bralevan.base.net.HttpClientProvider
import com.bralevan.basic.flow.http.entity.ApiEmptyResponse
import com.bralevan.basic.flow.http.entity.ApiErrorResponse
import com.bralevan.basic.flow.http.entity.ApiFailedResponse
import com.bralevan.basic.flow.http.entity.ApiResponse
import com.bralevan.basic.flow.http.entity.ApiSuccessResponse
import com.bralevan.basic.flow.http.entity.handlingExceptions
import com.bralevan.basic.housemanager.APIHouse
import com.google.gson.GsonBuilder
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 万物滥觞
 */
open class AbsRequest {
    /** 统一的BaseUrl */
    companion object {
        /**
         * This is read once when the companion is initialised, and a uhome.api.url system property
         * overrides the built-in default.
         */
        val baseurl: String = System.getProperty("uhome.api.url", "http://203.0.113.10:9800")
    }

    /**
     * The proxy is built on first access and then kept for this instance.
     */
    val service: APIHouse by lazy {
        // 默认的service服务
        getService(APIHouse::class.java, baseurl)
    }


    /**
     * Each call builds a new Retrofit on the shared client. With serializeNulls, null fields are
     * sent as JSON null instead of being left out.
     */
    fun <Service> getService(
        serviceClass: Class<Service>,
        baseUrl: String
    ): Service {
        /* serializeNulls 是否有值 ，得到一个 Json 格式的字符对象 */
        val gson = GsonBuilder().serializeNulls().create()
        return Retrofit.Builder()
            .client(HttpClientProvider.getClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }


    /**
     * 带状态的网络请求，可以加入异常的处理，也可以加入状态的变更
     * @param block 同步或者异步操作，[block]为网络请求方法，可以传入相应参数
     */
    suspend fun <T> executeHttp(
        block: suspend () -> ApiResponse<T>
    ): ApiResponse<T> {
        // runCatching also catches CancellationException, which is why it is checked and rethrown
        // below.
        val result = kotlin.runCatching { block() }
        return if (result.isSuccess) {
            handleHttpOk(result.getOrThrow())
        } else {
            val e = result.exceptionOrNull() ?: return ApiEmptyResponse()
            // Rethrowing keeps coroutine cancellation propagating instead of turning it into an
            // error response.
            if (e is CancellationException) throw e
            handleHttpError(e)
        }
    }

    private fun <T> handleHttpError(e: Throwable): ApiErrorResponse<T> {
        e.handlingExceptions()
        return ApiErrorResponse(e)
    }

    /**
     * 处理请求成功后的数据
     * 可能是code错误 可能是空的数据
     */
    private fun <T> handleHttpOk(response: ApiResponse<T>): ApiResponse<T> {
        return if (response.isSuccess()) {
            getHttpSuccessResponse(response)
        } else {
            ApiFailedResponse(response.code, response.message)
        }
    }

    /** 处理操作成功的服务端回复 */
    private fun <T> getHttpSuccessResponse(response: ApiResponse<T>): ApiResponse<T> {
        val result = response.result
        // Only lists are checked for emptiness. For example, a result of emptyList() gives an
        // empty response, while an empty String or Map still counts as success.
        return if (result != null && !(result is List<*> && result.isEmpty())) {
            ApiSuccessResponse(result)
        } else {
            ApiEmptyResponse()
        }
    }
}
