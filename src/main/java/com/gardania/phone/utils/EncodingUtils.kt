package com.gardania.phone.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 二维码生成
 */
object EncodingUtils {

    /**
     * A black-on-white QR code of content at the given size. Level H keeps it readable with the
     * logo, scaled to a fifth of the width, drawn over its centre.
     */
    fun createQRCode(content: String, widthPix: Int, heightPix: Int, logo: Bitmap?): Bitmap {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints)
        val pixels = IntArray(widthPix * heightPix) {
            if (matrix.get(it % widthPix, it / widthPix)) Color.BLACK else Color.WHITE
        }
        val bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
        if (logo != null) {
            val scale = widthPix / 5f / logo.width
            val canvas = Canvas(bitmap)
            canvas.scale(scale, scale, widthPix / 2f, heightPix / 2f)
            canvas.drawBitmap(logo, (widthPix - logo.width) / 2f, (heightPix - logo.height) / 2f, null)
        }
        return bitmap
    }
}
