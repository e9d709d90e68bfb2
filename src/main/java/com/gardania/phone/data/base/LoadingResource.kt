/*
 * In-progress state; progress defaults to 0.0 and may be null.
 */
package com.gardania.phone.data.base

class LoadingResource(val progress: Double? = 0.0, param: Any? = Unit) : Resource<Any?>(param)
