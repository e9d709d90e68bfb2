/*
 * Shows a QR code for the URL handed over by start in the "url" extra, with the app's round logo
 * drawn in, plus a back button that finishes the screen.
 */
package com.gardania.phone.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.gardania.phone.R
import com.gardania.phone.base.BaseActivity
import com.gardania.phone.databinding.ActivityRecommendBinding
import com.gardania.phone.utils.EncodingUtils
import com.gardania.phone.utils.drawableToBitmap

/**
 * 推荐好友页
 */
class RecommendActivity : BaseActivity() {

    private lateinit var binding: ActivityRecommendBinding
    private lateinit var url :String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_recommend)
        // A missing extra becomes an empty string instead of null, so url is set before the posted
        // block reads it.
        url = intent.getStringExtra("url")?:""
        // Posted so it runs after layout. Before measuring, measuredWidth and measuredHeight are
        // zero, and the QR bitmap is sized from them.
        binding.imageView28.post {
            val qrCode = EncodingUtils.createQRCode(url,binding.imageView28.measuredWidth,binding.imageView28.measuredHeight, drawableToBitmap(resources.getDrawable(R.drawable.icon_app_logo_round)))
            binding.imageView28.setImageBitmap(qrCode)
        }
        initListener()
    }

    private fun initListener() {
        binding.flCdBack.setOnClickListener {
            finish()
        }
    }

    companion object{
        @JvmStatic
        fun start(context:Context,url :String){
            val intent = Intent(context,RecommendActivity::class.java)
            // This key must match the one onCreate reads.
            intent.putExtra("url",url)
            context.startActivity(intent)
        }
    }
}
