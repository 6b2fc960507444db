/*
 * Base for one kind of call to the SDK server. A subclass supplies the url and turns the answer's
 * data object into D; a caller sets a CallBack and sends a map. Sending copies the map into a
 * key-sorted TreeMap, adds the common fields and an HMAC signature, and queues the POST on
 * HttpRequestHelper's worker thread. The result comes back through a main-looper Handler.
 */
package com.galravex.lib.network.net

import android.os.Handler
import android.os.Looper
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.bean.ResponseBean
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/** A signed JSON request to the SDK server whose answer's data a subclass parses. */
abstract class AbsBaseRequest<D> {
    interface CallBack<T> {
        fun onRequestDefeat(data: ResponseBean<*>)
        fun onRequestSuccess(response: T?)
    }

    private var callBack: CallBack<ResponseBean<D>>? = null
    /**
     * Created at construction, so an instance built on any thread still reports on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setCallBack(callBack: CallBack<ResponseBean<D>>) {
        this.callBack = callBack
    }

    protected abstract fun url(): String

    protected abstract fun parseData(data: JSONObject): D

    /**
     * Adds app_id, channel, device_id and the client's time to [map], signs them with the app key
     * and posts them on the worker thread. The answer comes back on the main thread: code SUCCESS
     * to onRequestSuccess, any other code or a network failure to onRequestDefeat.
     */
    fun sendPostJsonRequest(map: Map<String, Any>) {
        // The TreeMap gives the key order that sign needs and leaves the caller's map unchanged.
        val params = TreeMap<String, Any>(map)
        params["app_id"] = SDKConstant.SDK_APP_ID
        params["channel"] = SDKConstant.SDK_CHANNEL
        params["device_id"] = DeviceInfoConstant.DEVICE_ID
        // Seconds since the epoch; for example, 1234567 ms becomes 1234.
        params["time"] = System.currentTimeMillis() / 1000
        // Computed after the other fields are added and before sign itself is added, so the
        // signature covers every other field that is sent.
        params["sign"] = sign(params, SDKConstant.SDK_APP_KEY)
        HttpRequestHelper.execute {
            val response = try {
                val answer = JSONObject(HttpRequestHelper.postJson(url(), JSONObject(params).toString()).second)
                // A missing code counts as -1 and so fails. A missing data object gives null data
                // without calling parseData.
                ResponseBean(answer.optInt("code", -1), answer.optString("msg"), answer.optJSONObject("data")?.let { parseData(it) })
            } catch (e: Exception) {
                ResponseBean<D>(-1, e.toString(), null)
            }
            mainHandler.post {
                if (response.code == SUCCESS) callBack?.onRequestSuccess(response) else callBack?.onRequestDefeat(response)
            }
        }
    }

    companion object {
        const val SUCCESS = 200

        /** HMAC-SHA256, in hex, of "k1=v1&k2=v2..." over [params] sorted by key. */
        fun sign(params: TreeMap<String, Any>, key: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
            // Values are rendered with toString; for example, {a=1, b=x} signs the text "a=1&b=x",
            // with nothing URL-encoded.
            val text = params.entries.joinToString("&") { "${it.key}=${it.value}" }
            // Formatter treats a negative Byte as unsigned, so each byte becomes two lowercase hex
            // digits and the 32-byte digest gives 64 characters.
            return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }
}
