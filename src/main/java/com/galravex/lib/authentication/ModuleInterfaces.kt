/*
 * Each interface is one optional module's init entry, taking a context and int settings.
 */
package com.galravex.lib.authentication

import android.app.Activity
import android.content.Context

/** The optional modules an app may add as separate artifacts; SDKServiceUtil looks them up. */
interface LoginModuleInterface {
    fun loginModuleInit(context: Context, login: Int)
    /**
     * Only the login module also follows the activity's resume and pause.
     */
    fun onResume(activity: Activity)
    fun onPause()
}

interface PayModuleInterface {
    fun payModuleInit(context: Context, pay: Int)
}

interface TripartiteModuleInterface {
    fun tripartiteModuleInit(context: Context, tripartite: Int)
}

interface ApmModuleInterface {
    fun apmModuleInit(context: Context, tracker: Int, netSampleRate: Int, crash: Int)
}
