/*
 * Data binding adapters that load an image URL from layout attributes into an ImageView with
 * Glide, each with a placeholder shown while loading and a drawable shown if loading fails. The
 * rounded and avatar adapters first pass the URL, with the view's layout width and height, through
 * getQuickImgUrl and load what it returns. The plain adapter loads the attribute value unchanged.
 */
package com.gardania.phone.dataadapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gardania.phone.R
import com.gardania.phone.utils.getQuickImgUrl

@BindingAdapter(value = ["img_url", "placeholder"], requireAll = false)
fun imgUrl(
    view: ImageView,
    imgUrl: String? = "",
    placeholder: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.white_press)
) {
    // The URL goes to Glide as given, with no transform, and a failed load always shows
    // icon_image_error, since this adapter takes no error attribute.
    Glide.with(view.context)
            .load(imgUrl)
            .placeholder(placeholder)
            .error(R.drawable.icon_image_error)
            .into(view)

}

@BindingAdapter(value = ["round_img_url", "placeholder", "error"], requireAll = false)
fun roundImgUrl(
    view: ImageView,
    imgUrl: String? = "",
    placeholder: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.white_press),
    error: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.icon_image_error)
) {
    val url = getQuickImgUrl(imgUrl, view.layoutParams.width, view.layoutParams.height)
    // Corner size for CenterCropRoundCornerTransform, read from the dp_5 dimension as whole
    // pixels.
    val dimensionPixelOffset = view.context.resources.getDimensionPixelOffset(R.dimen.dp_5)
    val option = RequestOptions.bitmapTransform(CenterCropRoundCornerTransform(dimensionPixelOffset))

    Glide.with(view.context)
            .load(url)
            .apply(option)
            .placeholder(placeholder)
            .error(error)
            .into(view)

}

@BindingAdapter(value = ["avatar_url", "placeholder", "preview"], requireAll = false)
fun circleImgUrl(
    view: ImageView,
    avatarUrl: String? = "",
    placeholder: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.white_press),
    preview: Boolean? = false
) {
    // A null avatarUrl also passes the inequality test; only an exact empty string skips it.
    if (avatarUrl != "" && preview == true) {
        // Preview is not handled yet; the listener only consumes the click
        view.setOnClickListener { }
    }
    val url = getQuickImgUrl(avatarUrl, view.layoutParams.width, view.layoutParams.height)
    Glide.with(view.context)
            .load(url)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(placeholder)
            .error(placeholder)
            .into(view)
}
