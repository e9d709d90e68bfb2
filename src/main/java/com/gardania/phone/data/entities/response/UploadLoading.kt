package com.gardania.phone.data.entities.response

/**
 * 上传中
 * @param progress Double 进度
 * @param sendId String 消息标识
 */
data class UploadLoading(
    val progress: Double,
    val sendId: String,
)
