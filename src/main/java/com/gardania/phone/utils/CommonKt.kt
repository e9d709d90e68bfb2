/*
 * Shared top-level helpers for the app. They cover deep copies and JSON lists through one shared
 * Gson instance, routing of Resource results to loading, success and error callbacks, throttled
 * toasts, keyboard control, bitmap loading and conversion, and formatting of unread counts, file
 * sizes, file types and image URLs. The two toast functions share lastToastStr and
 * lastToastShowTime, so a repeat of the same text is dropped whichever function shows it.
 * switchResult reports errors through toast, so its messages are throttled the same way.
 */
package com.gardania.phone.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import com.gardania.phone.App
import com.gardania.phone.common.Config
import com.gardania.phone.data.base.ErrorResource
import com.gardania.phone.data.base.LoadingResource
import com.gardania.phone.data.base.Resource
import com.gardania.phone.data.base.SuccessResource
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

var lastToastShowTime = 0L
val gson = Gson()

@SuppressLint("SimpleDateFormat")
val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
@SuppressLint("SimpleDateFormat")
val dateFormat2 = SimpleDateFormat("yyyy-MM-dd")

/**
 * Deep copy by a JSON round trip: the receiver is serialised, then parsed into R. Fields match by
 * name, and the result shares no objects with the source.
 */
inline fun <reified R> Any.copyTo(): R {
    return gson.fromJson(gson.toJson(this), R::class.java)
}


/**
 * Each call builds a new MainScope and launches on it. The scope is not kept anywhere, so the job
 * cannot be cancelled through it.
 */
fun mainLaunch(exe: suspend () -> Unit) {
    MainScope().launch {
        exe()
    }
}

/**
 * Builds badge text. Null gives "0" and "" comes back unchanged. "150" gives "99+" and "12" gives
 * "12". Text that is not a number, such as "abc", prints the stack trace and gives "0".
 */
