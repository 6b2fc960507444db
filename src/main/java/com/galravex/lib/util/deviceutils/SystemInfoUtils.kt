/*
 * Starts the device-id lookup from the id kept by an earlier start.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import com.galravex.lib.oaid.OaidHelper

object SystemInfoUtils {
    /**
     * No device OAID service is part of this SDK: an id kept from an earlier start is handed on
     * at once; on a first start SDKConfigure's 3-second fallback delivers one.
     */
    fun OAIDInit(context: Context) {
        val helper = OaidHelper.getInstance(context)
        // getSelfOaid reuses the kept id and fires any callback already set. When no id is kept,
        // nothing happens and no new UUID is made here.
        if (helper.keptOaid() != null) helper.getSelfOaid()
    }
}
