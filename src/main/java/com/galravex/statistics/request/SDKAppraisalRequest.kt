/*
 * Authentication request. url() reads HttpConstant.SDK_RULE_URL on every call, so a later
 * assignment redirects it. The JSON answer is turned into SdkAppraisalBean.
 */
package com.galravex.statistics.request

import com.galravex.lib.network.net.AbsBaseRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.bean.SdkAppraisalBean
import org.json.JSONObject

/** The authentication request to the SDK server. */
class SDKAppraisalRequest : AbsBaseRequest<SdkAppraisalBean?>() {
    override fun url() = HttpConstant.SDK_RULE_URL

    override fun parseData(data: JSONObject) = SdkAppraisalBean(data)
}
