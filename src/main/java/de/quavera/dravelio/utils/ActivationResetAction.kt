package de.quavera.dravelio.utils

import io.reactivex.functions.Action
import java.util.concurrent.atomic.AtomicInteger

class ActivationResetAction(private val stateActivatePurchase: AtomicInteger,
                            private val invalidateUiState: () -> Unit) : Action {

    override fun run() {
        // revert to the idle state (-1) so a new activation can start
        stateActivatePurchase.set(-1)
        // Runs after the state reset so the UI reads the idle value.
        invalidateUiState()
    }
}
