/*
 * Process-wide flag checked by StatisConstant.sendEvents; stored events stay queued until it
 * becomes true.
 */
package com.galravex.lib

object GMSDKUtil {
    /** Set once the SDK server has authenticated the app. */
    var inited = false
}
