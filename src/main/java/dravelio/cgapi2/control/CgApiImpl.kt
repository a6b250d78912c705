/*
 * Holds the base URLs of the live, payment, beta and dev API hosts as interface constants.
 */
package dravelio.cgapi2.control

interface CgApiImpl {
	companion object {
		const val LIVE_API = "https://api.vendor.example/cg/"
		const val PAYMENT_API = "https://payment.vendor.example/cg/"
		const val BETA_API = "https://beta-api.vendor.example/cg/"
		const val DEV_API = "https://dev-api.vendor.example/cg/"
	}
}
