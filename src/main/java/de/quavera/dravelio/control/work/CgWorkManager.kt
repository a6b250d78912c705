package de.quavera.dravelio.control.work

import de.quavera.dravelio.control.user2.IUserManager2

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap

/**
 * Runs the app's background work by id, once each time it is scheduled. Work 1 reloads the user's
 * account from the API (after a log-in, a purchase or a change of the dedicated IP). Scheduling a
 * work again replaces the run still pending; cancel stops it.
 */
class CgWorkManager(private val userManager: IUserManager2) {

    companion object {
        const val WORK_RELOAD_USER = 1
    }

    private val running = ConcurrentHashMap<Int, Disposable>()

    fun schedule(id: Int) {
        val work = when (id) {
            WORK_RELOAD_USER -> userManager.reloadUser(forceRefresh = true).ignoreElement()
            else -> return
        }
        // put returns the run the id had before; disposing it leaves at most one run per id.
        // Errors are dropped. Finished runs stay in the map until they are replaced or cancelled.
        running.put(id, work.subscribeOn(Schedulers.io()).subscribe({}, {}))?.dispose()
    }

    fun cancel(id: Int) {
        running.remove(id)?.dispose()
    }
}
