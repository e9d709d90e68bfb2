/*
 * Returns a device identifier, cached in default preferences under Config.KEY_DEVICE_ID after the
 * first read of ANDROID_ID, along with the model and brand from Build.
 */
package com.gardania.phone.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.gardania.phone.common.Config

object DeviceUtil {

    fun getDeviceId(context: Context): String? {
        var deviceId: String? = SharedPrefsUtils.getStringPreference(context, Config.KEY_DEVICE_ID)
        // A null or empty cached value counts as missing, so ANDROID_ID is read and stored again.
        if (deviceId == null || deviceId.length <= 0) {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            SharedPrefsUtils.setStringPreference(context, Config.KEY_DEVICE_ID, androidId)
            deviceId = androidId
        }
        return deviceId
    }


    val systemModel: String
        get() = Build.MODEL

    val deviceBrand: String
        get() = Build.BRAND
}
