/*
 * Returns the app's display label from its manifest as resolved by the PackageManager, including a
 * localized string resource.
 */
package com.galravex.lib.util

import android.content.Context

object GMAppUtil {
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
