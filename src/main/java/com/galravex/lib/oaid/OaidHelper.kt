/*
 * Process-wide holder for the id that events are reported under. getSelfOaid creates a random UUID
 * once, stores it in the gm_oaid preferences and reuses it on later starts. It then sets oaid and
 * isSelf and notifies the registered callback. getInstance always returns the one instance and
 * refreshes its context to the application context.
 */
package com.galravex.lib.oaid

import android.content.Context
import java.util.UUID

class OaidHelper private constructor() {
    private lateinit var context: Context
    private var callback: ((String) -> Unit)? = null
    var oaid = ""
        private set
    /** True when oaid is the SDK's own id because no device service gave one. */
    var isSelf = false
        private set

    /**
     * Looked up on each use. It needs getInstance to have set the context first, or lateinit
     * throws.
     */
    private val prefs get() = context.getSharedPreferences("gm_oaid", Context.MODE_PRIVATE)

    fun setOaidGotCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    /** The SDK's own id from an earlier start, if any. */
    fun keptOaid(): String? = prefs.getString(KEY_SELF_OAID, null)

    /** Delivers the SDK's own id, made once and kept across starts, through the callback. */
    fun getSelfOaid() {
        // apply writes to disk asynchronously, but SharedPreferences updates its in-memory copy at
        // once, so the next keptOaid sees the new id.
        val id = keptOaid() ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_SELF_OAID, it).apply()
        }
        isSelf = true
        oaid = id
        callback?.invoke(id)
    }

    companion object {
        private const val KEY_SELF_OAID = "self_oaid"
        private val instance = OaidHelper()

        fun getInstance(context: Context): OaidHelper = instance.also { it.context = context.applicationContext }
    }
}
