/*
 * Nullable role fields that StatisConstant puts on role events under the same names.
 */
package com.galravex.statistics.bean

class RoleStatisBean(
    var role_id: String? = null,
    var server_id: String? = null,
    var job_id: String? = null,
    var task_id: String? = null
)
