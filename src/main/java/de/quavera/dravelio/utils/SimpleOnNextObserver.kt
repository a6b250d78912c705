/*
 * Adapts an Action into an RxJava Observer that runs it once per emitted item without reading the
 * item. onSubscribe, onComplete and onError have empty bodies.
 */
package de.quavera.dravelio.utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

class SimpleOnNextObserver<T : Any>(val onNext: Action) : Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onNext.run()
    }

    override fun onError(e: Throwable) {
    }
}
