package com.gardania.phone.data.entities.response

/**
 * @desc 文件上传异常
 * @params [error]异常
 *         [sendId]消息ID
 */
data class UploadError(val error: Throwable, val sendId: String)
