/*
 * Returns the string label from a pair that couples a label with a list.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.os.Parcelable

private object PairFirstSelector : (Pair<String, List<Parcelable>>) -> String{
    override fun invoke(pair: Pair<String, List<Parcelable>>): String {
        return pair.first
    }
}
