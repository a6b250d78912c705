package dravelio.cgapi2.enums

/**
 * The HTTP status codes the API client tells apart.
 */
enum class HttpCodes(val code: Int) {
    OK(200),
    CREATED(201),
    ACCEPTED(202),
    NON_AUTHORITATIVE_INFORMATION(203),
    NO_CONTENT(204),
    MULTIPLE_CHOICE(300),
    MOVED_PERMANENTLY(301),
    NOT_MODIFIED(304),
    UNAUTHORIZED(401),
    PAYMENT_REQUIRED(402),
    FORBIDDEN(403),
    NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    REQUEST_TIMEOUT(408),
    GONE(410),
    URI_TOO_LONG(414),
    TOO_MANY_REQUESTS(429),
    NOT_IMPLEMENTED(501),
    BAD_GATEWAY(502),
    SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504);

    companion object {
        /**
         * The constant for the code, or null for a code not listed.
         */
        @JvmStatic
        fun getCode(code: Int): HttpCodes? = values().firstOrNull { it.code == code }
    }
}
