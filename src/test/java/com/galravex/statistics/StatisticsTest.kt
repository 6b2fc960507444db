/*
 * Tests the statistics SDK through its public entry points against a local AuthServer and
 * LogServer. setUp resets the SDK's process-wide state, runs preInit and creates a StatisHarness.
 * tearDown closes the harness, so each test starts as a fresh app start and leaves no server
 * running. Most tests init, record events through StatisManager and settle. They then check the
 * events LogServer accepted or the events GmDatabaseHelper still holds as pending.
 */
package com.galravex.statistics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.bean.ExpandInfoBean
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sdkConfigure = SDKConfigure.mInstance
    private lateinit var sdk: StatisHarness

    @Before
    fun setUp() {
        // The SDK's singletons outlive a test: start each one as a fresh app start would.
        GMSDKUtil.inited = false
        HttpConstant.LAUNCH_MODEL = false
        SDKConstant.IS_BOX = false
        SDKConstant.IS_LOG = false
        sdkConfigure.mOaidCallBackDone = false
        sdkConfigure.loginService = null
        SDKContextHolder.setSDKContext(app)
        sdkConfigure.preInit(app)
        GmDatabaseHelper.closeDatabase()
        sdk = StatisHarness(app)
    }

    @After
    fun tearDown() = sdk.close()

    @Test
    fun preInitReadsSdkInfoAndFollowsTheActivityLifecycle() {
        // The sample app's sdk info is expected to hold these; AuthServer knows the same app_id
        // and key.
        assertEquals("10001", HttpConstant.SDK_APPID)
        assertEquals("sample-app-key-7f3a", HttpConstant.SDK_SHA1Key)
        assertEquals("sample", HttpConstant.SDK_CHANNEL_ID)
        assertTrue(SDKConstant.USER_AGENT.isNotEmpty())
        val resumed = mutableListOf<Activity>()
        sdkConfigure.loginService = object : LoginModuleInterface {
            override fun loginModuleInit(context: Context, login: Int) {}
            override fun onResume(activity: Activity) {
                resumed.add(activity)
            }
            override fun onPause() {}
        }
        // setup runs create, start and resume. The assertion expects that single resume to reach
        // loginService once, with this activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(listOf(activity), resumed)
    }

    @Test
    fun initAuthenticatesOnceWithTheServer() {
        sdk.init()
        // The second init must not authenticate again, which is why one request and one
        // initSuccess are expected.
        sdk.init()
        assertEquals(listOf("initSuccess"), sdk.results)
        assertTrue(GMSDKUtil.inited)
        // Built from the token's project and endpoint: "stat" plus "log.localhost:port" gives the
        // host stat.log.localhost:port.
        assertEquals("https://stat.log.localhost:${sdk.log.port}", HttpConstant.statisticsUrl)
        val request = sdk.auth.requests.single()
        assertEquals("sample", request.getString("channel"))
        // The key is used to sign the request but must not appear in it.
        assertFalse(request.toString().contains(HttpConstant.SDK_SHA1Key))
    }

    @Test
    fun initErrorsReachTheCallback() {
        // Each empty argument gives its own code, 1001 to 1003, in the order the calls are made.
        sdkConfigure.init(app, "", "key", "sample", sdk)
        sdkConfigure.init(app, "10001", "", "sample", sdk)
        sdkConfigure.init(app, "10001", "key", "", sdk)
        // An hour's skew is beyond AuthServer's 300-second window, so it answers 20046. The
        // expected message is not the server's msg, so the SDK is expected to substitute its own
        // text for 20046. For 20001 the server's text passes through.
        sdk.auth.clockOffset = 3600
        sdk.init()
        sdk.auth.clockOffset = 0
        sdk.init(appId = "99999")
        assertEquals(
            listOf(
                "initError 1001 初始化失败，app_id为空", "initError 1002 初始化失败，app_key为空",
                "initError 1003 初始化失败，channel为空", "initError 20046 您的设备系统时间异常，请更正后重新进入游戏！",
                "initError 20001 应用不存在"
            ),
            sdk.results
        )
        // None of the five attempts may mark the SDK initialised.
        assertFalse(GMSDKUtil.inited)
    }

    @Test
    fun settingsTakeEffect() {
        sdkConfigure.setIsBox(true)
        sdkConfigure.setUserAgent("Box UA/1")
        // preInit runs again so that the box and user-agent settings made after setUp's preInit
        // take effect.
        sdkConfigure.preInit(app)
        // Expected URL-encoded: the space becomes + and the slash becomes %2F.
        assertEquals("Box+UA%2F1", SDKConstant.USER_AGENT)
        sdkConfigure.openLog(true)
        sdk.init()
        assertTrue(ShadowLog.getLogsForTag(SDKConstant.SDK_TAG).any { it.msg == "sdk鉴权成功" })
    }

    @Test
    fun oaidFallbackGivesTheDeviceIdAndTheDeviceStartEvent() {
        sdk.init()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // deviceLogin runs after the 3-second fallback. The device_start event, DEVICE_ID and
        // printDeviceInfo must all carry the OAID the fallback settled on.
        StatisManager.deviceLogin()
        sdk.settle()
        val oaid = StatisManager.getOAID()
        assertEquals(oaid, DeviceInfoConstant.DEVICE_ID)
        assertEquals(oaid, StatisManager.printDeviceInfo()["oaid"])
        assertEquals(oaid, sdk.events("device_start").single().getString("device_id"))
        assertEquals(1, sdk.events("oaid_error").size)
    }

    @Test
    fun launchModelRecordsDeviceStartOnlyThroughDeviceLogin() {
        // With the launch model on, the 3-second fallback alone must send no device_start; only
        // deviceLogin sends it, exactly once.
        sdkConfigure.setLaunchLogModel(true)
        sdk.init()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        sdk.settle()
        assertTrue(sdk.events("device_start").isEmpty())
        StatisManager.deviceLogin()
        sdk.settle()
        assertEquals(1, sdk.events("device_start").size)
    }

    @Test
    fun eventsRecordedBeforeAuthenticationArriveAfterIt() {
        // Calls init directly rather than through the harness, so the 600 ms never pass and
        // authentication has not happened yet.
        sdkConfigure.init(app, "10001", "sample-app-key-7f3a", "sample", sdk)
        StatisManager.setRegister("u1")
        sdk.settle()
        // settle does not advance the clock, so the register event is still held back.
        assertTrue(sdk.log.events.isEmpty())
        // Once authenticated, the held event goes out enriched with app_id, channel, device_id and
        // time.
        sdk.authenticate()
        val register = sdk.events("register").single()
        assertEquals(listOf("u1", "10001", "sample"), listOf("user_id", "app_id", "channel").map { register.getString(it) })
        assertTrue(register.has("device_id") && register.has("time"))
    }

    @Test
    fun roleAndPayEventsCarryTheirFieldsAndMap() {
        sdk.init()
        // The box id and expand info set beforehand are expected on later events as plain fields,
        // next to the role fields and the call's own map.
        StatisManager.setBoxID("box7")
        StatisManager.setExpandInfo(ExpandInfoBean(mapOf("ad" to "a1")))
        StatisManager.setCreateRole(RoleStatisBean("r1", "s1", "j1"), mapOf("name" to "hero"))
        StatisManager.setPayFinish(PayStatisBean(600, "o1", "alipay", "r1", "s1"), mapOf("item" to "gems"))
        sdk.settle()
        val role = sdk.events("create_role").single()
        assertEquals(
            listOf("r1", "s1", "j1", "hero", "box7", "a1"),
            listOf("role_id", "server_id", "job_id", "name", "box_id", "ad").map { role.getString(it) }
        )
        val pay = sdk.events("pay_finish").single()
        // get rather than getString, so the amount must arrive as the integer 600, not as a
        // string.
        assertEquals(listOf(600, "o1", "alipay", "gems"), listOf("amount", "order_id", "pay_channel", "item").map { pay.get(it) })
    }

    @Test
    fun callsMissingARequiredFieldRecordNothing() {
        sdk.init()
        // Each call lacks something the SDK requires: an empty user id, no role_id, a role task
        // with only role, server and job, or an amount of 0.
        StatisManager.setLogin("")
        StatisManager.setCreateRole(RoleStatisBean(server_id = "s1", job_id = "j1"))
        StatisManager.setRoleTask(RoleStatisBean("r1", "s1", "j1"))
        StatisManager.setPrePay(PayStatisBean(0, "o1", "alipay", "r1", "s1"))
        sdk.settle()
        assertTrue(sdk.log.events.isEmpty())
        // Nothing is sent and nothing is kept for later: such calls are dropped, not queued.
        assertTrue(GmDatabaseHelper.getInstance(app).pending().isEmpty())
    }

    @Test
    fun refusedTokenKeepsTheEventsStored() {
        sdk.init()
        // Overwriting the token after init makes LogServer answer 401, and the event must stay
        // pending in the database.
        SDKConstant.ALIYUN_SECURITY_TOKEN = "forged"
        StatisManager.setOnEvent("open_shop")
        sdk.settle()
        assertTrue(sdk.log.events.isEmpty())
        assertEquals(1, GmDatabaseHelper.getInstance(app).pending().size)
    }

    @Test
    fun exitGameClosesTheDatabaseAfterItsEvent() {
        sdk.init()
        // Opened before exitGame so the test can see this same handle closed afterwards.
        val database = GmDatabaseHelper.getInstance(app).writableDatabase
        StatisManager.exitGame()
        sdk.settle()
        assertEquals(1, sdk.events("exit_game").size)
        assertFalse(database.isOpen)
    }
}
