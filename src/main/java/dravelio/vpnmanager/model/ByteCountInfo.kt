package dravelio.vpnmanager.model

/**
 * Bytes downloaded and uploaded in the current session.
 */
data class ByteCountInfo(
    val byteCountDownload: Long,
    val byteCountUpload: Long
)
