package com.gardania.phone.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.gardania.phone.R;
import com.gardania.phone.data.entities.response.UpdateResponse;

/**
 * Binding of layout layout_update, the update dialog.
 */
public class LayoutUpdateBinding extends ViewDataBinding {
    public final TextView tvVersion;
    public final TextView tvDescription;
    public final ImageView ivCloseDialog;
    public final Button btnToUpdate;
    public final TextView tvUpdateTip;
    public final LinearLayout linearLayout2;
    public final FrameLayout flProgress;
    public final RelativeLayout rlRocket;
    public final TextView tvProgress;
    private UpdateResponse response;
    private String progressStr;

    public LayoutUpdateBinding(View root) {
        super(root);
        tvVersion = root.findViewById(R.id.tvVersion);
        tvDescription = root.findViewById(R.id.tvDescription);
        ivCloseDialog = root.findViewById(R.id.ivCloseDialog);
        btnToUpdate = root.findViewById(R.id.btnToUpdate);
        tvUpdateTip = root.findViewById(R.id.tvUpdateTip);
        linearLayout2 = root.findViewById(R.id.linearLayout2);
        flProgress = root.findViewById(R.id.flProgress);
        rlRocket = root.findViewById(R.id.rlRocket);
        tvProgress = root.findViewById(R.id.tvProgress);
    }

    public UpdateResponse getResponse() {
        return response;
    }

    public void setResponse(UpdateResponse response) {
        this.response = response;
        tvVersion.setText(getRoot().getResources().getString(R.string.update_version, response.getVersion()));
        tvDescription.setText(response.getDescription());
    }

    public String getProgressStr() {
        return progressStr;
    }

    public void setProgressStr(String progressStr) {
        this.progressStr = progressStr;
        tvProgress.setText(progressStr);
    }
}
