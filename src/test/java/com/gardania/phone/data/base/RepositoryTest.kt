package com.gardania.phone.data.base

import android.os.Looper
import androidx.lifecycle.LiveData
import com.gardania.phone.data.BaseApiResponse
import com.gardania.phone.data.exception.MOException
import com.gardania.phone.utils.switchResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private fun <R> api(result: () -> BaseApiResponse<R>) = object : BaseApiRepository<String, R>() {
        override suspend fun execute(param: String) = result()
    }

    private fun <R> states(data: LiveData<Resource<R>>): List<Resource<R>> {
        val states = mutableListOf<Resource<R>>()
        data.observeForever { states += it }
        shadowOf(Looper.getMainLooper()).idle()
        return states
    }

    @Test
    fun apiRepositoryEmitsLoadingThenSuccessOrMappedError() {
        val ok = states(api { BaseApiResponse(0, "data") }("p"))
        assertTrue(ok[0] is LoadingResource && ok[0].param == "p")
        assertEquals("data" to "p", (ok[1] as SuccessResource).let { it.data to it.param })

        val coded = states(api { BaseApiResponse(7, "", null) }("p"))[1] as ErrorResource
        assertEquals(7 to "未知错误，请联系管理员", coded.code to coded.error.message)

        fun thrown(e: Throwable) = (states(api<String> { throw e }("p"))[1] as ErrorResource)
            .let { it.code to (it.error as MOException).code }
        assertEquals(-1 to ErrorCode.CODE_NETWORK_NOT_CONNECTED, thrown(SocketTimeoutException()))
        assertEquals(-1 to ErrorCode.CODE_REQUEST_TIMED_OUT, thrown(ConnectException()))
        assertEquals(-1 to ErrorCode.CODE_UNKNOWN_EXCEPTION, thrown(IllegalStateException()))
    }

    @Test
    fun storageRepositoryEmitsLoadingThenDataOrTheThrowable() {
        val failure = IllegalStateException("disk")
        val repository = object : BaseStorageRepository<Boolean, String>() {
            override suspend fun execute(param: Boolean) = if (param) "stored" else throw failure
        }
        val ok = states(repository(true))
        assertTrue(ok[0] is LoadingResource)
        assertEquals("stored", (ok[1] as SuccessResource).data)
        val error = states(repository(false))[1] as ErrorResource
        assertSame(failure, error.error)
        assertEquals(-1, error.code)
    }

    @Test
    fun switchResultDispatchesEachStateAndToastsErrors() {
        val seen = mutableListOf<Any>()
        Resource.loading<String>().switchResult(loading = { seen += "loading" })
        Resource.success("data").switchResult(success = { seen += it })
        Resource.error<String>(MOException(5, "服务器错误"), 5).switchResult(error = { seen += it.code })
        assertEquals(listOf("loading", "data", 5), seen)
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast())
        Resource.error<String>(RuntimeException(), -1).switchResult()
        assertEquals("未知错误，请联系管理员", ShadowToast.getTextOfLatestToast())
    }
}
