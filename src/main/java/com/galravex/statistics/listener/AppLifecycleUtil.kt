/*
 * Registers one object as the application's activity lifecycle listener and forwards every
 * callback to the SDKConfigure singleton: create, start, pause, stop and destroy with no
 * arguments, resume with the activity. initialize has to run before the first activity is created,
 * or the earlier callbacks never arrive. Save-instance-state is dropped.
 */
package com.galravex.statistics.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.galravex.statistics.SDKConfigure

/** Hands the app's activity lifecycle to SDKConfigure. */
object AppLifecycleUtil : Application.ActivityLifecycleCallbacks {
    fun initialize(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = SDKConfigure.mInstance.onCreate()

    override fun onActivityStarted(activity: Activity) = SDKConfigure.mInstance.onStart()

    override fun onActivityResumed(activity: Activity) = SDKConfigure.mInstance.onResume(activity)

    override fun onActivityPaused(activity: Activity) = SDKConfigure.mInstance.onPause()

    override fun onActivityStopped(activity: Activity) = SDKConfigure.mInstance.onStop()

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) = SDKConfigure.mInstance.onDestroy()
}
