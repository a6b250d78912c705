package de.quavera.dravelio.utils

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.View

import androidx.annotation.ColorInt

import com.google.android.material.button.MaterialButton

object MaterialUtils {

    /**
     * Sets the ripple of a MaterialButton, or of any view whose background is a ripple.
     */
    @JvmStatic
    fun setRippleColor(view: View, @ColorInt color: Int) {
        val colorStateList = ColorStateList.valueOf(color)
        // A MaterialButton draws its ripple itself, so it is set through rippleColor and not the
        // background.
        if (view is MaterialButton) {
            view.rippleColor = colorStateList
        } else {
            (view.background as? RippleDrawable)?.setColor(colorStateList)
        }
    }
}
