package com.gardania.phone.ui.about

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.gardania.phone.App
import com.gardania.phone.R
import com.gardania.phone.StartApp
import com.gardania.phone.common.Keys
import com.gardania.phone.utils.SharedPrefsUtils
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutActivityTest {
    private val about = StartApp.launch()

    @Test
    fun launcherOpensAboutAndBackClosesIt() {
        assertTrue(about is AboutActivity)
        about.findViewById<android.view.View>(R.id.flCdBack).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun fiveQuickLogoTapsToggleTheConsole() {
        fun taps(count: Int): Boolean {
            repeat(count) { about.findViewById<ImageView>(R.id.ivAboutLogo).performClick() }
            Thread.sleep(600) // the code times taps with System.currentTimeMillis
            return SharedPrefsUtils.getBooleanPreference(App.app, Keys.OPEN_CONSOLE, false)
        }
        assertFalse(taps(4))
        assertTrue(taps(5))
        assertEquals("您已打开VConsole控制台，请重启App后生效", ShadowToast.getTextOfLatestToast())
        assertTrue(taps(4))
        assertFalse(taps(7))
    }

    @Test
    fun recommendShowsQrCodeOfStoredOrFixedPage() {
        assertEquals("https://download.example/backend/publish/app_publish.html", recommendQrText())
        SharedPrefsUtils.setStringPreference(App.app, Keys.UPDATE_RESPONSE, """{"downloadPageUrl":"https://app.example/d/2.0.0"}""")
        assertEquals("https://app.example/d/2.0.0", recommendQrText())
        SharedPrefsUtils.setStringPreference(App.app, Keys.UPDATE_RESPONSE, """{"downloadPageUrl":""}""")
        assertEquals("https://download.example/backend/publish/app_publish.html", recommendQrText())
    }

    private fun recommendQrText(): String {
        about.findViewById<android.view.View>(R.id.rlRecommend).performClick()
        val intent = shadowOf(about).nextStartedActivity
        val page = Robolectric.buildActivity(RecommendActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val qr = (page.findViewById<ImageView>(R.id.imageView28).drawable as BitmapDrawable).bitmap
        page.findViewById<android.view.View>(R.id.flCdBack).performClick()
        assertTrue(page.isFinishing)
        return decode(qr)
    }

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
