/*
 * Base fragment that, on attach, keeps its host as baseActivity when the host is a BaseActivity;
 * the other lifecycle overrides only call super.
 */
package com.gardania.phone.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

/**
 * 所有frgment基类
 */

open class BaseFragment: Fragment() {

    /**
     * Stays unset when the host is not a BaseActivity, and reading it then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        if (activity is BaseActivity) baseActivity = activity
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
