package com.gardania.phone.data.entities.response

/**
 * 上传成功
 * @param data UploadResponse 返回数据
 * @param sendId String 消息标识
 */
data class UploadSuccess(
    var data: UploadResponse,
    val sendId: String,
)
