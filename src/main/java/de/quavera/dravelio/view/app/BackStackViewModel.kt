package de.quavera.dravelio.view.app

import androidx.lifecycle.ViewModel

/**
 * Keeps track of the last back stack destination
 */
class BackStackViewModel : ViewModel() {
    /**
     * Null until a destination is recorded; survives configuration changes with the ViewModel.
     */
    var lastDestination: Int? = null
}
