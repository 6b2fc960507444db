/*
 * Process-wide holder for the contexts that GMLogUtils, OaidHelper callers and StatisConstant
 * read. getContext needs at least one setter to have run, because the !! throws when both are
 * null.
 */
package com.galravex.lib

import android.content.Context

object SDKContextHolder {
    private var applicationContext: Context? = null
    private var sdkContext: Context? = null

    fun setApplicationContext(context: Context) {
        applicationContext = context
    }

    fun setSDKContext(context: Context) {
        sdkContext = context
    }

    /** The context given to init once set, else the application's from preInit. */
    fun getContext(): Context = sdkContext ?: applicationContext!!
}
