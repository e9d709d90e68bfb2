/*
 * Exposes the latest-package request as LiveData. Each getLastPackage call pushes Unit into a
 * private trigger.
 */
package com.gardania.phone.ui.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.gardania.phone.data.base.Resource
import com.gardania.phone.data.entities.response.UpdateResponse

class MainViewModel : ViewModel() {
    private val _getLastPackage = MutableLiveData<Unit>()
    /**
     * switchMap builds a fresh repository LiveData per trigger and drops the previous source, so
     * observers see only the newest request.
     */
    val getLastPackage: LiveData<Resource<UpdateResponse>> = _getLastPackage.switchMap {
        GetLastPackageApiRepository().invoke(it)
    }

    fun getLastPackage() {
        // Setting value must happen on the main thread.
        _getLastPackage.value = Unit
    }

    private var i = 0
}
