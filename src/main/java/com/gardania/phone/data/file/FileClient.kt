/*
 * Downloads a URL into a local file on a background thread, resuming from the bytes the file
 * already holds. fileDownload2 first makes a plain request through getConnection to learn the
 * total content length. If the local file is already that long, it reports success at once.
 * Otherwise it opens a second request with a Range header starting at the current file size and
 * appends the body. Results reach the caller only through the success, failed and progress
 * callbacks, which all run on the worker thread.
 */
package com.gardania.phone.data.file

import com.gardania.phone.App
import com.gardania.phone.common.Keys
import com.gardania.phone.data.entities.response.DownloadError
import com.gardania.phone.data.entities.response.DownloadSuccess
import com.gardania.phone.data.entities.response.UploadLoading
import com.gardania.phone.utils.SharedPrefsUtils

import java.io.BufferedInputStream
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

object FileClient {

    const val uploadUrl = "https://upload.example/apistore/upload"

    fun fileDownload2(
        savePath: String,
        url: String,
        sendId: String,
        success: (DownloadSuccess) -> Unit = {},
        failed: (DownloadError) -> Unit = {},
        progress: (UploadLoading) -> Unit = {}
    ) {
        var bis: BufferedInputStream? = null
        // All download work runs in this thread, so fileDownload2 returns as soon as it is
        // started.
        val progressThread = Thread {
            var raf: RandomAccessFile? = null
            try {
                // 建立网络链接
                val httpURLConnection = getConnection(url, savePath, false)
                httpURLConnection.connect()
                val fileLength = httpURLConnection.contentLength
                httpURLConnection.disconnect()
                //支持断点续传
                val file = File(savePath)
                if (!file.exists()) {
                    file.createNewFile()
                }
                //rwd 读、写内容；更新文件内容的每个改变都写入设备
                raf = RandomAccessFile(file, "rwd")
                // Seeking to the end makes every write below append after the bytes already on
                // disk, which matches what the Range request returns.
                raf.seek(file.length())
                // For example, a 5000-byte resource with 5000 bytes already saved reports success
                // without a second request.
                if (fileLength.toLong() == file.length()) {
                    //已经下载完了
                    success(DownloadSuccess(file, sendId))
                } else {
                    // 缓冲整个流，设置缓冲区大小
                    var hasReadLength: Long = file.length()
                    val buffer = ByteArray(1024)
                    // Passing true adds "Range: bytes=<current file size>-", so only the missing
                    // tail is fetched.
                    bis = BufferedInputStream(
                        getConnection(url, savePath, true).inputStream
                    )
                    var len = (bis ?: throw RuntimeException("获取文件失败")).read(buffer)
                    val fileLengthTotal = fileLength.toDouble()
                    hasReadLength += len
                    // For example, 2000 of 5000 bytes on disk gives 0.4; coerceAtMost keeps the
                    // value at or below 1.0.
                    var progressTemp = (file.length() * 1.0 / fileLengthTotal).coerceAtMost(1.0)
                    progress(
                        UploadLoading(
                            progressTemp, sendId
                        )
                    )
                    while (len != -1) {
                        raf.write(buffer, 0, len)
                        len = (bis ?: throw RuntimeException("获取文件失败")).read(buffer)
                        // read returns -1 at end of stream, so 0 is added instead to keep the byte
                        // count unchanged.
                        hasReadLength += if (len != -1) {
                            len
                        } else {
                            0
                        }
                        // For example, hasReadLength 3000 against a total of 5000 reports 0.6.
                        progressTemp =
                            (hasReadLength * 1.0 / fileLengthTotal).coerceAtMost(1.0)
                        progress(
                            UploadLoading(
                                progressTemp, sendId
                            )
                        )
                    }
                    success(DownloadSuccess(file, sendId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception, from the network or the file, is reported as the same generic
                // DownloadError; the cause is only printed.
                failed(
                    DownloadError(
                        RuntimeException("文件下载失败，请重试"), sendId
                    )
                )
            } finally {
                // The stream and the file are closed whether the download succeeded or failed.
                try {
                    raf?.close()
                    if (bis != null) {
                        bis!!.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        progressThread.start()
    }

    private fun getConnection(
        url: String, savePath: String, cutDownload: Boolean = true
    ): HttpURLConnection {
        val urlLocal = URL(url)
        val httpURLConnection: HttpURLConnection = urlLocal.openConnection() as HttpURLConnection
        // Only the connect timeout is set here, at 1000 ms.
        httpURLConnection.connectTimeout = 1000
        httpURLConnection.requestMethod = "GET"
        httpURLConnection.setRequestProperty(
            "Accept",
            "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*"
        )

        SharedPrefsUtils.getStringPreference(App.app.applicationContext, Keys.USER_KEY)
        val file = File(savePath)
        // The Range header is added only when resuming an existing file, so the length probe
        // always asks for the whole resource.
        if (file.exists() && cutDownload) {
            //服务器url需支持Range请求
            httpURLConnection.setRequestProperty("Range", "bytes=" + file.length() + "-")
        }
        httpURLConnection.setRequestProperty("Accept-Language", "zh-CN")
        httpURLConnection.setRequestProperty("Referer", url)
        httpURLConnection.setRequestProperty("Charset", "UTF-8")

        httpURLConnection.setRequestProperty(
            "User-Agent",
            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729; Android;)"
        )

        httpURLConnection.setRequestProperty("Connection", "Keep-Alive")
        // Asking for no compression keeps contentLength and the counted bytes equal to the bytes
        // written to disk.
        httpURLConnection.setRequestProperty("Accept-Encoding", "identity")
        return httpURLConnection
    }
}
