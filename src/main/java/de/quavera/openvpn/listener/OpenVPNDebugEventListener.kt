/*
 * Declares two callbacks that each receive one line of terminal or management output.
 */
package de.quavera.openvpn.listener

interface OpenVPNDebugEventListener {
    fun onOpenVPNTerminalOutputLine(line: String)
    fun onOpenVPNManagementOutputLine(line: String)
}
