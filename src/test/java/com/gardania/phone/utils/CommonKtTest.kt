package com.gardania.phone.utils

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.gardania.phone.R
import com.gardania.phone.data.entities.response.ExtraData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ImagesProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply { if (uri.lastPathSegment == "1") addRow(arrayOf("/sdcard/DCIM/a.jpg")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonKtTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun fileTypesSizesAndUnreadCounts() {
        assertEquals(listOf(7, 1, 5, 4, 8), listOf("Report.PDF", "a.b.docx", "x.jpeg", "app.apk", "noext").map(::getFileType))
        assertEquals(listOf("1023B", "1.5KB", "5.0MB", "3.0GB"), listOf(1023L, 1536L, 5L shl 20, 3L shl 30).map { it.formatFileSize() })
        assertEquals(listOf("0", "", "99+", "99", "0"), listOf(null, "", "120", "99", "x").map(::getUnReadCount))
    }

    @Test
    fun sizedImageUrlsAndTargetIds() {
        assertEquals("a/b.jpg_100x200.jpg", getQuickImgUrl("a/b.jpg", 100, 200))
        assertEquals("a/b", getQuickImgUrl("a/b", 100, 200))
        assertEquals("a/b.jpg", getQuickImgUrl("a/b.jpg", -1, 200))
        assertNull(getQuickImgUrl(null, 1, 1))
        assertEquals(listOf("user", "room", "room"), listOf("single", "group", null).map { getTargetId(it, "room", "user") })
    }

    @Test
    fun jsonListsCopiesAndEmptyChecks() {
        val extra = ExtraData("a.txt", "/f/a.txt", 3, 0)
        assertEquals(listOf(extra, extra), jsonToList(gson.toJson(listOf(extra, extra)), ExtraData::class.java))
        val copy = extra.copyTo<ExtraData>()
        assertEquals(extra, copy)
        assertNotSame(extra, copy)
        assertEquals(listOf(true, true, true, false), listOf(null, "", emptyList<Int>(), " ").map(::isEmpty))
        var empty = false
        emptyCheck(listOf(1), empty = { empty = true })
        assertFalse(empty)
        emptyCheck("", empty = { empty = true })
        assertTrue(empty)
    }

    @Test
    fun toastsDropTheSameTextWithinTheirWindow() {
        toast("a")
        toast("a")
        toast("b")
        assertEquals(2, ShadowToast.shownToastCount())
        lastToastShowTime -= 2500
        toastErr("b")
        toast("b")
        assertEquals(3, ShadowToast.shownToastCount())
    }

    @Test
    fun emojiBitmapsAndImageFiles() {
        val emoji = ImageView(activity)
        loadEmojiToImageView(1, emoji)
        assertEquals(32, (emoji.drawable as BitmapDrawable).bitmap.width)
        assertEquals("\uD83D\uDE00", activity.codeToSurrogates("1F600"))

        val logo = drawableToBitmap(activity.resources.getDrawable(R.drawable.icon_app_logo_round))
        assertEquals(96 to 96, logo.width to logo.height)
        val wide = File(activity.cacheDir, "wide.png")
        wide.outputStream().use { Bitmap.createBitmap(640, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // twice the screen's 320 pixels: every second pixel
        assertEquals(320, activity.loadToBitMapNoOOM(wide).width)

        Robolectric.buildContentProvider(ImagesProvider::class.java).create("images.test")
        assertEquals(File("/sdcard/DCIM/a.jpg"), uriToImageFile(activity, Uri.parse("content://images.test/1")))
        assertNull(uriToImageFile(activity, Uri.parse("content://images.test/2")))
    }

    @Test
    fun keyboardMainLaunchAndLogs() {
        val input = EditText(activity)
        activity.setContentView(input)
        activity.showKeyBoard(input)
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        assertTrue(keyboard.isSoftInputVisible)
        activity.hideKeyboard()
        assertFalse(keyboard.isSoftInputVisible)

        var ran = false
        mainLaunch { ran = Looper.myLooper() == Looper.getMainLooper() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)

        logi("started")
        loge(null)
        assertEquals(listOf("started"), ShadowLog.getLogsForTag("航小慧").map { it.msg })
    }
}
