package com.galravex.lib.authentication

import java.util.ServiceLoader

/** Finds each module through java.util.ServiceLoader; null when the app has not added it. */
object SDKServiceUtil {
    /**
     * ServiceLoader reads the META-INF/services entries named for T. The reified T lets one helper
     * serve all four types. firstOrNull keeps only the first provider when several are registered.
     * A new loader is made on each call, so results are not cached.
     */
    private inline fun <reified T> load(): T? = ServiceLoader.load(T::class.java).firstOrNull()

    fun getLoginService(): LoginModuleInterface? = load()

    fun getPayService(): PayModuleInterface? = load()

    fun getTripartiteService(): TripartiteModuleInterface? = load()

    fun getApmService(): ApmModuleInterface? = load()
}
