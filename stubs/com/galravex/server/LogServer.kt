// Replacement for the log service the statistics SDK reports to (an outside service): on loopback
// over HTTPS, it accepts events for its project and logstore only with a security token it issued
// through the authentication replacement, and keeps what it accepted.
package com.galravex.server

import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

class LogServer : LoopbackServer() {
    val project = "stat"
    val logstore = "events"
    private val tokens = CopyOnWriteArraySet<String>()
    val events = CopyOnWriteArrayList<JSONObject>()

    /** Host and port after the project: the project's host, stat.log.localhost, is in the hosts file. */
    val endpoint: String get() = "log.localhost:$port"

    fun issueToken(): String = UUID.randomUUID().toString().also { tokens.add(it) }

    override fun handle(exchange: HttpExchange, body: JSONObject): Pair<Int, JSONObject> {
        val host = exchange.requestHeaders.getFirst("Host") ?: ""
        if (host != "$project.$endpoint" || exchange.requestURI.path != "/logstores/$logstore/track" ||
            exchange.requestHeaders.getFirst("x-acs-security-token") !in tokens
        ) {
            return 401 to JSONObject().put("errorCode", "Unauthorized")
        }
        val logs = body.getJSONArray("__logs__")
        for (i in 0 until logs.length()) events.add(logs.getJSONObject(i))
        return 200 to JSONObject()
    }
}
