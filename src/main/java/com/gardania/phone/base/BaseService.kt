package com.gardania.phone.base

import android.app.Service

/**
 * 所有服务的基类
 */
abstract class BaseService : Service() {

}
