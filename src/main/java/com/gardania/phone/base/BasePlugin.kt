package com.gardania.phone.base

/**
 * 插件基类
 */
open class BasePlugin {

}
