package com.gardania.phone.dataadapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MOBindingAdapterTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Waits for Glide to put a bitmap of the given colour at the centre; answers that bitmap. */
    private fun loaded(view: ImageView, centre: Int): Bitmap {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val bitmap = (view.drawable as? BitmapDrawable)?.bitmap
            if (bitmap != null && bitmap.getPixel(bitmap.width / 2, bitmap.height / 2) == centre) return bitmap
            assertTrue("no image loaded", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun imageView() = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(20, 20) }

    @Test
    fun adaptersLoadTheSizedUrlCroppedRoundOrCircleAndFallBackToTheErrorImage() {
        val source = File(app.cacheDir, "photo.png")
        // the adapters ask for the URL sized to the view: photo.png_20x20.png
        File(app.cacheDir, "photo.png_20x20.png").outputStream().use {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val round = imageView()
        roundImgUrl(round, source.path)
        val rounded = loaded(round, Color.RED)
        assertEquals(20 to 20, rounded.width to rounded.height)
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)))
        assertEquals(255, Color.alpha(rounded.getPixel(5, 0)))

        val avatar = imageView()
        circleImgUrl(avatar, source.path)
        val circle = loaded(avatar, Color.RED)
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)))

        loaded(imageView().also { imgUrl(it, File(app.cacheDir, "missing.png").path) }, Color.rgb(229, 115, 115))
    }
}
