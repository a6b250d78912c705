/*
 * Reports an HTTP reply as a failure, keeping its server id, URL, status code and body.
 */
package dravelio.cgapi2.exceptions

import okhttp3.HttpUrl

class ApiResponseException(val serverId: Long? = null,
                           val httpUrl: HttpUrl,
                           responseTime: Long,
                           val httpCode: Int,
                           val response: String?) : RuntimeException()
