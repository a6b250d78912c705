package dravelio.cgapi2.model.zendesk

import com.google.gson.annotations.SerializedName

/**
 * A help desk request: who asks, the subject, the first comment and the custom fields.
 */
class Request(
    val requester: Requester,
    val subject: String,
    val comment: Comment,
    @SerializedName("custom_fields") val customFields: List<CustomField>
)
