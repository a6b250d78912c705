/*
 * Supplies list item IDs for dialog list entries.
 */
package de.quavera.dravelio.view.components.stickydialog

internal object ListItemIdProvider : Function1<StickyDialog.DialogListItemContent, Long> {
    override fun invoke(content: StickyDialog.DialogListItemContent): Long {
        with(content) {
            // IDs come from the XOR of the three resource IDs. For example, 5 xor 3 xor 6 is 0, so
            // the instance's identity hash is used instead, and that ID holds only for the same
            // object.
            return (resIcon xor resTitle xor resDescription).let { if (it != 0) it.toLong() else System.identityHashCode(this).toLong() }

        }
    }
}
