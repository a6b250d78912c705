package dravelio.cgapi2.model.status

/**
 * The protocol the API suggests or enforces for Android, where it names one.
 */
class Experiments(
    defaultProtocolAndroid: String?,
    val enforceProtocolAndroid: String?,
    val reportProblem: String? = null
) {
    /**
     * Keeps the Android-specific parameter name out of the public property name.
     */
    val defaultProtocol: String? = defaultProtocolAndroid
}
