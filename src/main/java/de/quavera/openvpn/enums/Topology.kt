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
    subnet,

    /**
     * When `--topology net30` is set.
     */
    net30,

    /**
     * Point-to-Point mode (`--topology p2p`).
     */
    p2p,

    /**
     * Represents an unknown topology, which could be mostly used in the parser.
     */
    UNKNOWN;

    /**
     * The match is exact and case-sensitive, so null, an empty string, "P2P" or any other text
     * gives UNKNOWN instead of throwing.
     */
    companion object {
        /**
         * Helper method to parse the topology name and return the correct one.
         *
         * @param name The name of the topology.
         * @return The correct topology depending on the name.
         */
        fun byName(name: String?) = when (name) {
            "p2p" -> p2p
            "net30" -> net30
            "subnet" -> subnet
            else -> UNKNOWN
        }
    }
}
