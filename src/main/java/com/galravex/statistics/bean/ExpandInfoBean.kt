package com.galravex.statistics.bean

/** Extra fields the game wants on every later event. */
class ExpandInfoBean(val info: Map<String, Any>)
