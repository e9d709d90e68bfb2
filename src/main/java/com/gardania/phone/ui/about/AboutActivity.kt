/*
 * Runs the about screen, with a back button, a hidden console toggle on the logo, a recommend
 * entry that opens the QR share page, and an update check. onCreate binds the layout and gets
 * MainViewModel before initData and initListener, so the stored console flag is loaded before any
 * tap. The update-check click fires the view model, and the observed result drives binding.mode:
 * switchResult's first handler sets 0, its second sets 2 and hands the response to VersionUpdate,
 * whose callback sets 1, and its third sets 2.
 */
package com.gardania.phone.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gardania.phone.App
import com.gardania.phone.R
import com.gardania.phone.base.BaseActivity
import com.gardania.phone.common.Keys
import com.gardania.phone.data.entities.response.UpdateResponse
import com.gardania.phone.databinding.ActivityAboutBinding
import com.gardania.phone.utils.SharedPrefsUtils
import com.gardania.phone.utils.VersionUpdate
import com.gardania.phone.utils.gson
import com.gardania.phone.utils.switchResult
import com.gardania.phone.utils.toast

class AboutActivity : BaseActivity() {
    private lateinit var binding: ActivityAboutBinding
    private lateinit var viewModel: MainViewModel
    /**
     * Time of the previous logo tap, compared with the next tap to decide whether the run of taps
     * goes on.
     */
    private var lastClickTime = 0L  // 上次点击时间
    /**
     * Length of the current run of quick taps; it restarts at 1 after any gap of 500 ms or more.
     */
    private var clickCount = 0          // 点击次数
    /**
     * In-memory copy of the stored OPEN_CONSOLE flag, loaded in initData and flipped on the fifth
     * tap.
     */
    private var isOpenConsole = false   //是否打开了VConsole控制台

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
    }


    private fun initData() {
        // Starts in mode 2, the same value the observer sets after a success or failure result.
        binding.mode = 2
        isOpenConsole = SharedPrefsUtils.getBooleanPreference(App.app.applicationContext, Keys.OPEN_CONSOLE, false)
    }


    private fun initListener() {
        binding.flCdBack.setOnClickListener {
            finish()
        }
        binding.ivAboutLogo.setOnClickListener {
            val curTime = System.currentTimeMillis()//每次点击间隔要小于500毫秒
            // Example: taps at 0, 300, 600, 900 and 1200 ms count 1 to 5, and the fifth one
            // toggles. A next tap at 1800 ms is 600 ms later, so it restarts at 1.
            clickCount = if (curTime - lastClickTime < 500) {
                clickCount + 1
            } else {
                1
            }
            // Only a count of exactly 5 toggles. Further quick taps push the count past 5, so one
            // run flips the setting once.
            if (clickCount == 5) {
                if (isOpenConsole){
                    toast("您已关闭VConsole控制台，请重启App后生效")
                    isOpenConsole = false
                    // The new value is persisted, and as the toast says, it takes effect only
                    // after a restart.
                    SharedPrefsUtils.setBooleanPreference(App.app.applicationContext, Keys.OPEN_CONSOLE, false)
                }else{
                    toast("您已打开VConsole控制台，请重启App后生效")
                    isOpenConsole = true
                    SharedPrefsUtils.setBooleanPreference(App.app.applicationContext, Keys.OPEN_CONSOLE, true)
                }

            }
            // Updated on every tap, so the 500 ms gap is measured between consecutive taps, not
            // from the first tap.
            lastClickTime = curTime
        }
        binding.rlRecommend.setOnClickListener {
            // The cached update-response JSON, when present, supplies the download page URL to
            // share.
            val responseJson = SharedPrefsUtils.getStringPreference(App.app.applicationContext, Keys.UPDATE_RESPONSE)
            val response: UpdateResponse? = if (!responseJson.isNullOrBlank()) {
                //更新
                gson.fromJson(responseJson, UpdateResponse::class.java)
            } else {
                null
            }
            // Uses the fixed page when there is no cached response or its downloadPageUrl is
            // empty.
            val url = if (response == null || TextUtils.isEmpty(response.downloadPageUrl)) "https://download.example/backend/publish/app_publish.html" else response.downloadPageUrl
            RecommendActivity.start(this@AboutActivity,url)
        }
        binding.rlCheckUpdate.setOnClickListener {
            // Each click sets the trigger again, so a new request is started every time.
            viewModel.getLastPackage()
        }
        // Bound to this activity's lifecycle, so results are delivered only while it is at least
        // started.
        viewModel.getLastPackage.observe(this, Observer {
            it.switchResult(false, { binding.mode = 0 }, { updateResponse ->
                binding.mode = 2
                VersionUpdate.versionUpdate(this, updateResponse) {
                    binding.mode = 1
                }
            }, {
                binding.mode = 2
            })
        })
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
