/*
 * A stateless singleton that resolves R.color.gray against the Context passed in and returns the
 * color as an Int.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import androidx.core.content.ContextCompat
import de.quavera.dravelio.R
import kotlin.jvm.internal.Lambda

internal object GrayColorProviderB : Lambda<Int>(1), Function1<Context, Int> {

    override fun invoke(context: Context) = ContextCompat.getColor(context, R.color.gray)

}
