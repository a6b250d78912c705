/*
 * Restyles a Material Snackbar in place. styleSnackbar pads and colors the message TextView, sets
 * a font and lifts the line limit, centers the text through centerText, then pads and colors the
 * Snackbar's root view. The TextView is looked up by the library's snackbar_text id on every use.
 */
package de.quavera.dravelio.helper

import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import de.quavera.dravelio.R

object MessageHelper {
    fun getTextView(snack: Snackbar): TextView {
        // The !! throws if the Snackbar layout has no view with this id.
        return snack.view.findViewById<TextView>(R.id.snackbar_text)!!
    }

    fun centerText(snack: Snackbar) {
        val tv = getTextView(snack)
        // textAlignment exists only from API 17 on, so older versions center with gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER;
        } else {
            tv.gravity = Gravity.CENTER_HORIZONTAL;
        }

    }

    fun styleSnackbar(snack: Snackbar) {

        val backgroundColor: Int = ContextCompat.getColor(snack.context,R.color.cg_dialogColor)
        val textColor:Int = ContextCompat.getColor(snack.context,R.color.cg_textColorPrimary)
        // setPadding takes raw pixels, so this is 16 px on any screen density.
        val padding = 16

        getTextView(snack).setPadding(padding, 0, padding, 0)
        getTextView(snack).setTextColor(textColor)
        // MAX_VALUE removes the Snackbar's line limit so long messages wrap fully.
        getTextView(snack).maxLines = Integer.MAX_VALUE

        val font :Typeface? = ResourcesCompat.getFont(snack.context, R.font.cg_font_thin)
        getTextView(snack).typeface = font


        centerText(snack)

        val bottomPadding = snack.view.getResources().getDimension(R.dimen.screen_margin_bottom).toInt()
        // This replaces all earlier padding on the root view, leaving only the bottom margin.
        snack.view.setPadding(0, 0, 0, bottomPadding)

        snack.view.setBackgroundColor(backgroundColor)

    }

}
