package de.quavera.dravelio.control.api2

/**
 * The connection features a plan can hold; each id is the API's feature id (the same numbers as
 * the v1 API's feature list). Unknown stands for any id not listed here.
 */
enum class Feature(val id: Int) {
    /**
     * Every entry's id must match an ApiFeature id, since features are compared by id alone.
     */
    Unknown(0),
    Adblock(1),
    Malware(2),
    Zip(3),
    Tracking(4)
}
