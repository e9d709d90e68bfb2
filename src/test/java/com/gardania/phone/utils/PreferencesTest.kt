package com.gardania.phone.utils

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun typedPreferencesAreKeptUntilRemoved() {
        assertTrue(SharedPrefsUtils.setStringPreference(context, "s", "text"))
        assertFalse(SharedPrefsUtils.setStringPreference(context, "", "text"))
        SharedPrefsUtils.setIntegerPreference(context, "i", 3)
        SharedPrefsUtils.setLongPreference(context, "l", 4L)
        SharedPrefsUtils.setFloatPreference(context, "f", 1.5f)
        SharedPrefsUtils.setBooleanPreference(context, "b", true)
        assertEquals(mapOf("s" to "text", "i" to 3, "l" to 4L, "f" to 1.5f, "b" to true), SharedPrefsUtils.getAll(context))
        assertEquals(3, SharedPrefsUtils.getIntegerPreference(context, "i", 0))
        assertEquals(4L, SharedPrefsUtils.getLongPreference(context, "l", 0))
        assertEquals(1.5f, SharedPrefsUtils.getFloatPreference(context, "f", 0f))
        assertTrue(SharedPrefsUtils.getBooleanPreference(context, "b", false))

        assertTrue(SharedPrefsUtils.removeByKey(context, "s"))
        assertNull(SharedPrefsUtils.getStringPreference(context, "s"))
        assertEquals(9, SharedPrefsUtils.getIntegerPreference(context, "missing", 9))
    }

    @Test
    fun deviceIdKeepsTheFirstAndroidIdRead() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "first")
        assertEquals("first", DeviceUtil.getDeviceId(context))
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "second")
        assertEquals("first", DeviceUtil.getDeviceId(context))
    }
}
