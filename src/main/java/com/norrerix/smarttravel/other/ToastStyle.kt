/*
 * Customizes the library's black toast style with a translucent rounded background, text sized
 * from the sp_14 dimension, and fixed horizontal and vertical padding.
 */
package com.norrerix.smarttravel.other

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.hjq.toast.style.BlackToastStyle
import com.norrerix.smarttravel.R

class ToastStyle : BlackToastStyle() {
    override fun getBackgroundDrawable(context: Context): Drawable? {
        val drawable = GradientDrawable()
        // This is an ARGB value: the 0x88 alpha makes the black background a little over half
        // opaque.
        drawable.setColor(0x88000000.toInt())
        // A radius far larger than the toast's height gives pill-shaped, fully rounded ends.
        drawable.setCornerRadius(999f)
        return drawable
    }

    override fun getTextSize(context: Context): Float {
        return context.getResources().getDimension(R.dimen.sp_14)
    }

    override fun getHorizontalPadding(context: Context): Int {
        return 24
    }

    override fun getVerticalPadding(context: Context): Int {
        return 16
    }

}
