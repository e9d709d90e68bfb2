/*
 * Extension helpers fetch a ViewModel of the reified type from a chosen owner: the fragment
 * itself, BaseFragment's baseActivity, the activity itself, or the parent fragment. Fragments
 * asking the same activity or parent for one type get one shared instance.
 */
package com.gardania.phone.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardania.phone.base.BaseActivity
import com.gardania.phone.base.BaseFragment

/**
 * 用ViewModelProvider获取自身的ViewModel
 */
inline fun <reified VM : ViewModel> Fragment.viewModelProvider(): VM {
    return ViewModelProvider(this).get(VM::class.java)
}

/**
 * 用BaseFragment的activity关联的ViewModelProvider获取ViewModel
 * fragment使用activityViewModelProvider()函数获取共享ViewModel
 */
inline fun <reified VM : ViewModel> BaseFragment.activityViewModelProvider(): VM {
    return ViewModelProvider(baseActivity).get(VM::class.java)
}

/**
 * 在BaseActivity里面获取Activity自身的ViewModel以达到Fragment的ViewModel共享
 * fragment使用activityViewModelProvider()函数获取共享ViewModel
 */
inline fun <reified VM : ViewModel> BaseActivity.activityViewModelProvider(): VM {
    return ViewModelProvider(this).get(VM::class.java)
}

/**
 * 用Fragment的parent关联的ViewModelProvider获取ViewModel
 */
inline fun <reified VM : ViewModel> Fragment.parentViewModelProvider(): VM {
    // requireParentFragment throws IllegalStateException when this fragment is not nested in
    // another fragment.
    return ViewModelProvider(requireParentFragment()).get(VM::class.java)
}
