/*
 * Nullable fields for pay events; StatisConstant copies channel under the key pay_channel and
 * drops null fields.
 */
package com.galravex.statistics.bean

class PayStatisBean(
    var amount: Int? = null,
    var order_id: String? = null,
    var channel: String? = null,
    var role_id: String? = null,
    var server_id: String? = null
)