fun getUnReadCount(unReadCount: String?): String {
    return if (unReadCount == null) {
        "0"
    } else if (unReadCount == "") {
        unReadCount
    } else {
        try {
            var unread = Integer.parseInt(unReadCount)
            if (unread > 99) {
                "99+"
            } else {
                unReadCount
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "0"
        }
    }
}

/**
 * Picks the callback by the Resource subtype. When errorTip is true, an error shows the error's
 * message as a toast before error runs, or Config.COMMON_ERROR_MESSAGE when that message is null
 * or empty. Exceptions thrown inside any callback are caught and printed, not rethrown.
 */
fun <T : Any> Resource<T>.switchResult(
    errorTip: Boolean = true,
    loading: () -> Unit = {},
    success: (T) -> Unit = {},
    error: (ErrorResource) -> Unit = {}
) {
    try {
        when (this) {
            is LoadingResource -> {
                loading()
            }
            is ErrorResource -> {
                if (errorTip) {
                    val errorMsg = this.error.message
                    toast(if (errorMsg.isNullOrEmpty()) Config.COMMON_ERROR_MESSAGE else errorMsg)
                }
                error(this)
            }
            is SuccessResource<T> -> {
                success(this.data)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Uses the same rule as isEmpty. Null, a zero-length String and an empty Collection run empty.
 * Every other value runs notEmpty, including empty arrays and maps, since a Map is not a
 * Collection.
 */
fun emptyCheck(
    obj: Any?,
    empty: () -> Unit = {},
    notEmpty: () -> Unit = {}
) {
    when {
        obj == null -> empty()
        (obj is String && obj.length == 0) -> empty()
        (obj is Collection<*> && obj.size == 0) -> empty()
        else -> notEmpty()
    }
}

var lastToastStr = ""
fun toast(str: String?) {
    // The same text within 2000 ms of the last toast is skipped. Different text is always shown
    // and resets the timer.
    if (System.currentTimeMillis() - lastToastShowTime < 2000 && lastToastStr == str) {
        return
    }
    lastToastStr = str ?: ""
    lastToastShowTime = System.currentTimeMillis()
    str?.let {
        Toast.makeText(App.app.applicationContext, it, Toast.LENGTH_SHORT).show()
    }
}

fun toastErr(str: String?) {
    // Same as toast but with a 3000 ms window. Because the state is shared, toast("x") followed by
    // toastErr("x") within three seconds shows only once.
    if (System.currentTimeMillis() - lastToastShowTime < 3000 && lastToastStr == str) {
        return
    }
    lastToastStr = str ?: ""
    lastToastShowTime = System.currentTimeMillis()
    str?.let {
        Toast.makeText(App.app.applicationContext, it, Toast.LENGTH_SHORT).show()
    }

}

fun Activity.hideKeyboard() {
    // The nullable cast turns a missing service into a no-op. The decor view's token hides the
    // keyboard whichever view holds focus.
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun Activity.showKeyBoard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first so the input method attaches to this view.
    view.requestFocus()
    inputMethodManager.showSoftInput(view, 0)
}


var emojiLock = Object()
/**
 * Decodes asset emoji/emo<i>.png into the view. The lock runs one load at a time across all
 * callers, and a missing asset makes open throw.
 */
fun loadEmojiToImageView(i: Int, iv: ImageView) {
    synchronized(emojiLock) {
        val context = iv.context
        val assetManager = context.resources.assets
        val ims = assetManager.open("emoji/emo$i.png")
        iv.setImageBitmap(BitmapFactory.decodeStream(ims))
        ims.close()
    }
}

fun isEmpty(obj: Any?): Boolean {
    if (obj == null) {
        return true
    }
    if (obj is String && obj.length == 0) {
        return true
    }
    if (obj is Collection<*> && obj.size == 0) {
        return true
    }
    return false
}

/**
 * Decodes in two passes. The first reads bounds only, then the sample size is the image width
 * divided by the screen width in integers. A 4000 px wide image on a 1080 px screen gives 3.
 */
fun Context.loadToBitMapNoOOM(file: File): Bitmap {
    var options = getBitMapSize(file)
    options.inSampleSize = options.outWidth / getWindowSize(this).widthPixels
    options.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(file.path, options)
}

/**
 * With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating pixels.
 */
fun Context.getBitMapSize(file: File): BitmapFactory.Options {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(file.path, options)
    return options
}

@Suppress("DEPRECATION")
fun getWindowSize(context: Context): DisplayMetrics {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics
}

fun getFileType(path: String): Int {
    // The extension is the text after the last dot, in lowercase. "Report.PDF" maps to
    // FILE_TYPE_PDF, and a path with no dot is matched whole.
    return when (path.split(".")[path.split(".").lastIndex].toLowerCase()) {
        "jpg", "png", "jpeg", "gif", "bmp" -> Config.FILE_TYPE_IMAGE
        "doc", "docx", "wps" -> Config.FILE_TYPE_WORD
        "xls", "xlsx", "et" -> Config.FILE_TYPE_EXCEL
        "ppt", "pptx", "dps" -> Config.FILE_TYPE_PPT
        "pdf" -> Config.FILE_TYPE_PDF
        "mp3", "m4a", "mp4" -> Config.FILE_TYPE_VIDEO
        "apk" -> Config.FILE_TYPE_APK
        "txt" -> Config.FILE_TYPE_TXT
        else -> Config.FILE_TYPE_OTHER
    }
}

fun Context.codeToSurrogates(str: String): String {
    // Parses the text as a hexadecimal code point, so "1F600" becomes 128512. Character.toChars
    // returns two UTF-16 chars for values above the 16-bit range.
    val result = str.toInt(16)
    val chars = Character.toChars(result)
    return String(chars)
}


/**
 * Single conversations are keyed by userName. Group, null and any other type use roomId.
 */
fun getTargetId(targetType: String?, roomId: String, userName: String): String {
    return when (targetType) {
        Config.CONVERSATION_TYPE_SINGLE -> userName
        Config.CONVERSATION_TYPE_GROUP -> roomId
        else -> roomId
    }
}

/**
 * Reads the DATA column of the first row. The result is null when the query returns no cursor, no
 * rows, or a null value.
 */
fun uriToImageFile(context: Context, uri: Uri): File? {
    val data = arrayOf(MediaStore.Images.Media.DATA)
    //resolver
    val resolver = context.contentResolver
    val cursor = resolver.query(uri, data, null, null, null)

    var path: String? = null
    if (cursor != null) {
        if (cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndex(data[0])
            path = cursor.getString(columnIndex)
        }
        cursor.close()
    }
    return path?.let { File(it) }
}

/**
 * The input must parse as a JSON array, or asJsonArray throws. Each element is converted to cls
 * with the shared gson.
 */
fun <T> jsonToList(json: String?, cls: Class<T>?): List<T> {
    val mList = ArrayList<T>()
    val array = JsonParser().parse(json).asJsonArray
    for (elem in array) {
        mList.add(gson.fromJson(elem, cls))
    }
    return mList
}

/**
 * A null or empty URL, or a width or height of zero or less, returns avatarUrl unchanged.
 */
fun getQuickImgUrl(avatarUrl: String?, width: Int, height: Int): String? {
    if(avatarUrl != null && avatarUrl.isNotEmpty() && width > 0 && height > 0) {
        val suffix = try {
            // The suffix is the extension with its dot, taken only when the last dot comes after
            // the last slash.
            avatarUrl.substring(avatarUrl.lastIndexOf('.').takeIf { it > avatarUrl.lastIndexOf('/') } ?: -1)
        } catch (e: Exception) {
            e.printStackTrace()
            return avatarUrl
        }
        return try {
            // "a/b.jpg" at 100 by 200 becomes "a/b.jpg_100x200.jpg". With no dot after the last
            // slash, substring(-1) throws and the URL comes back unchanged.
            avatarUrl + "_" + width + "x" + height + suffix
        } catch (e: Exception) {
            e.printStackTrace()
            suffix
        }
    } else {
        return avatarUrl
    }
}

/**
 * Uses binary units: 500 gives "500B", 1536 gives "1.5KB" and 5242880 gives "5.0MB". String.format
 * follows the default locale, so the decimal mark may be a comma.
 */
fun Long.formatFileSize():String {
    fun formatSize(size: Double, unit: String): String {
        return String.format("%.1f", size) + unit
    }
    if(this< 1024){
        return this.toString()+"B"
    }else if(this>=1024 && this<1024*1024){
        val size = this.toDouble() / 1024
        return formatSize(size, "KB")
    }else if(this>=1024*1024 && this<1024*1024*1024){
        val size = this.toDouble() / (1024*1024)
        return formatSize(size, "MB")
    }
    val size = this.toDouble() / (1024 * 1024 * 1024)
    return formatSize(size, "GB")
}

/**
 * The bitmap takes the drawable's intrinsic size. RGB_565 is used only when the drawable reports
 * OPAQUE, and ARGB_8888 otherwise keeps alpha. setBounds comes before draw so the drawing fills
 * the whole canvas.
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    val width = drawable.intrinsicWidth
    val height = drawable.intrinsicHeight
    val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
    val bitmap = Bitmap.createBitmap(width, height, config)

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, width, height)
    drawable.draw(canvas)
    return bitmap
}
