package com.gardania.phone.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceUtil {

    fun getDeviceId(context: Context): String? {
        var deviceId: String? = SharedPrefsUtils.getStringPreference(context, "key_device_id")
        // A missing or empty cached id is replaced by ANDROID_ID and stored, so later calls return
        // the cached value.
        if (deviceId == null || deviceId.length <= 0) {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            SharedPrefsUtils.setStringPreference(context, "key_device_id", androidId)
            deviceId = androidId
        }
        return deviceId
    }


    val systemModel: String
        get() = Build.MODEL

    val deviceBrand: String
        get() = Build.BRAND
}
