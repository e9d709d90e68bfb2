/*
 * Common reply envelope: status code, typed payload, optional message.
 */
package com.gardania.phone.data

data class BaseApiResponse<T>(
    val code:Int,
    val data:T,
    val msg:String? = null
    )
