/*
 * Five wrappers over android.util.Log; each drops a null message and writes any other at info
 * level under the same fixed tag.
 */
package com.gardania.phone.utils

import android.util.Log

fun logv(str: String?) {
    if (null == str)
        return
    Log.i("航小慧", str)
}

fun logd(str: String?) {
    if (null == str)
        return
    Log.i("航小慧", str)
}

fun logi(str: String?) {
    if (null == str)
        return
    Log.i("航小慧", str)
}

fun loge(str: String?) {
    if (null == str)
        return
    Log.i("航小慧", str)
}

fun logw(str: String?) {
    if (null == str)
        return
    Log.i("航小慧", str)
}
