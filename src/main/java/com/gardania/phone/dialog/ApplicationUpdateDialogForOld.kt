/*
 * A full-screen update dialog that cannot be cancelled: it shows an UpdateResponse, then shows the
 * progress of a download that the caller runs. The caller calls setData before showing it. The
 * update button calls onStartClick, and the caller then reports progress through setProgress. When
 * the download ends, it calls setDownloadFinished or setDownloadFailed, which point the button at
 * onStartInstall or back at onStartClick. The progress methods use binding, so they must only be
 * called after onCreateView has inflated the layout.
 */
package com.gardania.phone.dialog

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.gardania.phone.R
import com.gardania.phone.data.entities.response.UpdateResponse
import com.gardania.phone.databinding.LayoutUpdateBinding

/**
 *
 * 全局的 版本更新的dialog
 */
class ApplicationUpdateDialogForOld : DialogFragment() {
    companion object {
        /**
         * Returns an empty instance, so setData has to be called on it before it is shown.
         */
        fun newInstance(): ApplicationUpdateDialogForOld {
            return ApplicationUpdateDialogForOld()
        }
    }

    private lateinit var binding: LayoutUpdateBinding
    /**
     * Must be set through setData before the view is created, because onCreateView binds it and
     * the button listeners read it. The instance is retained through rotation; one that the system
     * restores without it closes unseen.
     */
    private lateinit var response: UpdateResponse
    /**
     * Both callbacks default to no-ops and do nothing until the caller replaces them. onStartClick
     * runs on the first tap and again on a retry after a failure.
     */
    var onStartClick: (UpdateResponse) -> Unit = {}
    var onStartInstall: (UpdateResponse) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // An instance with no response, such as one the system restores, stops showing as a dialog
        // and dismisses itself.
        if (!::response.isInitialized) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returns no view when there is no response, which matches the dismissal that onCreate
        // started.
        if (!::response.isInitialized) return null

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_update,
            container,
            false
        )

        // 不允许后退 返回 消失
        this.isCancelable = false
        binding.setResponse(response)
        binding.tvDescription.movementMethod = ScrollingMovementMethod.getInstance()

        binding.ivCloseDialog.setOnClickListener {
            dismiss()
        }
        binding.btnToUpdate.setOnClickListener {
            onStartClick(response)
        }
        return binding.root
    }

    /**
     * Takes progress as a fraction from 0 to 1. The first positive value hides the button and
     * shows the tip and the progress row, only once, because the tip is no longer GONE afterwards.
     * For example, 0.42 gives weights of 0.42 and 0.58 and the text "42%".
     */
    fun setProgress(progress: Float) {
        if (progress > 0F && binding.tvUpdateTip.visibility == View.GONE) {
            binding.tvUpdateTip.visibility = View.VISIBLE
            binding.btnToUpdate.visibility = View.GONE
            binding.linearLayout2.visibility = View.VISIBLE
        }

        // Any value above 0.999 counts as complete and switches the tip to the install message.
        if (progress > 0.999)
            binding.tvUpdateTip.text = getString(R.string.install_tip)

        binding.flProgress.layoutParams =
            (binding.flProgress.layoutParams as LinearLayout.LayoutParams).apply {
                weight = progress
            }
        binding.rlRocket.layoutParams =
            (binding.rlRocket.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1 - progress
            }
        // toInt truncates, so a progress of 0.999 shows "99%".
        binding.progressStr = "${(progress * 100).toInt()}%"
    }

    /**
     * Brings the button back and replaces its listener, so the next tap installs instead of
     * downloading again.
     */
    fun setDownloadFinished() {
        binding.tvUpdateTip.visibility = View.GONE
        binding.btnToUpdate.visibility = View.VISIBLE
        binding.linearLayout2.visibility = View.GONE
        binding.btnToUpdate.setText(R.string.update_now)
        binding.btnToUpdate.setOnClickListener {
            onStartInstall(response)
        }
    }

    /**
     * Shows the same screen as a finished download, but the button runs onStartClick again to
     * retry.
     */
    fun setDownloadFailed() {
        binding.tvUpdateTip.visibility = View.GONE
        binding.btnToUpdate.visibility = View.VISIBLE
        binding.linearLayout2.visibility = View.GONE
        binding.btnToUpdate.setText(R.string.update_now)
        binding.btnToUpdate.setOnClickListener {
            onStartClick(response)
        }
    }

    fun setData(res: UpdateResponse) {
        this.response = res
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws the content under a transparent status bar and on a transparent window background,
        // so the layout covers the whole screen.
        dialog?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = Color.TRANSPARENT
        //设置为false 只能点击取消
        this.isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        // The retained instance outlives this dialog, whose late dismiss message would otherwise
        // close the next one.
        dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onStart() {
        // Sets the window to full size before super.onStart, which is where the dialog is shown.
        val attributes = dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.attributes = attributes
        super.onStart()

    }
}
