/*
 * Holds an optional Context on a ViewModel, exposed as a plain Java field.
 */
package de.quavera.dravelio.view.appearance

import android.content.Context

import androidx.lifecycle.ViewModel

class AppearanceViewModel : ViewModel() {

    @JvmField
    var context: Context? = null
}
