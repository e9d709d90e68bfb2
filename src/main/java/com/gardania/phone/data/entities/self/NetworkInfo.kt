package com.gardania.phone.data.entities.self

/**
 *
 * @param isOk Boolean 网络是否通常
 */
data class NetworkInfo(
    val isOk: Boolean
)
