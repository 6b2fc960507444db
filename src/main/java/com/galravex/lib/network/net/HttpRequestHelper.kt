/*
 * Owns the single worker thread and the blocking POST used by the SDK's requests and event
 * uploads. The executor runs one task at a time in submission order, which lets GmDatabaseHelper
 * and StatisConstant share state without locks. init must run before execute.
 */
package com.galravex.lib.network.net

import com.galravex.lib.constant.SDKConstant
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object HttpRequestHelper {
    private var executor: ExecutorService? = null

    /** Makes the SDK's one worker thread: requests, the event store and its sending run on it in turn. */
    fun init() {
        // Repeat calls keep the first executor.
        if (executor == null) executor = Executors.newSingleThreadExecutor()
    }

    fun execute(task: Runnable) {
        // Throws if init has not run, because of the !!.
        executor!!.execute(task)
    }

    /** Posts [body] as JSON with the SDK's user agent; returns the HTTP status and the answer's text. */
    fun postJson(url: String, body: String, headers: Map<String, String> = emptyMap()): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Ten seconds each for connect and read. A timeout reaches the caller as a
            // SocketTimeoutException, which is an IOException.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("User-Agent", SDKConstant.USER_AGENT)
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // For status 400 and above the body is in errorStream. It can be null, which gives
            // empty text.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            // Runs on every path, including after the return, so the connection is always
            // released.
            connection.disconnect()
        }
    }
}
