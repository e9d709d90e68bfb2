/*
 * Turns a suspend API call into LiveData that emits loading, then success or error; subclasses
 * implement only execute, and callers call the repository like a function.
 */
package com.gardania.phone.data.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.gardania.phone.common.Config
import com.gardania.phone.data.BaseApiResponse
import com.gardania.phone.data.exception.MOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException

abstract class BaseApiRepository<T, R> {
    abstract suspend fun execute(param: T): BaseApiResponse<R>

    operator fun invoke(param: T): LiveData<Resource<R>> = liveData {
        emit(Resource.loading(param))
        try {
            val response = execute(param)
            // Code zero means success; any other code, e.g. 401, becomes an error carrying that
            // code and msg or the common message.
            if (response.code == 0) {
                emit(Resource.success(response.data, param))
            } else {
                val message = response.msg ?: Config.COMMON_ERROR_MESSAGE
                emit(Resource.error(MOException(response.code, message), response.code, param))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Exceptions not listed here get the unknown code and the common message.
            val ioException = when (e) {
                is InterruptedIOException ->
                    MOException(ErrorCode.CODE_NETWORK_NOT_CONNECTED, "当前网络不稳定，请稍后重试或联系管理员")
                is SocketTimeoutException ->
                    MOException(ErrorCode.CODE_NETWORK_NOT_CONNECTED, "当前网络不稳定，请稍后重试或联系管理员")
                is ConnectException ->
                    MOException(ErrorCode.CODE_REQUEST_TIMED_OUT, "当前网络不稳定，请稍后重试或联系管理员")
                else ->
                    MOException(ErrorCode.CODE_UNKNOWN_EXCEPTION, Config.COMMON_ERROR_MESSAGE)
            }
            // Thrown failures report code -1, with the ErrorCode value only inside the
            // MOException; a null param becomes a new Any.
            emit(Resource.error(ioException, -1, param ?: Any()))
        }
    }
}
