/*
 * Runs the statistics SDK end to end under Robolectric against a local AuthServer and LogServer,
 * and prints the outcome instead of asserting it. preInit comes first, then StatisHarness.init
 * authenticates. A fixed sequence follows: register, login, role, pay, custom-event, page and exit
 * calls. settle flushes them before the events LogServer accepted, the OAID and the device info
 * are printed. Leaving use closes the harness, which settles once more and stops both servers.
 */
package com.galravex.example

import android.app.Application
import android.os.Looper
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.SDKConfigure
import com.galravex.statistics.StatisHarness
import com.galravex.statistics.StatisManager
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The game's part: the statistics SDK against the replacement servers on loopback. */
@RunWith(RobolectricTestRunner::class)
class StatisticsExample {
    @Test
    fun run() {
        val app: Application = RuntimeEnvironment.getApplication()
        SDKConfigure.mInstance.preInit(app)
        // use closes the harness even when a step throws, so both servers' ports are released.
        StatisHarness(app).use { sdk ->
            sdk.init()
            println("init: ${sdk.results}, statisticsUrl: ${HttpConstant.statisticsUrl}")
            // the OAID fallback after 3 s, then the device-start event
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val role = RoleStatisBean("r1", "s1", "warrior", "t1")
            val pay = PayStatisBean(600, "order-1", "alipay", "r1", "s1")
            StatisManager.setRegister("user-1")
            StatisManager.setLogin("user-1")
            StatisManager.setCreateRole(role)
            StatisManager.enterGame(role)
            StatisManager.setRoleTask(role)
            StatisManager.setPrePay(pay)
            StatisManager.setPayFinish(pay, mapOf("item" to "gems"))
            StatisManager.setOnEvent("open_shop")
            StatisManager.setAccessPage(mapOf("page" to "shop"))
            StatisManager.exitGame()
            sdk.settle()
            sdk.log.events.forEach { println("log service received: $it") }
            println("getOAID: ${StatisManager.getOAID()}")
            println("printDeviceInfo: ${StatisManager.printDeviceInfo()}")
        }
    }
}
