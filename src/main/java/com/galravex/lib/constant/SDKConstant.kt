/*
 * Mutable process-wide settings read by AbsBaseRequest, HttpRequestHelper, GMLogUtils and
 * StatisConstant when they build requests and events. The empty defaults stay until something
 * assigns them.
 */
package com.galravex.lib.constant

object SDKConstant {
    const val SDK_TAG = "GMStatistics"
    var SDK_APP_ID = ""
    var SDK_APP_KEY = ""
    var SDK_CHANNEL = ""
    /**
     * Gates the logcat output of GMLogUtils.sdkLog.
     */
    var IS_LOG = false
    var IS_BOX = false
    /** URL-encoded, sent with every request. */
    var USER_AGENT = ""

    /* The log service, as the authentication server hands it out */
    var ALIYUN_ACCESS_KEY_ID = ""
    var ALIYUN_ACCESS_KEY_SECRET = ""
    var ALIYUN_SECURITY_TOKEN = ""
    var ALIYUN_LOGSTORE = ""
    var ALIYUN_PROJECT = ""
    var ALIYUN_ENDPOINT = ""
    var ALIYUN_EXPIRATION = ""
}
