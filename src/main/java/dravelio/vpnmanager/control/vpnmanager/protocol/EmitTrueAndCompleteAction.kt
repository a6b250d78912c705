/*
 * Action that pushes true into the wrapped subject and then completes it, in that order, so
 * subscribers see the value before completion.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import io.reactivex.functions.Action
import io.reactivex.subjects.Subject

internal class EmitTrueAndCompleteAction internal constructor(private val subject: Subject<Boolean>) :
    Action {
    @Throws(Exception::class)
    override fun run() {
        subject.onNext(true)
        subject.onComplete()
    }
}
