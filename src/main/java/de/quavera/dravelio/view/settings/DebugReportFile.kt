/*
 * An immutable holder of three strings: a file name, a comment and the text content.
 */
package de.quavera.dravelio.view.settings

class DebugReportFile(val filename: String, val comment: String, val content: String)
