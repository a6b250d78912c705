package de.quavera.openvpn.enums

/**
 * Enum class representing topologies.
 */
enum class Topology {
    // ================================
    //          TOPOLOGIES
    // ================================
    /**
     * When `--topology subnet` is set.
     */
    SUBNET,

    /**
     * When `--topology net30` is set.
     */
    NET30,

    /**
     * Point-to-Point mode (`--topology p2p`).
     */
    P2P,

    /**
     * Represents an unknown topology, which could be mostly used in the parser.
     */
    UNKNOWN;

    /**
     * The match is exact and case-sensitive, so null, an empty string, "P2P" or any other text
     * gives UNKNOWN instead of throwing as valueOf would.
     */
    companion object {
        /**
         * Helper method to parse the topology name and return the correct one.
         *
         * @param name The name of the topology.
         * @return The correct topology depending on the name.
         */
        fun parse(name: String?) = when (name) {
            "p2p" -> P2P
            "net30" -> NET30
            "subnet" -> SUBNET
            else -> UNKNOWN
        }
    }
}
