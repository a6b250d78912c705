/*
 * Carries the outcome of one API call: a type code, when it was requested, the HTTP code, a
 * timeout, the request, the response and any error. Each companion builder fixes the type and
 * fills only the fields that fit that outcome, leaving the rest at 0 or null. toParcelable and
 * fromParcelable turn it into a Bundle and back. Request and response go into the Bundle with a
 * tag byte, so the reader knows how to pull them out again. toString gives a short summary that
 * leaves out the request, response and error.
 */
package dravelio.cgapi2.control

import android.os.Bundle
import android.os.Parcelable
import com.google.common.base.Joiner
import com.google.gson.annotations.SerializedName
import dravelio.cgapi2.enums.HttpCodes
import java.io.Serializable

class RequestResult<REQUEST, RESPONSE> : Serializable {
	@SerializedName( "type" )
	var type: Int = 0

	@SerializedName( "request_time" )
	var requestTime: Long = 0
	@SerializedName( "http_code" )
	var httpCode: Int = 0
	/**
	 * Only newErrorThrottled puts a non-zero value here, its retryAfter; every other builder
	 * passes 0.
	 */
	@SerializedName( "timeout" )
	var timeout: Long = 0

	@SerializedName( "request" )
	var request: REQUEST? = null
	@SerializedName( "response" )
	var response: RESPONSE? = null

	@SerializedName( "error" )
	var error: Throwable? = null

	constructor (
		type: Int,
		requestTime: Long,
		httpCode: Int,
		timeout: Long,
		request: REQUEST?,
		response: RESPONSE?,
		error: Throwable?
	) {
		this.type = type
		this.requestTime = requestTime
		this.httpCode = httpCode
		this.timeout = timeout
		this.request = request
		this.response = response
		this.error = error
	}

	/**
	 * Copies field by field, so the copy and the original share the same request, response and
	 * error objects.
	 */
	constructor(
		o: RequestResult<REQUEST, RESPONSE>
	) : this (
		o.type,
		o.requestTime,
		o.httpCode,
		o.timeout,
		o.request,
		o.response,
		o.error
	)

	//region serialization
	/**
	 * Converts itself to a Parcelable class (Bundle) which can be used to pass it in an Intent.
	 * Opposite function is [fromParcelable].
	 *
	 * @return a android.os.Parcelable object
	 */
	fun toParcelable(): Parcelable {
		val bundle = Bundle()

		bundle.putInt( "type", this.type )
		bundle.putLong( "requestTime", this.requestTime )
		bundle.putInt( "httpCode", this.httpCode )
		bundle.putLong( "timeout", this.timeout )
		// Throwable is Serializable, and a null error is stored as null.
		bundle.putSerializable( "error", this.error )
		// request and response
		putGenericInBundle(bundle, "request_type", "request_value", this.request)
		putGenericInBundle(bundle, "response_type", "response_value",this.response)

		return bundle
	}

	/**
	 * Writes a tag byte under bTypes: 0 for null, 1 for Parcelable, 2 for Serializable. The
	 * Parcelable check comes first, so a value that is both is stored as Parcelable. Any other
	 * non-null value throws, so toParcelable fails for such REQUEST or RESPONSE types.
	 */
	private fun <T> putGenericInBundle (
		b: Bundle,
		bTypes: String,
		bValue: String,
		t: T
	) {
		if (t == null) {
			b.putByte(bTypes, 0)
		} else if (t is Parcelable) {
			b.putByte(bTypes, 1)
			b.putParcelable(bValue, t as Parcelable)
		} else if (t is Serializable) {
			b.putByte(bTypes, 2)
			b.putSerializable(bValue, t as Serializable)
		} else {
			throw RuntimeException("value not parcelable")
		}
	}

