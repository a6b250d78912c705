/*
 * Writes a CSI send result to the info log under the view model's tag. If the result has an
 * overall error, its stack trace comes first. Each report then follows as its own pretty-printed
 * JSON object.
 */
package de.quavera.dravelio.view.settings

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import one.csi.CsiSendResult

internal fun SettingsViewModel.logCsiReport(result: CsiSendResult) = run {
    // A null error skips this entry, but the reports are still logged.
    result.error?.let {
        logger.info.log(
            SettingsViewModel.LOG_TAG,
            it.stackTraceToString()
        )
    }

    // An empty report list adds nothing beyond the optional error entry.
    result.reports.forEach {
        logger.info.log(
            SettingsViewModel.LOG_TAG,
            prettyGson.toJson(JsonObject().apply {
                add("code", JsonPrimitive(it.code.name))
                // A null endpoint makes run return null. Gson's JsonObject.add stores that as JSON
                // null, so the key stays in the tree instead of holding a nested object.
                add("csi endpoint", it.endpoint.run {
                    this ?: return@run null
                    JsonObject().apply {
                        add("endpoint", JsonPrimitive("https://" + host))
                        add("is proxy", JsonPrimitive(isProxy))
                        add("use pinned certificate", JsonPrimitive(usePinnedCertificate))
                        // Optional strings are wrapped only when non-null and are otherwise added
                        // as JSON null.
                        add("certificate common name", certificateCommonName?.let { name ->
                            JsonPrimitive(name)
                        })
                    }
                })
                add("csi provider", it.provider?.let { mode ->
                    JsonPrimitive(mode)
                })
                add("message", it.message?.let { msg ->
                    JsonPrimitive(msg)
                })
                // Exception details follow the same pattern as the endpoint: when they are absent,
                // the entry is null rather than a nested object.
                add("exception details", it.exceptionDetails.run {
                    this ?: return@run null
                    JsonObject().apply {
                        add("clazz", JsonPrimitive(clazz))
                        add("message", message?.let { msg ->
                            JsonPrimitive(msg)
                        })
                        add("stacktrace", JsonPrimitive(stacktrace))
                    }
                })
            })
        )
    }
}
