package com.gardania.phone.extension

import androidx.lifecycle.ViewModel
import com.gardania.phone.base.BaseActivity
import com.gardania.phone.base.BaseFragment
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class SharedModel : ViewModel()

@RunWith(RobolectricTestRunner::class)
class ViewModelProviderTest {

    @Test
    fun fragmentsShareTheActivityAndParentModelsAndKeepTheirOwn() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val parent = BaseFragment()
        val child = BaseFragment()
        activity.supportFragmentManager.beginTransaction().add(parent, "parent").commitNow()
        parent.childFragmentManager.beginTransaction().add(child, "child").commitNow()

        assertSame(activity.activityViewModelProvider<SharedModel>(), child.activityViewModelProvider<SharedModel>())
        assertSame(parent.viewModelProvider<SharedModel>(), child.parentViewModelProvider<SharedModel>())
        assertNotSame(parent.viewModelProvider<SharedModel>(), child.viewModelProvider<SharedModel>())
        assertNotSame(activity.activityViewModelProvider<SharedModel>(), parent.viewModelProvider<SharedModel>())
    }
}
