/*
 * Gives tests one object that starts AuthServer and LogServer, sends the SDK's authentication to
 * AuthServer, and records each init callback as a string in results. After the harness is built,
 * init calls SDKConfigure.init and then lets the time and queued work pass that authentication
 * needs. Tests read log.events or events(name) only after a settle; before it, events sent on the
 * worker may not have arrived.
 */
package com.galravex.statistics

import android.app.Application
import android.os.Looper
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.server.AuthServer
import com.galravex.server.LogServer
import com.galravex.statistics.listener.IInitCallback
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.robolectric.Shadows.shadowOf

/** The game's side for the tests and the example: the replacement servers, init and waiting. */
class StatisHarness(private val app: Application) : IInitCallback, AutoCloseable {
    val log = LogServer()
    val auth = AuthServer(log)
    val results = mutableListOf<String>()

    init {
        // Each new harness points the authentication URL at its own AuthServer port, replacing any
        // earlier harness's.
        HttpConstant.SDK_RULE_URL = auth.url
    }

    override fun initSuccess() {
        results.add("initSuccess")
    }

    override fun initError(code: Int, msg: String) {
        results.add("initError $code $msg")
    }

    fun init(appId: String = HttpConstant.SDK_APPID, appKey: String = HttpConstant.SDK_SHA1Key) {
        SDKConfigure.mInstance.init(app, appId, appKey, "sample", this)
        authenticate()
    }

    /** Lets init's 600 ms pass, so that the authentication request goes out and its answer comes back. */
    fun authenticate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        settle()
    }

    /** Waits for the worker thread, then runs what it handed to the main thread, until both are idle. */
    fun settle() = repeat(3) {
        val done = CountDownLatch(1)
        HttpRequestHelper.execute { done.countDown() }
        // await has no timeout, so a worker that never runs the job blocks the test.
        done.await()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * An event without an event field makes getString throw JSONException.
     */
    fun events(name: String) = log.events.filter { it.getString("event") == name }

    /**
     * Settles first so that requests still in flight reach the servers before they stop.
     */
    override fun close() {
        settle()
        auth.close()
        log.close()
    }
}
