/*
 * Typed get and set helpers over the app's default SharedPreferences, so each key read or written
 * here shares one store with DeviceUtil's cached id. Getters return the caller's default when the
 * key is absent or the preferences object is null. Setters and removeByKey write through an editor
 * and commit synchronously, returning the commit result, or false when no preferences object is
 * available.
 */
package com.gardania.phone.utils

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils

object SharedPrefsUtils {

    /**
     * 获取string类型的配置值
     *
     * @return Null 或者 配置值
     */
    fun getStringPreference(context: Context, key: String): String? {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // An absent key yields null rather than a default, so callers such as getDeviceId must
        // handle null themselves.
        return sp?.getString(key, null)
    }

    /**
     * 设置string类型的配置值
     *
     * @return 是否成功
     */
    fun setStringPreference(context: Context, key: String, value: String): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Only this setter refuses an empty key, returning false without writing; the other
        // setters pass any key through.
        if (sp != null && !TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor.putString(key, value)
            // commit() writes to storage before returning, so the Boolean reflects whether the
            // value was persisted, and a caller on the main thread waits for the disk write.
            return editor.commit()
        }
        return false
    }

    /**
     * 获取float类型的配置值
     *
     * @return 配置值，不存在时返回defaultValue
     */
    fun getFloatPreference(
        context: Context,
        key: String,
        defaultValue: Float
    ): Float {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // The elvis fallback covers only a null preferences object; an absent key is already
        // handled by getFloat's default argument.
        return sp?.getFloat(key, defaultValue) ?: defaultValue
    }

    /**
     * 设置float类型的配置值
     *
     * @return 是否成功
     */
    fun setFloatPreference(
        context: Context,
        key: String,
        value: Float
    ): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        if (sp != null) {
            val editor = sp.edit()
            editor.putFloat(key, value)
            return editor.commit()
        }
        return false
    }

    /**
     * 获取long类型的配置值
     *
     * @return 配置值，不存在时返回defaultValue
     */
    fun getLongPreference(context: Context, key: String, defaultValue: Long): Long {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        return sp?.getLong(key, defaultValue) ?: defaultValue
    }

    /**
     * 设置long类型的配置值
     */
    fun setLongPreference(context: Context, key: String, value: Long): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        if (sp != null) {
            val editor = sp.edit()
            editor.putLong(key, value)
            return editor.commit()
        }
        return false
    }

    /**
     * 根据key清除当前配置
     */
    fun removeByKey(context: Context, key: String): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        if (sp != null) {
            val editor = sp.edit()
            // Once removed, the typed getters return their default and getStringPreference returns
            // null for this key.
            editor.remove(key)
            return editor.commit()
        }
        return false
    }

    /**
     * 获取当前的所有键值对
     */
    fun getAll(context: Context): Map<String, *> {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Values keep the type they were stored with, so entries from every setter here, including
        // the cached device id, come back together in one map.
        return sp.all
    }


    /**
     * 获取int类型配置值
     */
    fun getIntegerPreference(context: Context, key: String, defaultValue: Int): Int {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // A key stored under another type, say a Long written by setLongPreference, makes getInt
        // throw ClassCastException instead of returning defaultValue.
        return sp?.getInt(key, defaultValue) ?: defaultValue
    }

    /**
     * 设置int类型配置值
     */
    fun setIntegerPreference(context: Context, key: String, value: Int): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        if (sp != null) {
            val editor = sp.edit()
            editor.putInt(key, value)
            return editor.commit()
        }
        return false
    }


    /**
     * 获取boolean类型配置值
     */
    fun getBooleanPreference(context: Context, key: String, defaultValue: Boolean): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        return sp?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /**
     * 设置boolean类型配置值
     */
    fun setBooleanPreference(context: Context, key: String, value: Boolean): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        if (sp != null) {
            val editor = sp.edit()
            editor.putBoolean(key, value)
            return editor.commit()
        }
        return false
    }

}
