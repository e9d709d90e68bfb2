package com.gardania.phone.data.entities.response

/**
 * @desc 文件下载异常
 * @params [error]异常
 *         [sendId]消息ID
 */
data class DownloadError(val error: Throwable, val sendId: String)
