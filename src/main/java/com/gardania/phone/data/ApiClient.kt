/*
 * Builds the single MobileOfficeService, lazily, the first time service is accessed. Each request
 * goes through OkHttp with 3-second connect, call, read and write timeouts and a body-level
 * logger. It then passes a custom interceptor that reads the stored USER_KEY value, rebuilds the
 * request from the original and proceeds.
 */
package com.gardania.phone.data

import android.text.TextUtils
import com.gardania.phone.App
import com.gardania.phone.common.Config
import com.gardania.phone.common.Keys
import com.gardania.phone.utils.SharedPrefsUtils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Kotlin's default lazy is synchronized, so create() runs only once even under concurrent
     * first access.
     */
    val service: MobileOfficeService by lazy { create() }

    private fun create(): MobileOfficeService {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs the headers and full bodies of every request and response.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(3,TimeUnit.SECONDS)
            .callTimeout(3,TimeUnit.SECONDS)
            .readTimeout(3,TimeUnit.SECONDS)
            .writeTimeout(3,TimeUnit.SECONDS)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    // Read on each request, so a value saved later is seen without rebuilding the
                    // client.
                    val token = SharedPrefsUtils.getStringPreference(
                        App.app.applicationContext, Keys.USER_KEY
                    )
                    val builder: Request.Builder = originalRequest.newBuilder()
                    if (TextUtils.isEmpty(token)){
                    } else {
                    }
                    val request = builder.build()
                    return chain.proceed(request)
                }
            })
            .build()
        val retrofit = Retrofit.Builder()
            .client(httpClient)
            .baseUrl(Config.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(MobileOfficeService::class.java)
    }
}
