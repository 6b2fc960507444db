/*
 * Two log paths: a file in the app's files folder, written on every call, and logcat output gated
 * by SDKConstant.IS_LOG. The file path needs SDKContextHolder to hold a context.
 */
package com.galravex.lib.util.log

import android.util.Log
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.SDKConstant
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object GMLogUtils {
    private fun logFile() = File(SDKContextHolder.getContext().filesDir, "gm_sdk.log")

    fun checkLogFile() {
        // createNewFile does nothing when the file already exists.
        logFile().createNewFile()
    }

    /** Appends a timed line to the SDK's log file in the app's files folder. */
    fun writeLog(msg: String) {
        logFile().appendText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()) + " " + msg + "\n")
    }

    fun sdkLog(msg: String) {
        if (SDKConstant.IS_LOG) Log.i(SDKConstant.SDK_TAG, msg)
    }
}
