package com.gardania.phone.ui.about

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.gardania.phone.App
import com.gardania.phone.R
import com.gardania.phone.StartApp
import com.gardania.phone.common.Keys
import com.gardania.phone.data.entities.response.UpdateResponse
import com.gardania.phone.data.file.FileClient
import com.gardania.phone.dialog.ApplicationUpdateDialog
import com.gardania.phone.dialog.ApplicationUpdateDialogForOld
import com.gardania.phone.utils.SharedPrefsUtils
import com.gardania.phone.utils.VersionUpdate
import com.gardania.phone.utils.gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Runs its own HTTPS server for app.example on 127.0.0.1:443 (the build's hosts file and
 * certificate), in place of stubs/server.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val server = MockWebServer()
    private val about = StartApp.launch() as FragmentActivity
    private val apk = ByteArray(20000) { it.toByte() }
    private val ranges = CopyOnWriteArrayList<String>()

    init {
        val password = "changeit".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream("target/tls/server.p12").use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(keys.keyManagers, null, null)
        server.useHttps(ssl.socketFactory, false)
        server.start(InetAddress.getByName("127.0.0.1"), 443)
    }

    @After
    fun stopServer() = server.shutdown()

    private fun updateJson(version: String) =
        """{"code":0,"msg":"ok","data":{"id":"1002","version":"$version","description":"修复已知问题",""" +
            """"link":"https://app.example/packages/gardania-$version.apk"}}"""

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun checkState(): String? =
        about.findViewById<TextView>(R.id.tvCheckState).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /** Taps "check for updates" and answers the state that the row ends in. */
    private fun checkForUpdates(): String? {
        about.findViewById<View>(R.id.rlCheckUpdate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { checkState() != "正在检查更新…" }
        return checkState()
    }

    @Test
    fun checkForUpdatesShowsLatestOrOpensDialogOrGivesUp() {
        server.enqueue(MockResponse().setBody(updateJson("1.0.0")).setHeadersDelay(1, TimeUnit.SECONDS))
        about.findViewById<View>(R.id.rlCheckUpdate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("正在检查更新…", checkState())
        waitFor { checkState() != "正在检查更新…" }
        assertEquals("已是最新版本", checkState())
        assertEquals("/version/getLatestPackage?deviceCode=34", server.takeRequest().path)

        server.enqueue(MockResponse().setBody("""{"code":500,"msg":"服务器错误"}"""))
        assertNull(checkForUpdates())

        server.enqueue(MockResponse().setBody(updateJson("2.0.0")))
        assertNull(checkForUpdates())
        val dialog = about.supportFragmentManager.findFragmentByTag("update") as ApplicationUpdateDialog
        assertEquals("版本：V2.0.0", dialog.requireView().findViewById<TextView>(R.id.tvVersion).text.toString())
        val stored = SharedPrefsUtils.getStringPreference(App.app, Keys.UPDATE_RESPONSE)
        assertEquals("2.0.0", gson.fromJson(stored, UpdateResponse::class.java).version)

        server.shutdown()
        assertNull(checkForUpdates())
    }

    @Test
    fun updateDownloadsResumesAfterFailureAndInstalls() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                if (path.startsWith("/version/getLatestPackage")) return MockResponse().setBody(updateJson("2.0.0"))
                if (path.startsWith("/version/add/downloads")) return MockResponse().setBody("""{"code":0,"data":1}""")
                val range = request.getHeader("Range") ?: return MockResponse().setBody(Buffer().write(apk))
                ranges += range
                // the first ranged request fails
                if (ranges.size == 1) return MockResponse().setResponseCode(500).setBody("error")
                val from = range.removePrefix("bytes=").removeSuffix("-").toInt()
                return MockResponse().setResponseCode(206).setBody(Buffer().write(apk, from, apk.size - from))
            }
        }
        checkForUpdates()
        val view = (about.supportFragmentManager.findFragmentByTag("update") as ApplicationUpdateDialog).requireView()
        val button = view.findViewById<TextView>(R.id.btnToUpdate)
        val file = File(about.cacheDir, "gardania_2.0.0.apk")
        file.writeBytes(apk.copyOf(5000)) // left by a download that broke off

        button.performClick()
        waitFor { ranges.size == 1 && !downloading() }
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        waitFor { ranges.size == 2 && !downloading() }
        assertEquals(listOf("bytes=5000-", "bytes=5000-"), ranges)
        assertArrayEquals(apk, file.readBytes())
        assertEquals("100%", view.findViewById<TextView>(R.id.tvProgress).text.toString())
        var request = server.takeRequest(5, TimeUnit.SECONDS)
        while (request != null && !request.path!!.startsWith("/version/add")) request = server.takeRequest(5, TimeUnit.SECONDS)
        assertEquals("/version/add/downloads?id=1002", request?.path)

        button.performClick()
        val install = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.gardania.phone.fileprovider/update/gardania_2.0.0.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        view.findViewById<View>(R.id.ivCloseDialog).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(about.supportFragmentManager.findFragmentByTag("update"))
    }

    /** FileClient downloads on a thread of its own. */
    private fun downloading() = Thread.getAllStackTraces().values.any { trace ->
        trace.any { it.className.startsWith(FileClient::class.java.name) }
    }

    /** Rotation keeps the dialog working; after the process is restored it closes. */
    @Test
    fun dialogOutlivesRotationAndClosesAfterProcessRestore() {
        repeat(2) { server.enqueue(MockResponse().setBody(Buffer().write(apk))) }
        server.enqueue(MockResponse().setBody("""{"code":0,"data":1}"""))
        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup()
        VersionUpdate.versionUpdate(controller.get(), gson.fromJson(
            """{"id":"1002","version":"2.0.0","link":"https://app.example/packages/gardania-2.0.0.apk"}""", UpdateResponse::class.java)) {}
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val view = controller.get().supportFragmentManager.findFragmentByTag("update")!!.requireView()
        assertEquals("版本：V2.0.0", view.findViewById<TextView>(R.id.tvVersion).text.toString())
        view.findViewById<View>(R.id.btnToUpdate).performClick()
        waitFor { server.requestCount == 3 && !downloading() }
        assertArrayEquals(apk, File(about.cacheDir, "gardania_2.0.0.apk").readBytes())

        val saved = Bundle().also { controller.saveInstanceState(it) }
        val restored = Robolectric.buildActivity(AboutActivity::class.java).setup(saved).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(restored.supportFragmentManager.findFragmentByTag("update"))
    }

    @Test
    fun plainActivityGetsTheOldDialogAndItsCloseIcon() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        VersionUpdate.versionUpdate(controller.get(), gson.fromJson("""{"version":"2.0.0"}""", UpdateResponse::class.java)) {}
        shadowOf(Looper.getMainLooper()).idle()
        val saved = Bundle().also { controller.saveInstanceState(it) }
        val restored = Robolectric.buildActivity(Activity::class.java).setup(saved).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(restored.fragmentManager.findFragmentByTag("update"))

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val dialog = activity.fragmentManager.findFragmentByTag("update") as ApplicationUpdateDialogForOld
        assertEquals("版本：V2.0.0", dialog.view!!.findViewById<TextView>(R.id.tvVersion).text.toString())
        dialog.view!!.findViewById<View>(R.id.ivCloseDialog).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.fragmentManager.findFragmentByTag("update"))
    }
}
