/*
 * A FrameLayout that keeps directional focus search inside itself. focusSearch asks FocusFinder
 * for the next focusable view with this layout as the search root, so only its own descendants can
 * be found and the request is not handed up to the parent.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

class OptionDialogRootLayout: FrameLayout
{
    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes)

    override fun focusSearch(focused: View?, direction: Int) = FocusFinder.getInstance().findNextFocus(this, focused, direction)
}
