package dravelio.cgapi2.model.status

/**
 * Whether a failed call may be retried (status), and after how many seconds the answer is asked
 * again (retryInterval).
 */
class RetryStatus(
    val retryInterval: Long?,
    val status: Boolean?
)
