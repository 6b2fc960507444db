/*
 * Sets up the SDK in two phases. preInit stores the application context, builds a URL-encoded user
 * agent, starts the HTTP helper, copies an asset JSON into HttpConstant fields and registers
 * lifecycle tracking. init checks the caller's arguments, stores them in SDKConstant, starts OAID
 * retrieval and queues two delayed messages on a main-looper Handler. After 600 ms the first
 * message sends the appraisal request; on success it fills the log-store settings, sets
 * GMSDKUtil.inited and starts modules according to the server's flags, and any failure goes to the
 * stored IInitCallback. After 3000 ms the second message falls back to a self-made OAID if none
 * has arrived.
 */
package com.galravex.statistics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.webkit.WebSettings
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.authentication.ApmModuleInterface
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.authentication.PayModuleInterface
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.authentication.TripartiteModuleInterface
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.AbsBaseRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.oaid.OaidHelper
import com.galravex.lib.util.GMAppUtil
import com.galravex.lib.util.GMConfigureUtil
import com.galravex.lib.util.TimeUtils
import com.galravex.lib.util.deviceutils.SystemInfoUtils
import com.galravex.lib.util.log.GMLogUtils
import com.galravex.statistics.bean.SdkAppraisalBean
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.AppLifecycleUtil
import com.galravex.statistics.listener.IInitCallback
import com.galravex.statistics.listener.InitError
import com.galravex.statistics.request.SDKAppraisalRequest
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

class SDKConfigure {
    private val TAG = SDKConstant.SDK_TAG
    /**
     * Assigned only when the server's login flag equals 1, so until then onResume and onPause
     * forward nothing.
     */
    var loginService: LoginModuleInterface? = null
    var payService: PayModuleInterface? = null
    private var tripartiteService: TripartiteModuleInterface? = null
    private var apmService: ApmModuleInterface? = null

    /**
     * Set by init only after all argument checks pass; the request callbacks report through it,
     * and they stay silent while it is null.
     */
    private var mInitCallback: IInitCallback? = null
    private val filePath = "sdk_info.txt"
    /**
     * Set true by the OAID callback and read by the 3000 ms fallback message, which does nothing
     * once it is true.
     */
    var mOaidCallBackDone = false

    /**
     * what codes for the two delayed messages that init queues.
     */
    private val HANDLER_MSG_RULE = 0
    private val HANDLER_MSG_OAID_NOT_BACK = 1

