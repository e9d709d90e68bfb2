/*
 * Base of the three request states, each holding the triggering param (Unit by default).
 */
package com.gardania.phone.data.base

open class Resource<T>(val param: Any? = Unit) {
    companion object {
        fun <T> success(res: T, param: Any? = Unit): Resource<T> = SuccessResource(res, param)

        /**
         * Unchecked cast: ErrorResource is a Resource<Any?>, so any T is accepted.
         */
        fun <T> error(throwable: Throwable, code: Int, param: Any? = Unit) =
            ErrorResource(throwable, code, param) as Resource<T>

        fun <T> loading(param: Any? = Unit) = LoadingResource(0.0, param) as Resource<T>
    }
}
