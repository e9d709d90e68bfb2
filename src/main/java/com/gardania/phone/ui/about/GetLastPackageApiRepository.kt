/*
 * Repository for the latest installable package. It fetches it through the shared API service and
 * returns the response unchanged.
 */
package com.gardania.phone.ui.about

import com.gardania.phone.data.ApiClient
import com.gardania.phone.data.BaseApiResponse
import com.gardania.phone.data.base.BaseApiRepository
import com.gardania.phone.data.entities.response.UpdateResponse

/**
 *  获取最新安装包
 */
class GetLastPackageApiRepository : BaseApiRepository<Unit,UpdateResponse>(){

    override suspend fun execute(param: Unit): BaseApiResponse<UpdateResponse> {
        // The Unit parameter is ignored, and the same fixed identifier "34" is sent on every call.
        return ApiClient.service.getLatestPackage("34")
    }

}
