/*
 * Wraps a failure as the cause, with an optional server id and URL.
 */
package dravelio.cgapi2.exceptions

import okhttp3.HttpUrl

class ApiManagerWrapException(val serverId: Long? = null,
                              val httpUrl: HttpUrl? = null,
                              val throwable: Throwable) : Exception(throwable)
