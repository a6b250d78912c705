/*
 * Returns the list half of a label-and-list pair and leaves the label aside.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.os.Parcelable

private object PairSecondSelector : (Pair<String, List<Parcelable>>) -> List<Parcelable> {
    override fun invoke(pair: Pair<String, List<Parcelable>>): List<Parcelable> {
        return  pair.second
    }
}