    private val SYSTEM_DATE_ERROR = "您的设备系统时间异常，请更正后重新进入游戏！"
    /**
     * Bound to the main looper, so both delayed messages and the posted dealOaidBack run on the
     * main thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            /*调用鉴权接口*/
            when (msg.what) {
                HANDLER_MSG_RULE -> {
                    // Runs after the 600 ms delay, so an OAID callback that arrived sooner has
                    // already called getDeviceId as well.
                    DeviceInfoConstant.getDeviceId(SDKContextHolder.getContext())
                    authentication()
                }
                HANDLER_MSG_OAID_NOT_BACK -> {
                    // The OAID callback came within 3000 ms, so the fallback is skipped.
                    if (mOaidCallBackDone) return
                    Log.i("OaidHelper", "msa sdk长时间未回调或异常")
                    OaidHelper.getInstance(SDKContextHolder.getContext()).getSelfOaid()
                }
            }
        }
    }

    /**
     * 鉴权接口
     */
    private fun authentication() {
        // Drops any further queued rule message, so calling init twice before success sends only
        // one request.
        mHandler.removeMessages(HANDLER_MSG_RULE)
        // Left empty and passed as is to sendPostJsonRequest.
        val map = LinkedHashMap<String, Any>()
        val request = SDKAppraisalRequest()
        request.setCallBack(object : AbsBaseRequest.CallBack<ResponseBean<SdkAppraisalBean?>> {
                override fun onRequestDefeat(data: ResponseBean<*>) {
                    Log.e(TAG, "sdk鉴权失败，${data.msg}")
                    GMLogUtils.writeLog("init sdkRule fail,$data")
                    //处理设备时间异常
                    if (20046 == data.code) {
                        // Only code 20046 gets a replacement message; every other code passes the
                        // server's msg to the caller unchanged.
                        data.msg = SYSTEM_DATE_ERROR
                    }
                    mInitCallback?.initError(data.code, data.msg)
                }

                override fun onRequestSuccess(response: ResponseBean<SdkAppraisalBean?>?) {
                    // A null response and a null data field both end with an error and return
                    // before inited is set, so a later init call starts over.
                    if (response == null) {
                        Log.e(
                            TAG,
                            "sdk鉴权失败," + InitError.RULE_FAIL_RESPONSE.code + "," + InitError.RULE_FAIL_RESPONSE.msg
                        )
                        GMLogUtils.writeLog("init sdkRule fail," + InitError.RULE_FAIL_RESPONSE.code)
                        mInitCallback?.initError(
                            InitError.RULE_FAIL_RESPONSE.code,
                            InitError.RULE_FAIL_RESPONSE.msg
                        )
                        return
                    }
                    val data = response.data
                    if (data == null) {
                        Log.e(
                            TAG, "sdk鉴权失败,${InitError.RULE_FAIL_RESPONSE_DATA.code}," +
                                    InitError.RULE_FAIL_RESPONSE_DATA.msg
                        )
                        GMLogUtils.writeLog("init sdkRule fail," + InitError.RULE_FAIL_RESPONSE_DATA.code)
                        mInitCallback?.initError(
                            InitError.RULE_FAIL_RESPONSE_DATA.code,
                            InitError.RULE_FAIL_RESPONSE_DATA.msg
                        )
                        return
                    } else {
                        GMLogUtils.sdkLog("sdk鉴权成功")
                        // Each module flag counts as on only when it equals 1, so values such as 0
                        // or 2 leave that module off; statistical and vip_level are only logged.
                        val statistical: Int = data.statistical
                        val login: Int = data.login
                        val pay: Int = data.pay
                        val tripartite: Int = data.tripartite
                        val tracker: Int = data.tracker
                        val netSampleRate: Int = data.netSampleRate
                        val vip_level: Int = data.vip_level
                        val crash: Int = data.crash

                        /*aliyun相关访问动态配置*/
                        var stsTokenData = data.stsToken
                        // If stsToken is null, each safe call yields null and toString turns it
                        // into the text "null", so every field below holds "null".
                        SDKConstant.ALIYUN_ACCESS_KEY_ID = stsTokenData?.accessKeyId.toString()
                        SDKConstant.ALIYUN_ACCESS_KEY_SECRET = stsTokenData?.accessKeySecret.toString()
                        SDKConstant.ALIYUN_SECURITY_TOKEN = stsTokenData?.securityToken.toString()
                        SDKConstant.ALIYUN_LOGSTORE = stsTokenData?.logstore.toString()
                        SDKConstant.ALIYUN_PROJECT = stsTokenData?.project.toString()
                        SDKConstant.ALIYUN_ENDPOINT = stsTokenData?.endpoint.toString()
                        SDKConstant.ALIYUN_EXPIRATION = stsTokenData?.expiration.toString()
                        HttpConstant.statisticsUrl = StringBuilder().append("https://")
                            .append(SDKConstant.ALIYUN_PROJECT)
                            .append(".").append(SDKConstant.ALIYUN_ENDPOINT).toString()

                        /**
                         * 到这一步已经鉴权成功了
                         */
                        GMSDKUtil.inited = true
                        // inited is already true at this point, so any later init call returns at
                        // once even while modules are still being set up.
                        StatisConstant.init()

                        /*登录模块初始化*/
                        if (login==1) {
                            loginService = SDKServiceUtil.getLoginService()
                            loginService?.loginModuleInit(
                                SDKContextHolder.getContext(), login
                            )
                        }else{
                            // Only the login module records an event when it is off; pay and
                            // third-party have no else branch.
                            StatisManager.setOnEvent("failopen_login")
                        }

                        /*支付模块初始化*/
                        if (pay==1) {
                            // The service is kept in a field only when its flag is on, so
                            // payService stays null otherwise.
                            payService = SDKServiceUtil.getPayService()
                            payService?.payModuleInit(
                                SDKContextHolder.getContext(), pay
                            )
                        }

                        /*第三方模块初始化*/
                        if (tripartite==1) {
                            tripartiteService = SDKServiceUtil.getTripartiteService()
                            tripartiteService?.tripartiteModuleInit(
                                SDKContextHolder.getContext(), tripartite
                            )
                        }

                        /*APM模块初始化*/
                        apmService = SDKServiceUtil.getApmService()
                        // The APM service is fetched and started regardless of any flag, and gets
                        // tracker, netSampleRate and crash to act on itself.
                        apmService?.apmModuleInit(
                            SDKContextHolder.getContext(), tracker, netSampleRate, crash
                        )
                        // Comma-separated in this order: response code, message, statistical,
                        // login, pay, tripartite, tracker, netSampleRate, vip_level, crash.
                        GMLogUtils.writeLog(
                            "init sdkRule suc," /*请求是否成功*/
                                    + "${response.code}," /*请求返回是否成功*/
                                    + "${response.msg}," /*请求返回描述*/
                                    + statistical /*是否开启统计模块*/
                                    + ",${login},${pay},${tripartite},${tracker},${netSampleRate},${vip_level},${crash}"
                        )
                        // Called only after every module step above, so the caller sees success
                        // once services are in place.
                        mInitCallback?.initSuccess()
                    }
                }
            }
            )
            // The result comes back later through the callback set above.
            request.sendPostJsonRequest(map)
    }

    /**
     * Returns false when the asset is missing or empty, or when app_id or sign_key is empty.
     * Malformed JSON throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    private fun initConfigureInfo(context: Context): Boolean {
        // Set before the asset check, so it holds a value even when the method returns false.
        HttpConstant.SDK_PACK_NAME = GMAppUtil.getAppName(context)

        var info = GMConfigureUtil.getAssetsString(context, filePath)
        if (info.isNullOrEmpty()) {
            return false
        }

        val json = JSONObject(info)
        HttpConstant.SDK_CHANNEL_ID = GMConfigureUtil.isSdkInfo(json, "channel")
        HttpConstant.SDK_APPID = GMConfigureUtil.isSdkInfo(json, "app_id")
        HttpConstant.SDK_SHA1Key = GMConfigureUtil.isSdkInfo(json, "sign_key")
        HttpConstant.SDK_PROMOTE_ID = GMConfigureUtil.isSdkInfo(json, "promote_id")
        HttpConstant.SDK_GAME_ID = GMConfigureUtil.isSdkInfo(json, "game_id")

        HttpConstant.SDK_JL_KEY = GMConfigureUtil.isSdkInfo(json, "jl_appkey")
        HttpConstant.SDK_JL_CHANNEL = GMConfigureUtil.isSdkInfo(json, "jl_channel")
        HttpConstant.SDK_GDT_ID = GMConfigureUtil.isSdkInfo(json, "gdt_userActionSetId")
        HttpConstant.SDK_GDT_KEY = GMConfigureUtil.isSdkInfo(json, "gdt_appSecretKey")
        HttpConstant.SDK_KS_KEY = GMConfigureUtil.isSdkInfo(json, "ks_appId")
        HttpConstant.SDK_KS_NAME = GMConfigureUtil.isSdkInfo(json, "ks_appName")
        HttpConstant.SDK_KS_CHANNEL = GMConfigureUtil.isSdkInfo(json, "ks_appChannel")
        HttpConstant.SDK_UM_KEY = GMConfigureUtil.isSdkInfo(json, "umeng_appkey")
        HttpConstant.SDK_UM_CHANNEL = GMConfigureUtil.isSdkInfo(json, "umeng_channel")
        HttpConstant.SDK_RY_KEY = GMConfigureUtil.isSdkInfo(json, "ry_appkey")
        HttpConstant.SDK_RY_CHANNEL = GMConfigureUtil.isSdkInfo(json, "ry_appname")
        HttpConstant.SDK_TRIPARTITE = GMConfigureUtil.isSdkInfo(json, "tripartite_channel")

        HttpConstant.SDK_AGREEMENT_TIME = GMConfigureUtil.isSdkInfo(json, "agreement_time")
        // The four privacy fields are read when agreement_time is empty, or when
        // TimeUtils.comparisonDate returns false for it. Otherwise they keep their earlier values.
        if (HttpConstant.SDK_AGREEMENT_TIME
                .isNullOrEmpty() || !HttpConstant.SDK_AGREEMENT_TIME.isNullOrEmpty() && !TimeUtils.comparisonDate(
                HttpConstant.SDK_AGREEMENT_TIME
            )
        ) {

            HttpConstant.SDK_USER_PRIVACY = GMConfigureUtil.isSdkInfo(json, "user_privacy")
            HttpConstant.SDK_RESIGN_PRIVACY = GMConfigureUtil.isSdkInfo(json, "user_resign_privacy")
            HttpConstant.SDK_CHILDREN_PRIVACY = GMConfigureUtil.isSdkInfo(json, "children_privacy")
            HttpConstant.SDK_SHARE_LIST = GMConfigureUtil.isSdkInfo(json, "third_list_privacy")
        }

        HttpConstant.SDK_READ_IMEI = GMConfigureUtil.isSdkInfo(json, "read_IMEI")
        HttpConstant.SDK_PARAMS_SIGN = GMConfigureUtil.isSdkInfo(json, "sdksign")

        // Only these two keys are required. Fields assigned above stay set even when this returns
        // false.
        if (HttpConstant.SDK_APPID.isNullOrEmpty() || HttpConstant.SDK_SHA1Key.isNullOrEmpty()) {
            Log.e(TAG, "APPID或者APPKEY为空")
            return false
        }
        return true
    }

    /**
     * SDK初始化
     *
     * @param app_id      App_id
     * @param app_key     App_key
     * @param channel     渠道号
     * @param callback    初始化结果回调
     */
    fun init(
        context: Context,
        app_id: String,
        app_key: String,
        channel: String,
        callback: IInitCallback
    ) {
        try {
            // A repeat call after success returns without calling the callback at all.
            if (GMSDKUtil.inited) {
                return
            }

            GMLogUtils.checkLogFile()
            GMLogUtils.writeLog("init")

            // The checks run in the order app_id, app_key, channel, and only the first empty one
            // is reported.
            if (app_id.isEmpty()) {
                Log.e(TAG, "初始化失败，app_id为空")
                GMLogUtils.writeLog("init fail," + InitError.ARG_ERROR_APP_ID.code)
                callback.initError(InitError.ARG_ERROR_APP_ID.code, InitError.ARG_ERROR_APP_ID.msg)
                return
            }
            if (app_key.isEmpty()) {
                Log.e(TAG, "初始化失败，app_key为空")
                GMLogUtils.writeLog("init fail," + InitError.ARG_ERROR_APP_KEY.code)
                callback.initError(InitError.ARG_ERROR_APP_KEY.code, InitError.ARG_ERROR_APP_KEY.msg)
                return
            }
            if (channel.isEmpty()) {
                Log.e(TAG, "初始化失败，channel为空")
                GMLogUtils.writeLog("init fail," + InitError.ARG_ERROR_CHANNEL.code)
                callback.initError(InitError.ARG_ERROR_CHANNEL.code, InitError.ARG_ERROR_CHANNEL.msg)
                return
            }
            // Nothing is stored when an argument is empty, so a failed call leaves the earlier
            // SDKConstant values in place.
            mInitCallback = callback
            SDKConstant.SDK_APP_KEY = app_key
            SDKConstant.SDK_APP_ID = app_id
            SDKConstant.SDK_CHANNEL = channel

            SDKContextHolder.setSDKContext(context)
            DeviceInfoConstant.initDeviceInfo(context)
            // The callback is registered before SystemInfoUtils.OAIDInit is called. Its work after
            // the flag is handed to the main Handler through post.
            OaidHelper.getInstance(context).setOaidGotCallback { oaid ->
                mOaidCallBackDone = true
                Log.i("OaidHelper", "OaidGotCallback,oaid=$oaid")
                GMLogUtils.writeLog("OaidGotCallback,$oaid")
                DeviceInfoConstant.getDeviceId(context)
                mHandler.post { dealOaidBack() }
            }
            SystemInfoUtils.OAIDInit(context)
            // Authentication waits 600 ms, while the OAID fallback waits 3000 ms. Any exception
            // thrown up to here becomes an EXCEPTION error in the catch below.
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_RULE, 600)
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_OAID_NOT_BACK, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
            GMLogUtils.writeLog("init fail," + InitError.EXCEPTION.code + "," + e.message)
            callback.initError(InitError.EXCEPTION.code, InitError.EXCEPTION.msg)
        }
    }

    /**
     * oaid返回后的操作
     */
    private fun dealOaidBack() {
        // Runs on the main thread through mHandler.post, once per OAID callback.
        StatisConstant.onDeviceStart()
        StatisConstant.oaidError()
    }

    /**
     * 设置Log日志打印
     *
     * @param isLog 是否打印Log日志
     */
    fun openLog(isLog: Boolean) {
        // Stores the flag in SDKConstant.IS_LOG.
        SDKConstant.IS_LOG = isLog
    }

    /**
     * 设置自定义渠道启动统计日志
     *
     * @param launchLogModel 是否开启自定义渠道启动统计日志模式
     */
    fun setLaunchLogModel(launchLogModel: Boolean) {
        // Stores the flag in HttpConstant.LAUNCH_MODEL.
        HttpConstant.LAUNCH_MODEL = launchLogModel
    }

    /**
     * 应用启动时的预初始化
     */
    fun preInit(context: Context) {
        // The context must be the Application itself, because the cast below throws
        // ClassCastException for any other Context.
        SDKContextHolder.setApplicationContext(context)
        // setIsBox must be called before this to skip the default user agent; setUserAgent called
        // earlier is overwritten here when IS_BOX is false.
        if (!SDKConstant.IS_BOX) {
            SDKConstant.USER_AGENT = URLEncoder.encode(
                WebSettings.getDefaultUserAgent(context),
                StandardCharsets.UTF_8.name()
            )
        }
        HttpRequestHelper.init()
        // The Boolean result is ignored, and a JSONException from it leaves preInit uncaught.
        initConfigureInfo(context)
        AppLifecycleUtil.initialize(context as Application)
    }

    private fun applicationOnCreate() {

    }

    fun onCreate() {}

    fun onStart() {}

    /**
     * Forwards only when the login module was started; otherwise nothing happens.
     */
    fun onResume(activity: Activity) {
        loginService?.onResume(activity)
    }

    /**
     * Like onResume, this does nothing until the login service exists.
     */
    fun onPause() {
        loginService?.onPause()
    }

    fun onStop() {

    }

    fun onDestroy() {

    }

    /**
     * Read by preInit, so it has to be set first to take effect.
     */
    fun setIsBox(isBox: Boolean) {
        SDKConstant.IS_BOX = isBox
    }

    @Throws(UnsupportedEncodingException::class)
    fun setUserAgent(ua: String) {
        // Overrides the value preInit built, using the same UTF-8 URL encoding.
        SDKConstant.USER_AGENT = URLEncoder.encode(
            ua,
            StandardCharsets.UTF_8.name()
        )
    }

    /**
     * Returns a fixed version string that is not read from the configuration.
     */
    fun getSDKVersionName(): String {
        return "1.3.2"
    }

    companion object {
        /**
         * One instance is shared, created on first access under a lock; the constructor is still
         * public, so other instances can be made, each with its own Handler and callback.
         */
        val mInstance: SDKConfigure by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SDKConfigure() }
    }
}
