/*
 * Stores a step number and passes it to callback each time the suspend invoke runs.
 */
package de.quavera.dravelio.view.settings

class CsiStepCallbackCoroutine(
    private val callback: (Int) -> Unit,
    private val step: Int
) {
    suspend fun invoke() {
        callback(step)
    }
}
