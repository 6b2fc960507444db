/*
 * Reports the SDK init outcome: success, or an error code and message.
 */
package com.galravex.statistics.listener

interface IInitCallback {
    fun initSuccess()
    fun initError(code: Int, msg: String)
}
