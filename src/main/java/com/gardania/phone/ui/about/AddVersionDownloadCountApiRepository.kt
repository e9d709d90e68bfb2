/*
 * Wraps the service call that adds to an APK's download count, passing the string parameter
 * straight through and returning the untyped response.
 */
package com.gardania.phone.ui.about

import com.gardania.phone.data.ApiClient
import com.gardania.phone.data.BaseApiResponse
import com.gardania.phone.data.base.BaseApiRepository

/**
 * 添加apk下载次数接口
 */
class AddVersionDownloadCountApiRepository  : BaseApiRepository<String,Any>() {
    override suspend fun execute(param: String): BaseApiResponse<Any> {
       return ApiClient.service.addVersionDownloadCount(param)
    }
}
