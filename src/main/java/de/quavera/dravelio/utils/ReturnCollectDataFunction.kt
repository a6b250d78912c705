/*
 * Ignores its Boolean input and returns the Maybe given at construction, the same instance on
 * every call.
 */
package de.quavera.dravelio.utils

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal class ReturnCollectDataFunction(private val collectData: Maybe<Boolean>) : Function<Boolean, MaybeSource<out Boolean>> {
    @Throws(Exception::class)
    override fun apply(@NonNull it: Boolean): MaybeSource<out Boolean> {
        return collectData
    }
}
