/*
 * Failed state holding the throwable, a numeric code and the request param.
 */
package com.gardania.phone.data.base

class ErrorResource(val error: Throwable, val code: Int, param: Any? = Unit) : Resource<Any?>(param)
