/*
 * Negative client-side error codes; BaseApiRepository places the first three in the MOException it
 * builds for thrown exceptions.
 */
package com.gardania.phone.data.base

object ErrorCode {
    /**
     * 网络请求中的异常，网络不可用等
     */
    const val CODE_NETWORK_NOT_CONNECTED: Int = -10001
    /**
     * 请求超时，连接失败等
     */
    const val CODE_REQUEST_TIMED_OUT: Int = -10002
    /**
     *  未知异常
     */
    const val CODE_UNKNOWN_EXCEPTION = -10003

    /**
     * 修改密码异常
     */
    const val CHANGE_PASSWORD_EXCEPTION = -10004

    /**
     * 文件下载异常
     */
    const val FILE_DOWNLOAD_EXCEPTION = -10005
}
