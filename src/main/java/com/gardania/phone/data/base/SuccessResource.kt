/*
 * Finished state holding the typed result data and the request param.
 */
package com.gardania.phone.data.base

class SuccessResource<T>(val data: T, param: Any? = Unit) : Resource<T>(param)
