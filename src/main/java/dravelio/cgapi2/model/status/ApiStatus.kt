package dravelio.cgapi2.model.status

import dravelio.cgapi2.model.Location

/**
 * The API's status answer: where it sees the client, how often to ask again, the client versions
 * it requires and the protocol experiments.
 */
class ApiStatus(
    val location: Location?,
    val status_update_interval: Long?,
    val status_update_interval_purchase: Long?,
    val status_update_interval_purchase_retry: Long?,
    val jsapi: String,
    val phpapi: String,
    required_client_versions: Map<String, String>,
    val environment: String,
    val enforce_protocol_android: String,
    val experiments: Experiments,
    val realip: String
) {
    /**
     * Only this camel-case property keeps the snake_case constructor parameter, which is not
     * itself a property.
     */
    val requiredClientVersions: Map<String, String> = required_client_versions
}
