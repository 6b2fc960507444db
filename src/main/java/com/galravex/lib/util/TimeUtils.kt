package com.galravex.lib.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Parses in the device's default time zone, so the same text can fall before or after now
 * depending on device settings; for example, a time one hour ahead gives true.
 */
object TimeUtils {
    /** True while [time] ("yyyy-MM-dd HH:mm:ss") has not yet come; false when it can't be read. */
    fun comparisonDate(time: String): Boolean = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time)!!.time > System.currentTimeMillis()
    } catch (e: ParseException) {
        false
    }
}
