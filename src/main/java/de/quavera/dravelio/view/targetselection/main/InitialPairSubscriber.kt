/*
 * Handles each Int/Throwable pair by storing it in the shared AtomicReference, then starting
 * model.processInitialResult through a chain whose errors go to SubscriptionErrorIgnorer and whose
 * handle is added to the model's disposables.
 */
package de.quavera.dravelio.view.targetselection.main

import java.util.concurrent.atomic.AtomicReference
import one.pf.a

internal class InitialPairSubscriber(
    private val result: AtomicReference<Pair<Int, Throwable?>?>,
    private val model: TargetSelectionViewModel
) : (Pair<Int, Throwable?>) -> Unit {

    override fun invoke(pair: Pair<Int, Throwable?>) {
        result.set(pair)

        val disposable = a.u { model.processInitialResult() }
            .D(one.kg.a.c())
            .w(one.kg.a.c())
            .B(one.uf.a { }, SubscriptionErrorIgnorer.instance)

        model.getDisposables().a(disposable)
    }
}
