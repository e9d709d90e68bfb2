package com.gardania.phone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.gardania.phone.R;

/**
 * Binding of layout activity_recommend.
 */
public class ActivityRecommendBinding extends ViewDataBinding {
    public final FrameLayout flCdBack;
    public final ImageView imageView28;

    public ActivityRecommendBinding(View root) {
        super(root);
        flCdBack = root.findViewById(R.id.flCdBack);
        imageView28 = root.findViewById(R.id.imageView28);
    }
}
