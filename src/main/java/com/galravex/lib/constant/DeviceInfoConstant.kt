/*
 * Caches the device's ANDROID_ID and the id that events are reported under.
 */
package com.galravex.lib.constant

import android.content.Context
import android.provider.Settings
import com.galravex.lib.oaid.OaidHelper

object DeviceInfoConstant {
    var ANDROID_ID = ""
    var DEVICE_ID = ""

    fun initDeviceInfo(context: Context) {
        // Settings can return null; the elvis operator keeps the field a non-null String.
        ANDROID_ID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** The OAID once known, else the device's ANDROID_ID; kept in DEVICE_ID. */
    fun getDeviceId(context: Context): String {
        if (ANDROID_ID.isEmpty()) initDeviceInfo(context)
        // Recomputed on every call, so DEVICE_ID switches to the OAID as soon as OaidHelper has
        // one.
        DEVICE_ID = OaidHelper.getInstance(context).oaid.ifEmpty { ANDROID_ID }
        return DEVICE_ID
    }
}
