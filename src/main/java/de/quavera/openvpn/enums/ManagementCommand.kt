/*
 * Each constant holds one line of text for the OpenVPN management interface, and every string ends
 * in a newline that terminates the command.
 */
package de.quavera.openvpn.enums

enum class ManagementCommand(val command: String) {
    // ================================
    //          MANAGEMENT COMMANDS
    // ================================
    hold_release("hold release\n"),
    changed_network("network-change\n"),
    /**
     * Same command as changed_network, plus the samenetwork argument.
     */
    same_network("network-change samenetwork\n"),
    signal_SIGHUP("signal SIGHUP\n"),
    signal_SIGTERM("signal SIGTERM\n"),
    signal_SIGINT("signal SIGINT\n"),
    signal_SIGUSR1("signal SIGUSR1\n"),
    signal_SIGUSR2("signal SIGUSR2\n"),
    state_on_all("state on all\n"),
    bytecount_1("bytecount 1\n")
}
