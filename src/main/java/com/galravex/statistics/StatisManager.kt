/*
 * Checks the required fields of game statistics calls and forwards each valid call to
 * StatisConstant, which does the actual recording. Each reporting method tests its required ids in
 * a fixed order. The first null or empty id is logged under the SDK tag, and the method returns
 * without forwarding anything. Most events come in pairs: one form passes a null extension map and
 * the other passes the caller's optional map unchanged. exitGame is the only method that does more
 * than forward: it also closes the database through GmDatabaseHelper.
 */
package com.galravex.statistics

import android.util.Log
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.statistics.bean.ExpandInfoBean
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import com.galravex.statistics.constant.StatisConstant

object StatisManager {

    /**
     * Reuses the SDK-wide tag, so these validation errors appear under the same log tag as other
     * SDK messages.
     */
    private val TAG = SDKConstant.SDK_TAG

    /**
     * Thiết lập ghi nhận kích hoạt thiết bị
     */
    fun deviceLogin() {
        // Takes no input, so there is nothing to check before forwarding.
        StatisConstant.onDeviceStartReception()
    }

    /**
     * Ghi nhận vào game, mặc định không có trường mở rộng
     */
    fun enterGame(bean: RoleStatisBean) {
        // enterGame requires server_id and job_id but not role_id. The checks run in order, so a
        // bean missing both ids logs only the server_id error.
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: job_id为空")
            return
        }
        // Passing null here gives the same result as calling the two-argument overload with a null
        // map.
        StatisConstant.enterGame(bean, null)
    }

    /**
     * Ghi nhận vào game，Trường mở rộng Map
     */
    fun enterGame(bean: RoleStatisBean, map: Map<String, Any>?) {
        // These are the same two checks as the single-argument form. The map may be null and is
        // forwarded as given.
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: job_id为空")
            return
        }
        StatisConstant.enterGame(bean, map)
    }

    /**
     * Ghi nhận thoát game
     */
    fun exitGame() {
        // The exit is forwarded first, so StatisConstant.exitGame runs while the database is still
        // open. The close comes only after that call returns.
        StatisConstant.exitGame()
        //Đóng cơ sở dữ liệu
        GmDatabaseHelper.closeDatabase()
    }

    /**
     * Chỉ lấy giữ liệu OAID
     */
    fun getOAID(): String {
        // Returns StatisConstant's value directly, with no caching or checks here.
        return StatisConstant.getOAID()
    }

    fun printDeviceInfo(): Map<String, Any> {
        // Returns whatever map StatisConstant builds, without filtering or copying it here.
        return StatisConstant.printDeviceInfo()
    }

    fun setAccessPage(map: Map<String, Any>) {
        // Does no validation, so an empty map is forwarded as well.
        return StatisConstant.setAccessPage(map)
    }

    /**
     * Đăng ký gói Id
     */
    fun setBoxID(box_id: String) {
        // box_id is non-nullable, so only the empty string is rejected. A value such as " " passes
        // because isEmpty does not trim.
        if (box_id.isEmpty()) {
            Log.e(TAG, "setBoxID: box_id为空")
            return
        }
        StatisConstant.setBoxID(box_id)
    }

    fun setCreateRole(bean: RoleStatisBean) {
        // setCreateRole requires role_id, server_id and job_id, checked in that order. For
        // example, a bean with role_id "r1", server_id "s1" and a null job_id logs the job_id
        // error and forwards nothing.
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: job_id为空")
            return
        }
        StatisConstant.setCreateRole(bean, null)
    }

    /**
     * Runs the same three checks as the single-argument form, then forwards the optional map.
     */
    fun setCreateRole(bean: RoleStatisBean, map: Map<String, Any>?) {
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: job_id为空")
            return
        }
        StatisConstant.setCreateRole(bean, map)
    }

    fun setExpandInfo(bean: ExpandInfoBean) {
        // The bean is forwarded without any field checks.
        StatisConstant.setExpandInfo(bean)
    }

    fun setLogin(user_id: String) {
        // Only the empty string is rejected here. A whitespace-only id is forwarded.
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        StatisConstant.setLogin(user_id, null)
    }

    fun setLogin(user_id: String, map: Map<String, Any>?) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        StatisConstant.setLogin(user_id, map)
    }

    /**
     * The default null map lets this one function serve both call forms, unlike the separate
     * overload pairs elsewhere.
     */
    fun setOnEvent(event_name: String, map: Map<String, Any>? = null) {
        if (event_name.isEmpty()) {
            Log.e(TAG, "setOnEvent: event_name为空")
            return
        }
        StatisConstant.setOnEvent(event_name, map)
    }

    fun setPayFinish(bean: PayStatisBean) {
        // A null or zero amount stops the call. For example, amount 0 is logged and dropped, while
        // amount 100 moves on to the checks for order_id, channel, role_id and server_id, in that
        // order.
        if (bean.amount == null || bean.amount == 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPayFinish(bean, null)
    }

    /**
     * Runs the same five checks as the single-map-less form before forwarding the map.
     */
    fun setPayFinish(bean: PayStatisBean, map: Map<String, Any>?) {
        if (bean.amount == null || bean.amount == 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPayFinish(bean, map)
    }

    /**
     * setPrePay requires exactly the same fields, in the same order, as setPayFinish.
     */
    fun setPrePay(bean: PayStatisBean) {
        if (bean.amount == null || bean.amount == 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPrePay(bean, null)
    }

    /**
     * Runs the same five checks as the single-argument setPrePay, then forwards the optional map.
     */
    fun setPrePay(bean: PayStatisBean, map: Map<String, Any>?) {
        if (bean.amount == null || bean.amount == 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPrePay(bean, map)
    }

    /**
     * Uses the same empty-only rule as setLogin: a blank but non-empty user_id is forwarded.
     */
    fun setRegister(user_id: String) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        StatisConstant.setRegister(user_id, null)
    }

    /**
     * Runs the same empty check as the single-argument form, then forwards the optional map.
     */
    fun setRegister(user_id: String, map: Map<String, Any>?) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        StatisConstant.setRegister(user_id, map)
    }

    fun setRoleTask(bean: RoleStatisBean) {
        // setRoleTask requires task_id where the role creation methods require job_id. role_id and
        // server_id are still checked first.
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: server_id为空")
            return
        }
        if (bean.task_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: 任务ID为空")
            return
        }
        StatisConstant.setRoleTask(bean, null)
    }

    fun setRoleTask(bean: RoleStatisBean, map: Map<String, Any>?) {
        // Runs the same three checks as the single-argument form, then forwards the optional map.
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: server_id为空")
            return
        }
        if (bean.task_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: 任务ID为空")
            return
        }
        StatisConstant.setRoleTask(bean, map)
    }

}
