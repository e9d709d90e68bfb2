/*
 * String key names; ApiClient reads the USER_KEY preference through SharedPrefsUtils on every
 * request.
 */
package com.gardania.phone.common

class Keys {
    companion object{
        val USER_KEY = "user"
        val FIRST_FLAG = "firstFlag"
        val CONTRACT_ROOT_KEY = "contarct_root"
        val FIRST_IN_APP = "first_in_app"
        val UPDATE_RESPONSE = "update_response"
        val OPEN_CONSOLE = "open_console"
    }
}
