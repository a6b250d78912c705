package dravelio.cgapi2.control

import io.reactivex.Single

/**
 * Decides whether an API call is repeated, given its status.
 */
interface RetryController {
	/**
	 * Shall emit true if the API call shall be invoked again
	 */
	fun mayRetry(status: Int): Single<Boolean>
}
