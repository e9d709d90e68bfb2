/*
 * Full-screen dialog that presents an UpdateResponse and follows a download through its states.
 * The caller creates it with newInstance, passes the response with setData, then shows it, and the
 * update button calls onStartClick. While the download runs, the caller feeds setProgress, which
 * swaps the button for a progress row. It ends with setDownloadFinished or setDownloadFailed,
 * which restore the button and point it at onStartInstall or back at onStartClick. Those progress
 * methods read binding, so the view must have been created before they are called.
 */
package com.gardania.phone.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.gardania.phone.R
import com.gardania.phone.data.entities.response.UpdateResponse
import com.gardania.phone.databinding.LayoutUpdateBinding

/**
 * Call setData before the view is created. The instance is retained through rotation, so the
 * response and callbacks stay; one that the system restores without them closes unseen.
 */
class ApplicationUpdateDialog : DialogFragment() {

    private lateinit var response: UpdateResponse
    /**
     * Set only in onCreateView, and only when a response is present.
     */
    private lateinit var binding: LayoutUpdateBinding

    var onStartClick: (UpdateResponse) -> Unit = {}
    var onStartInstall: (UpdateResponse) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Without a response, as when the system rebuilds the dialog itself, it closes at once;
        // showsDialog false keeps a dialog window from being created for it.
        if (!::response.isInitialized) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returning null here leaves binding unset.
        if (!::response.isInitialized) return null
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_update, container, false)
        // Back presses and outside taps cannot close it; the close icon dismisses it.
        isCancelable = false
        binding.response = response
        binding.tvDescription.movementMethod = ScrollingMovementMethod.getInstance()
        binding.ivCloseDialog.setOnClickListener { this.dismiss() }
        binding.btnToUpdate.setOnClickListener { onStartClick.invoke(response) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.run {
            // Lets the dialog's content extend under a transparent status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart() {
        val window = dialog?.window
        val layoutParams = window?.attributes
        // Sized to fill the screen before super.onStart shows the dialog.
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.run { attributes = layoutParams }
        super.onStart()
    }

    fun setData(res: UpdateResponse) {
        response = res
    }

    /**
     * progress is a fraction: 0.37 gives the bar weight 0.37, the rocket area 0.63 and the label
     * "37%".
     */
    fun setProgress(progress: Float) {
        if (progress > 0f) {
            // On the first positive value, while the tip is still GONE, the button gives way to
            // the progress row; later calls skip this switch.
            if (binding.tvUpdateTip.visibility == View.GONE) {
                binding.tvUpdateTip.isVisible = true
                binding.btnToUpdate.isVisible = false
                binding.linearLayout2.isVisible = true
            }
        }

        // Near completion the tip changes to install_tip; 0.9995 shows it while the label
        // truncates to "99%".
        if (progress > 0.999) {
            binding.tvUpdateTip.text = getString(R.string.install_tip)
        }

        val updateLayoutParams = binding.flProgress.layoutParams as LinearLayout.LayoutParams
        updateLayoutParams.weight = progress
        binding.flProgress.layoutParams = updateLayoutParams

        val rocketParams = binding.rlRocket.layoutParams as LinearLayout.LayoutParams
        rocketParams.weight = (1 - progress)
        binding.rlRocket.layoutParams = rocketParams

        binding.progressStr = "${(progress * 100).toInt()}%"
    }

    /**
     * The button now starts installation through onStartInstall instead of the download.
     */
    fun setDownloadFinished() {
        binding.tvUpdateTip.isVisible = false
        binding.btnToUpdate.isVisible = true
        binding.linearLayout2.isVisible = false
        binding.btnToUpdate.setText(R.string.update_now)
        binding.btnToUpdate.setOnClickListener { onStartInstall.invoke(response) }
    }

    /**
     * Same layout as the finished state, but a tap on the button goes back through onStartClick.
     */
    fun setDownloadFailed() {
        binding.tvUpdateTip.isVisible = false
        binding.btnToUpdate.isVisible = true
        binding.linearLayout2.isVisible = false
        binding.btnToUpdate.setText(R.string.update_now)
        binding.btnToUpdate.setOnClickListener { onStartClick.invoke(response) }
    }

    companion object {
        /**
         * The returned dialog has no response until setData is called.
         */
        fun newInstance(): ApplicationUpdateDialog = ApplicationUpdateDialog()
    }
}
