/*
 * Init failure codes 1001 to 1006 and their messages: an empty app_id, app_key or channel, an
 * exception, or failed server authentication.
 */
package com.galravex.statistics.listener

enum class InitError(val code: Int, val msg: String) {
    ARG_ERROR_APP_ID(1001, "初始化失败，app_id为空"),
    ARG_ERROR_APP_KEY(1002, "初始化失败，app_key为空"),
    ARG_ERROR_CHANNEL(1003, "初始化失败，channel为空"),
    EXCEPTION(1004, "初始化异常"),
    RULE_FAIL_RESPONSE(1005, "sdk鉴权失败，服务器无响应"),
    RULE_FAIL_RESPONSE_DATA(1006, "sdk鉴权失败，服务器返回数据为空")
}
