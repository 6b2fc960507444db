/*
 * Every public call builds one event through record: the common fields, then the game's extra
 * info, then the bean's fields, then the caller's map, with each later put overwriting an earlier
 * key. The JSON is built on the calling thread but stored and sent on HttpRequestHelper's worker,
 * so events stay in call order in the store. sendEvents does nothing until GMSDKUtil.inited is
 * true. It then posts every stored event in one batch and deletes them only on HTTP 200, so a
 * failed send leaves them for the next record or init. userId, boxId and expandInfo persist onto
 * all later events.
 */
package com.galravex.statistics.constant

import android.os.Build
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.lib.oaid.OaidHelper
import com.galravex.lib.util.log.GMLogUtils
import com.galravex.statistics.bean.ExpandInfoBean
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Records each event with the common fields into the store; once the SDK is authenticated the
 * stored events go to the log service, and leave the store when it has accepted them.
 */
object StatisConstant {
    /**
     * Set by setRegister or setLogin and never cleared here. JSONObject.put with null removes the
     * key, so events recorded before a login carry no user_id.
     */
    private var userId: String? = null
    private var boxId: String? = null
    private var expandInfo: ExpandInfoBean? = null

    /** Sends what was recorded before authentication. */
    fun init() = HttpRequestHelper.execute { sendEvents() }

    /**
     * For a given LAUNCH_MODEL exactly one of these two records device_start: this one when it is
     * off, the next when it is on.
     */
    fun onDeviceStart() {
        if (!HttpConstant.LAUNCH_MODEL) record("device_start")
    }

    fun onDeviceStartReception() {
        if (HttpConstant.LAUNCH_MODEL) record("device_start")
    }

    fun oaidError() {
        // Records only when the id is the SDK's own UUID.
        if (OaidHelper.getInstance(SDKContextHolder.getContext()).isSelf) record("oaid_error")
    }

    fun setRegister(user_id: String, map: Map<String, Any>?) {
        userId = user_id
        record("register", map)
    }

    fun setLogin(user_id: String, map: Map<String, Any>?) {
        userId = user_id
        record("login", map)
    }

    fun setCreateRole(bean: RoleStatisBean, map: Map<String, Any>?) = record("create_role", map, role(bean))

    fun enterGame(bean: RoleStatisBean, map: Map<String, Any>?) = record("enter_game", map, role(bean))

    fun setRoleTask(bean: RoleStatisBean, map: Map<String, Any>?) = record("role_task", map, role(bean))

    fun setPrePay(bean: PayStatisBean, map: Map<String, Any>?) = record("pre_pay", map, pay(bean))

    fun setPayFinish(bean: PayStatisBean, map: Map<String, Any>?) = record("pay_finish", map, pay(bean))

    fun setOnEvent(event_name: String, map: Map<String, Any>?) = record(event_name, map)

    fun setAccessPage(map: Map<String, Any>) = record("access_page", map)

    fun setBoxID(box_id: String) {
        // Kept for every later event's box_id as well as recorded now.
        boxId = box_id
        record("box_id")
    }

    fun setExpandInfo(bean: ExpandInfoBean) {
        expandInfo = bean
        record("expand_info")
    }

    fun exitGame() = record("exit_game")

    fun getOAID(): String = OaidHelper.getInstance(SDKContextHolder.getContext()).oaid

    /**
     * A snapshot of current values. DEVICE_ID is whatever the last getDeviceId call left, which is
     * empty before any event.
     */
    fun printDeviceInfo(): Map<String, Any> = mapOf(
        "device_id" to DeviceInfoConstant.DEVICE_ID,
        "oaid" to getOAID(),
        "android_id" to DeviceInfoConstant.ANDROID_ID,
        "brand" to Build.BRAND,
        "model" to Build.MODEL,
        "os_version" to Build.VERSION.RELEASE,
        "user_agent" to SDKConstant.USER_AGENT
    )

    /**
     * Null bean fields drop those keys from the event, because JSONObject.put with null removes
     * the key.
     */
    private fun role(bean: RoleStatisBean) =
        mapOf("role_id" to bean.role_id, "server_id" to bean.server_id, "job_id" to bean.job_id, "task_id" to bean.task_id)

    /**
     * amount goes in as an Int, or is dropped when null.
     */
    private fun pay(bean: PayStatisBean) = mapOf(
        "amount" to bean.amount, "order_id" to bean.order_id, "pay_channel" to bean.channel,
        "role_id" to bean.role_id, "server_id" to bean.server_id
    )

    /**
     * The order of puts decides precedence. For example, an expand-info role_id of "a" is replaced
     * by a bean's "b", which the caller's map can replace again.
     */
    private fun record(event: String, map: Map<String, Any>? = null, fields: Map<String, Any?> = emptyMap()) {
        // Read on the calling thread, so a context must be held before any event is recorded.
        val context = SDKContextHolder.getContext()
        val json = JSONObject()
            .put("event", event)
            .put("app_id", SDKConstant.SDK_APP_ID)
            .put("channel", SDKConstant.SDK_CHANNEL)
            .put("device_id", DeviceInfoConstant.getDeviceId(context))
            .put("oaid", getOAID())
            .put("user_id", userId)
            .put("box_id", boxId)
            .put("time", System.currentTimeMillis())
        expandInfo?.info?.forEach { (key, value) -> json.put(key, value) }
        fields.forEach { (key, value) -> json.put(key, value) }
        map?.forEach { (key, value) -> json.put(key, value) }
        // Insert and send share one task, so each record also retries anything still pending.
        HttpRequestHelper.execute {
            GmDatabaseHelper.getInstance(context).insert(json.toString())
            sendEvents()
        }
    }

    private fun sendEvents() {
        // Before authentication, events only accumulate in the store.
        if (!GMSDKUtil.inited) return
        val store = GmDatabaseHelper.getInstance(SDKContextHolder.getContext())
        val events = store.pending()
        if (events.isEmpty()) return
        val logs = JSONArray()
        // Each stored body is parsed back, so the batch is a JSON array of objects rather than of
        // strings.
        events.values.forEach { logs.put(JSONObject(it)) }
        try {
            val (code, answer) = HttpRequestHelper.postJson(
                HttpConstant.statisticsUrl + "/logstores/" + SDKConstant.ALIYUN_LOGSTORE + "/track",
                JSONObject().put("__logs__", logs).toString(),
                mapOf("x-acs-security-token" to SDKConstant.ALIYUN_SECURITY_TOKEN)
            )
            // Deletes up to the last id sent, which is the largest because pending returns rows in
            // id order. On any other code nothing is deleted and the whole batch is sent again
            // next time.
            if (code == 200) store.deleteUpTo(events.keys.last()) else GMLogUtils.sdkLog("send events fail,$code,$answer")
        } catch (e: IOException) {
            GMLogUtils.sdkLog("send events fail,$e")
        }
    }
}
