package com.gardania.phone.data.exception

/**
 * 自定义异常处理类
 * @param code Int
 * @param msg String
 */
class MOException(
    var code: Int,
    var msg: String
) : Exception(msg)
