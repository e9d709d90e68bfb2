package com.gardania.phone.base

import androidx.fragment.app.FragmentActivity

/**
 * 所有activity基类
 */
open class BaseActivity : FragmentActivity()
