package dravelio.cgapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of an API call: the HTTP code it stands for and a localized description. Several
 * results share a code; the calls pick among them (see CgApiItem.getResponse and its overrides).
 */
public enum CgApiResponse {
    OK(200, R.string.api_response_ok),
    CACHED(304, R.string.api_response_cached),
    /**
     * NO_NETWORK (99) and UNKNOWN (0) carry codes outside the HTTP range, so isServerError is
     * false for both.
     */
    NO_NETWORK(99, R.string.api_response_no_network),
    TIMEOUT(408, R.string.api_response_timeout),
    ITEM_NOT_FOUND(404, R.string.api_response_item_not_found),
    INVALID_CONSUMER(401, R.string.api_response_invalid_consumer),
    INVALID_USER_ACCESS_RIGHTS(401, R.string.api_response_invalid_user_access_rights),
    UPGRADE_REQUIRED(402, R.string.api_response_upgrade_required),
    RESET_REQUIRED(403, R.string.api_response_reset_required),
    USERNAME_OR_PASSWORD_WRONG(404, R.string.api_response_username_or_password_wrong),
    TOKEN_NOT_FOUND(404, R.string.api_response_token_not_found),
    USER_ALREADY_EXISTS(403, R.string.api_response_user_already_exists),
    SERVICE_UNREACHABLE(500, R.string.api_response_service_unreachable),
    UNKNOWN(0, R.string.api_response_unknown);

    private final int code;
    private final int descriptionResId;
    /**
     * Enum constants are single shared instances, so info added during one call stays attached to
     * the constant and shows in every later getDescription().
     */
    private final Map<String, Object> info = new HashMap<>();

    CgApiResponse(int code, int descriptionResId) {
        this.code = code;
        this.descriptionResId = descriptionResId;
    }

    public int getCode() {
        return code;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    /**
     * The localized description, or the plain one when no context is given.
     */
    public String getDescription(Context context) {
        return context != null ? context.getString(descriptionResId) : getDescription();
    }

    /**
     * The name with the info attached to it, e.g. "UNKNOWN {HTTPCode=418}".
     */
    public String getDescription() {
        return info.isEmpty() ? name() : name() + " " + info;
    }

    public boolean isSuccessful() {
        return this == OK || this == CACHED;
    }

    /**
     * Among these constants only SERVICE_UNREACHABLE (500) falls in 500..599.
     */
    public boolean isServerError() {
        return code >= 500 && code < 600;
    }

    /**
     * A later value under the same key replaces the earlier one. The value comes before the key.
     */
    public void addInfo(Object value, String key) {
        info.put(key, value);
    }
}
