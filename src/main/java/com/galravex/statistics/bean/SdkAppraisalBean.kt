package com.galravex.statistics.bean

import org.json.JSONObject

/** The authentication answer's data: module switches and the log service's settings. */
class SdkAppraisalBean(json: JSONObject) {
    /**
     * optInt makes any missing or non-numeric setting 0.
     */
    val statistical = json.optInt("statistical")
    val login = json.optInt("login")
    val pay = json.optInt("pay")
    val tripartite = json.optInt("tripartite")
    val tracker = json.optInt("tracker")
    val netSampleRate = json.optInt("netSampleRate")
    val vip_level = json.optInt("vip_level")
    val crash = json.optInt("crash")
    /**
     * Null when the answer has no stsToken object.
     */
    val stsToken = json.optJSONObject("stsToken")?.let { StsToken(it) }

    /**
     * Each field is empty text when its key is missing, since optString returns an empty string
     * for an absent key.
     */
    class StsToken(json: JSONObject) {
        val accessKeyId: String = json.optString("accessKeyId")
        val accessKeySecret: String = json.optString("accessKeySecret")
        val securityToken: String = json.optString("securityToken")
        val logstore: String = json.optString("logstore")
        val project: String = json.optString("project")
        val endpoint: String = json.optString("endpoint")
        val expiration: String = json.optString("expiration")
    }
}
