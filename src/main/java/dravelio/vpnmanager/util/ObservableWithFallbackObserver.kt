/*
 * Wraps an upstream observable into one hot, shared stream whose callbacks run on the io
 * scheduler. A counter tracks how many subscribers currently hold asObservable, and each event
 * consults it to decide whether the fallback callbacks also run. For every event the default
 * callback runs first, then the fallback.
 */
package dravelio.vpnmanager.util

import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger

/**
 * The default callbacks are always called; the fallback callbacks only when nobody is subscribed.
 */
class ObservableWithFallbackObserver<T> (upstream: Observable<T>, defaultOnNext : Consumer<T>? = null, defaultOnComplete : Action? = null, defaultOnError : Consumer<Throwable>? = null, fallbackOnNext : Consumer<T>? = null, fallbackOnComplete : Action? = null, fallbackOnError : Consumer<Throwable>? = null) {

    private val actual: Observable<T>
    private val countSubscriber: AtomicInteger = AtomicInteger(0)

    val asObservable: Observable<T>
        get() = actual

    init {
        actual = upstream.observeOn(Schedulers.io())
            .doOnNext {
                // Exceptions from either callback are swallowed, so a failing default callback
                // neither breaks the stream nor stops the fallback check.
                try {
                    defaultOnNext?.accept(it)
                } catch (e : Throwable) {}
                // The count is read at each event: with one subscriber the fallback is skipped,
                // and after that subscriber disposes the count returns to 0 and fallbacks resume.
                if (countSubscriber.get() == 0) {
                    try {
                        fallbackOnNext?.accept(it)
                    } catch (e : Throwable) {}
                }
            }
            .doOnComplete {
                try {
                    defaultOnComplete?.run()
                } catch (ex : Throwable) {}
                if (countSubscriber.get() == 0) {
                    try {
                        fallbackOnComplete?.run()
                    } catch (ex : Throwable) {}
                }
            }
            .doOnError() { e ->
                try {
                    defaultOnError?.accept(e)
                } catch (ex : Throwable) {}
                if (countSubscriber.get() == 0) {
                    try {
                        fallbackOnError?.accept(e)
                    } catch (ex : Throwable) {}
                }
            }
            // Connected at once, so the callbacks run for every event, subscribed or not.
            .publish().autoConnect(0)
            .doOnSubscribe() {
                countSubscriber.incrementAndGet()
            }
            .doOnDispose() {
                countSubscriber.decrementAndGet()
            }
    }
}
