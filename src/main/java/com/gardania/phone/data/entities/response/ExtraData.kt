package com.gardania.phone.data.entities.response

/**
 * @desc 扩展参数
 * @name ExtraData
 * @property [fileName] 文件名
 * @property [filePath] 文件路径
 * @property [fileSize] 文件大小
 * @property [voiceTime] 录音时长
 * @property [imageWidth] 图片宽
 * @property [imageHeight] 图片高
 */
data class ExtraData(
    val fileName: String, // 文件名
    val filePath: String, // 文件路径
    val fileSize: Long, // 文件大小
    var voiceTime: Long, // 录音时长
    var imageWidth: Int? = 0, // 图片宽
    var imageHeight: Int? = 0 // 图片高
)
