/*
 * Runs a suspend storage call as LiveData: loading with param, then success, or error holding the
 * raw throwable and code -1.
 */
package com.gardania.phone.data.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

abstract class BaseStorageRepository<T, R> {
    abstract suspend fun execute(param: T): R

    operator fun invoke(param: T): LiveData<Resource<R>> = liveData {
        emit(Resource.loading(param))
        try {
            val data = execute(param)
            // Only the loading state carries param; the later states default to Unit.
            emit(Resource.success(data))
        } catch (e: Throwable) {
            emit(Resource.error(e, -1))
        }
    }
}
