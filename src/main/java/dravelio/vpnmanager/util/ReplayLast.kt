package dravelio.vpnmanager.util

import io.reactivex.Observable

import java.util.concurrent.atomic.AtomicReference

/**
 * Replays the last value of the upstream and caches it in a local variable to be able to synchronously get latest value
 */
class ReplayLast<T>(upstream : Observable<T>) {

    private val mObservable : Observable<T>
    private val mValue: AtomicReference<T> = AtomicReference()

    val asObservable : Observable<T>
        get() = mObservable

    /**
     * Null until the upstream emits its first item.
     */
    val value : T?
        get() = mValue.get()

    init {
        // The value is cached before replay, so it updates even while nobody subscribes.
        // autoConnect(0) connects at construction and keeps the upstream subscribed for the
        // lifetime of this object.
        mObservable = upstream
                .doOnNext {
                    mValue.set(it)
                }
                .replay(1)
                .autoConnect(0)
    }
}
