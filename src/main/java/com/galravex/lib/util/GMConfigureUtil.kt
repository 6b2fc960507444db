/*
 * Helpers for reading a JSON settings asset: the whole file as text, and single keys as strings.
 */
package com.galravex.lib.util

import android.content.Context
import java.io.IOException
import org.json.JSONObject

object GMConfigureUtil {
    /** The asset's text, or null when there is no such asset. */
    fun getAssetsString(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }

    /** The key's text, "" when it is absent. */
    fun isSdkInfo(json: JSONObject, key: String): String = json.optString(key)
}
