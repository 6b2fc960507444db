// Replacement for the statistics SDK's authentication server (an outside service): on loopback over
// HTTPS, it knows its apps, checks each request (a known app, a valid signature, the client's time
// within five minutes of its own) and answers with the app's module switches and a log-service
// token that logServer issues.
package com.galravex.server

import com.galravex.lib.network.net.AbsBaseRequest
import com.sun.net.httpserver.HttpExchange
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import org.json.JSONObject

class AuthServer(private val logServer: LogServer) : LoopbackServer() {
    /** app_id to app_key and module switches; the sample app is the one in assets/sdk_info.txt. */
    val apps = mutableMapOf(
        "10001" to ("sample-app-key-7f3a" to JSONObject("""{"statistical":1,"login":1,"pay":1,"tripartite":0,"tracker":1,"netSampleRate":10,"vip_level":0,"crash":1}"""))
    )
    /** Seconds this server's clock runs ahead; a test sets it to stand for a skewed client clock. */
    var clockOffset = 0L
    val requests = CopyOnWriteArrayList<JSONObject>()

    val url: String get() = "https://localhost:$port/sdk/appraisal"

    override fun handle(exchange: HttpExchange, body: JSONObject): Pair<Int, JSONObject> {
        requests.add(body)
        val (key, switches) = apps[body.optString("app_id")] ?: return answer(20001, "应用不存在")
        val params = TreeMap<String, Any>()
        body.keys().forEach { if (it != "sign") params[it] = body.get(it) }
        if (AbsBaseRequest.sign(params, key) != body.optString("sign")) return answer(20002, "签名错误")
        val now = System.currentTimeMillis() / 1000 + clockOffset
        if (abs(now - body.optLong("time")) > 300) return answer(20046, "设备时间异常")
        val stsToken = JSONObject()
            .put("accessKeyId", "id-" + body.getString("app_id"))
            .put("accessKeySecret", "")
            .put("securityToken", logServer.issueToken())
            .put("logstore", logServer.logstore)
            .put("project", logServer.project)
            .put("endpoint", logServer.endpoint)
            .put("expiration", (now + 3600).toString())
        return answer(AbsBaseRequest.SUCCESS, "success", JSONObject(switches.toString()).put("stsToken", stsToken))
    }

    private fun answer(code: Int, msg: String, data: JSONObject? = null) =
        200 to JSONObject().put("code", code).put("msg", msg).put("data", data)
}
