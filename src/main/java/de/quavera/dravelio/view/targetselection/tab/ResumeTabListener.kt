/*
 * Callback that a tab fragment implements to learn it is visible again.
 */
package de.quavera.dravelio.view.targetselection.tab

interface ResumeTabListener {
    fun onResumeTab()
}
