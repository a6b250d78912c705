package de.quavera.dravelio.view.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * View model with its own coroutine scope. initJob completes on the main thread after the code
 * that created the model (the factory, which injects it) has returned, so work that joins it sees
 * the injected fields set.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * SupervisorJob: one failing child does not cancel the scope or the other children.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The empty launch on Main is dispatched, not run at once, so it completes only after the
     * creating main-thread code has returned.
     */
    val initJob: Job = scope.launch { }

    override fun onCleared() {
        // Cancels every job in scope, initJob included if it is still pending.
        scope.cancel()
    }
}
