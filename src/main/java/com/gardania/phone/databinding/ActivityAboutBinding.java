package com.gardania.phone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.gardania.phone.R;

/**
 * Binding of layout activity_about.
 */
public class ActivityAboutBinding extends ViewDataBinding {
    public final FrameLayout flCdBack;
    public final ImageView ivAboutLogo;
    public final RelativeLayout rlRecommend;
    public final RelativeLayout rlCheckUpdate;
    public final TextView tvCheckState;
    private int mode;

    public ActivityAboutBinding(View root) {
        super(root);
        flCdBack = root.findViewById(R.id.flCdBack);
        ivAboutLogo = root.findViewById(R.id.ivAboutLogo);
        rlRecommend = root.findViewById(R.id.rlRecommend);
        rlCheckUpdate = root.findViewById(R.id.rlCheckUpdate);
        tvCheckState = root.findViewById(R.id.tvCheckState);
    }

    public int getMode() {
        return mode;
    }

    /**
     * State of the check-for-updates row: 0 checking, 1 already the latest version, 2 nothing shown.
     */
    public void setMode(int mode) {
        this.mode = mode;
        int text = mode == 0 ? R.string.checking_update : mode == 1 ? R.string.latest_version : 0;
        tvCheckState.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            tvCheckState.setText(text);
        }
    }
}
