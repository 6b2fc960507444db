package com.galravex.lib.network.net.bean

/** A server answer: {code, msg, data}. */
data class ResponseBean<T>(val code: Int, var msg: String, val data: T?)
