package de.quavera.dravelio.utils

import android.os.Build
import android.widget.EditText

import androidx.annotation.ColorInt

object EditTextUtils {

    /**
     * Tints the cursor and the selection handles; the platform lets apps reach them from API 29.
     */
    @JvmStatic
    fun tintCursorHandles(editText: EditText, @ColorInt color: Int) {
        // Below API 29 the method does nothing, and the default colours stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Any getter can return null when the theme sets no drawable; that part is skipped.
            editText.textCursorDrawable?.setTint(color)
            editText.textSelectHandle?.setTint(color)
            editText.textSelectHandleLeft?.setTint(color)
            editText.textSelectHandleRight?.setTint(color)
        }
    }
}
