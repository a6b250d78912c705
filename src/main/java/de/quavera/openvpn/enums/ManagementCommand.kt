package de.quavera.openvpn.enums

/**
 * Each command string already ends in a newline, because the management interface reads one
 * command per line, so write it unchanged.
 */
enum class ManagementCommand(val command: String) {
    // ================================
    //          MANAGEMENT COMMANDS
    // ================================
    HOLD_RELEASE("hold release\n"),
    CHANGED_NETWORK("network-change\n"),
    SAME_NETWORK("network-change samenetwork\n"),
    SIGNAL_SIGHUP("signal SIGHUP\n"),
    SIGNAL_SIGTERM("signal SIGTERM\n"),
    SIGNAL_SIGINT("signal SIGINT\n"),
    SIGNAL_SIGUSR1("signal SIGUSR1\n"),
    SIGNAL_SIGUSR2("signal SIGUSR2\n"),
    STATE_ON_ALL("state on all\n"),
    BYTECOUNT_1("bytecount 1\n")
}
