package com.gardania.phone.data.entities.response

import java.io.File

/**
 * @desc 文件下载成功返回
 * @params [sendId]消息ID
 *         [file]下载的文件
 */
data class DownloadSuccess(var file: File, val sendId: String)
