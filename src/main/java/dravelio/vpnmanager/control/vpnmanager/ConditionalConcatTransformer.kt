/*
 * Replaces each true from upstream with the items of next, merged through flatMap so several trues
 * can overlap; false contributes nothing.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

internal class ConditionalConcatTransformer(
    val next: Observable<Boolean>
) : ObservableTransformer<Boolean, Boolean> {
    override fun apply(upstream: Observable<Boolean>): ObservableSource<Boolean> =
        upstream.flatMap {
            return@flatMap if (it == true) next else Observable.empty()
        }
}
