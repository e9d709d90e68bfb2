package com.gardania.phone.data.entities.response

/**
 * @param code Int 状态码
 * @param data ExtraData
 * @param msg String 返回消息
 */
data class UploadResponse(
    val code: Int,
    val data: ExtraData,
    val msg: String,
)
