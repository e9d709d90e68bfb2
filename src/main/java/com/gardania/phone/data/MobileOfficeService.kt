/*
 * Retrofit suspend endpoints for version checks; their leading-slash paths resolve from the host
 * root and drop any base-URL path.
 */
package com.gardania.phone.data

import com.gardania.phone.data.entities.response.UpdateResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface MobileOfficeService {

    @GET("/version/getLatestPackage")
    suspend fun getLatestPackage(@Query("deviceCode")deviceCode:String) : BaseApiResponse<UpdateResponse>

    @GET("/version/add/downloads")
    suspend fun addVersionDownloadCount(@Query("id")id:String) : BaseApiResponse<Any>
}