	companion object {
		const val TYPE_DUMMY = 0

		/**
		 * Note: If you add types here, make sure to update in [toString]
		 */
		const val TYPE_SUCCESS = 1
		const val TYPE_ERROR_IN_PROGRESS = 3
		const val TYPE_ERROR_THROTTLED = 4
		const val TYPE_ERROR_WRONG_FORMAT = 5
		const val TYPE_ERROR_HTTP_CODE_UNEXPECTED = 6
		/**
		 * Int.MAX_VALUE keeps the unknown code apart from the small sequential codes.
		 */
		const val TYPE_ERROR_UNKNOWN = Int.MAX_VALUE
		const val TYPE_ERROR_NETWORK = 7


		/**
		 * Builders
		 */
		fun <REQUEST, RESPONSE> newDummy() =
			RequestResult<REQUEST, RESPONSE>(TYPE_DUMMY, 0, 0, 0, null, null, null)

		fun <REQUEST, RESPONSE> newSuccess(
			requestTime: Long, httpCode: Int,
			request: REQUEST?, response: RESPONSE?
		) =
			RequestResult<REQUEST, RESPONSE>(TYPE_SUCCESS, requestTime, httpCode, 0, request, response, null)

		fun <REQUEST, RESPONSE> newErrorInProgress(request: REQUEST?) =
			RequestResult<REQUEST, RESPONSE>(TYPE_ERROR_IN_PROGRESS, 0, 0, 0, request, null, null)

		fun <REQUEST, RESPONSE> newErrorWrongFormat(
			requestTime: Long,
			httpCode: Int,
			request: REQUEST?
		) =
			RequestResult<REQUEST, RESPONSE>(TYPE_ERROR_WRONG_FORMAT, requestTime, httpCode, 0, request, null, null)

		/**
		 * The HTTP code is always TOO_MANY_REQUESTS, and retryAfter is kept in the timeout field.
		 */
		fun <REQUEST, RESPONSE> newErrorThrottled(
			requestTime: Long,
			retryAfter: Long,
			request: REQUEST?
		) =
			RequestResult<REQUEST, RESPONSE>(
				TYPE_ERROR_THROTTLED,
				requestTime,
				HttpCodes.TOO_MANY_REQUESTS.code,
				retryAfter,
				request,
				null,
				null
			)

		fun <REQUEST, RESPONSE> newErrorHttpCodeUnexpected(
			requestTime: Long,
			httpCode: Int,
			request: REQUEST?
		) =
			RequestResult<REQUEST, RESPONSE>(
				TYPE_ERROR_HTTP_CODE_UNEXPECTED,
				requestTime,
				httpCode,
				0,
				request,
				null,
				null
			)

		fun <REQUEST, RESPONSE> newErrorUnknown(
			requestTime: Long,
			request: REQUEST?,
			error: Throwable
		) =
			RequestResult<REQUEST, RESPONSE>(TYPE_ERROR_UNKNOWN, requestTime, 0, 0, request, null, error)


		/**
		 * Converts a Parcelable object (see [toParcelable]) to a RequestResult.
		 *
		 * @param p the Parcelable object
		 * @param <REQUEST> the class of the request field
		 * @param <RESPONSE> the class of the response field
		 * @return a new RequestResult object; null if p is null.
		 */
		fun <REQUEST, RESPONSE> fromParcelable(p: Parcelable?): RequestResult<REQUEST, RESPONSE>? =
			if(p == null) null
			else {
				// Throws ClassCastException for any Parcelable that is not a Bundle, so only
				// output of toParcelable can be read.
				val b = p as Bundle
				RequestResult<REQUEST, RESPONSE>(
					b.getInt("type"),
					b.getLong( "requestTime" ),
					b.getInt( "httpCode" ),
					b.getLong( "timeout" ),
					genericFromBundle<REQUEST>(b, "request_type", "request_value"),
					genericFromBundle<RESPONSE>(b, "response_type", "response_value"),
					b.getSerializable( "error" ) as Throwable?
				)
			}

		private fun <T> genericFromBundle (
			b: Bundle,
			bTypes: String,
			bValue: String
		): T {
			// Bundle.getByte gives 0 for a missing key, so a Bundle without the tag reads back as
			// a null value.
			when(b.getByte(bTypes)) {
				// An unchecked cast, so a wrong REQUEST or RESPONSE type only fails later, where
				// the value is used.
				0.toByte() -> return null as T
				1.toByte() -> return b.getParcelable<Parcelable>(bValue) as Any as T
				2.toByte() -> return b.getSerializable(bValue) as Any as T
			}

			// Reached only for a tag other than 0, 1 or 2.
			throw RuntimeException("unable to determine value type")
		}
	}
	//endregion


	override fun toString(): String {
		// Types with no branch below, such as TYPE_DUMMY and TYPE_ERROR_NETWORK, print as "?".
		val s = ArrayList<String>()

		s.add(
			"type: " +
					when(type) {
						TYPE_SUCCESS -> "success"
						TYPE_ERROR_IN_PROGRESS -> "in progress"
						TYPE_ERROR_WRONG_FORMAT -> "wrong response format"
						TYPE_ERROR_THROTTLED -> "throttled"
						TYPE_ERROR_UNKNOWN -> "unknown error"
						TYPE_ERROR_HTTP_CODE_UNEXPECTED -> "unexpected http code"
						else -> "?"
					}
		)

		s.add("requested: $requestTime")
		s.add("http code: $httpCode")
		s.add("timeout: $timeout")
		// For example, newSuccess(1200, 200, r, x) gives "RequestResult [type: success, requested:
		// 1200, http code: 200, timeout: 0]".
		return "RequestResult [" + Joiner.on(", ").join(s) + "]"
	}

}
