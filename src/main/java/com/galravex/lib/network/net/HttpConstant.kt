/*
 * Process-wide endpoints, switches and settings from the asset. Every field is a var, so setup
 * code and tests can change them at runtime.
 */
package com.galravex.lib.network.net

object HttpConstant {
    /** The SDK's authentication server; the example and tests point it at the replacement on loopback. */
    var SDK_RULE_URL = "https://sdk.galravex.com/sdk/appraisal"
    /** The log service, https://<project>.<endpoint>, set once authentication succeeds. */
    var statisticsUrl = ""
    /** When on, the device-start event waits for StatisManager.deviceLogin. */
    var LAUNCH_MODEL = false

    /* Read from assets/sdk_info.txt by preInit */
    var SDK_PACK_NAME = ""
    var SDK_CHANNEL_ID = ""
    var SDK_APPID = ""
    var SDK_SHA1Key = ""
    var SDK_PROMOTE_ID = ""
    var SDK_GAME_ID = ""
    var SDK_JL_KEY = ""
    var SDK_JL_CHANNEL = ""
    var SDK_GDT_ID = ""
    var SDK_GDT_KEY = ""
    var SDK_KS_KEY = ""
    var SDK_KS_NAME = ""
    var SDK_KS_CHANNEL = ""
    var SDK_UM_KEY = ""
    var SDK_UM_CHANNEL = ""
    var SDK_RY_KEY = ""
    var SDK_RY_CHANNEL = ""
    var SDK_TRIPARTITE = ""
    var SDK_AGREEMENT_TIME = ""
    var SDK_USER_PRIVACY = ""
    var SDK_RESIGN_PRIVACY = ""
    var SDK_CHILDREN_PRIVACY = ""
    var SDK_SHARE_LIST = ""
    var SDK_READ_IMEI = ""
    var SDK_PARAMS_SIGN = ""
}
