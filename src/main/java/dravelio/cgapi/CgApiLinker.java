/*
 * Fetches link records from the api by target name and hands the record's parsed URL to an
 * OnResourcePullCompletionHandler. For the account management target it chains a second request
 * for an auth token and appends the token to the URL. When no token comes back it falls back to
 * the account login link. Each branch ends in a single handler call when the handler is non-null,
 * carrying the response of the last request made.
 */
package dravelio.cgapi;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiLinker extends CgApiItem {

	/**
	 * Requests users/me/authtoken with no parameters and passes the mapped response and the token
	 * string, or null, to the handler.
	 */
	private void fetchAuthToken(final CgApiItem.OnResourcePullCompletionHandler completionHandler) {
		final CgApiCommunicator accountCommunicator = getCommunicator();
		Map<String, Object> params = new HashMap<>();

		accountCommunicator.makeRequest("users/me/authtoken", params, new JSONResponseHandler() {

			@Override
			public void parse(int response, JSONObject json) {
				CgApiResponse tokenResponse = getResponse(response);
				String token = null;

				if ((tokenResponse == CgApiResponse.OK || tokenResponse == CgApiResponse.CACHED) && json != null) {
					try {
						// The token comes from "array" when that key is present, otherwise from
						// "value". A non-OK response, a null body or a read failure leaves it
						// null.
						if (json.has("array")) {
							token = json.getString("array");
						} else if (json.has("value")) {
							token = json.getString("value");
						}
					} catch (JSONException e) {
						FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
						FirebaseCrash.report(e);
					}
				}

				completionHandler.onCompletion(tokenResponse, token);
			}
		});
	}

	public CgApiLinker(CgApiCommunicator communicator) {
		super(communicator);
	}

	public void fetchLink(final CgApiLinkTarget linkTarget, final CgApiItem.OnResourcePullCompletionHandler completionHandler) {
		CgApiCommunicator paymentCommunicator = getCommunicator();
		Map<String, Object> params = new HashMap<>();

		// The enum constant's name is the path segment, e.g. go_help requests links/go_help.
		paymentCommunicator.makeRequest("links/" + linkTarget.name(), params, new JSONResponseHandler() {

			@Override
			public void parse(int response, JSONObject json) {
				CgApiResponse linkResponse = getResponse(response);
				// A one-element array, so the nested callbacks can fill in and later change the
				// link while the variable stays final.
				final Link[] link = {null};

				if ((linkResponse == CgApiResponse.OK || linkResponse == CgApiResponse.CACHED) && json != null) {
					Gson gson = new GsonBuilder().create();
					// Gson fills Link by matching JSON keys to its field names, such as url and
					// parsedURL.
					link[0] = gson.fromJson(json.toString(), Link.class);
				}

				// Only account management with a parsed link needs a token. Other targets, and
				// failed or empty link requests, go to the final branch.
				if (link[0] != null && (linkTarget == CgApiLinkTarget.go_account_management)) {
					fetchAuthToken(new OnResourcePullCompletionHandler() {

						@Override
						public void onCompletion(CgApiResponse response, Object data) {
							if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
								if (data instanceof String && !((String) data).isEmpty()) {
									// With token T, a parsed URL U becomes U?auth=T, and url gets
									// the same suffix.
									link[0].url = link[0].url + "?auth=" + data;
									link[0].parsedURL = link[0].parsedURL + "?auth=" + data;
									if (completionHandler != null) {
										completionHandler.onCompletion(response, link[0].getParsedURL());
									}
								} else {
									// Without a usable token, the login link is fetched instead.
									// That target never takes the token branch, so the fallback
									// goes no deeper.
									fetchLink(CgApiLinkTarget.go_account_login, new OnResourcePullCompletionHandler() {

										@Override
										public void onCompletion(@NonNull CgApiResponse response, Object data) {
											if (completionHandler != null) {
												completionHandler.onCompletion(response, data);
											}
										}
									});
								}
							} else if (completionHandler != null) {
								// A failed token request is reported with its own response and
								// whatever data it carried.
								completionHandler.onCompletion(response, data);
							}
						}
					});

				} else if (completionHandler != null) {
					completionHandler.onCompletion(linkResponse, link[0] != null ? link[0].getParsedURL() : null);
				}
			}
		});
	}

	public enum CgApiLinkTarget {
		go_abuse,
		go_account_management,
		go_account_login,
		go_blog,
		go_create_account,
		go_createsupportticket,
		go_support,
		go_facebook,
		go_footer_shop,
		go_forgot_password,
		go_googleplus,
		go_help,
		go_imprint,
		go_installation_help,
		go_linkedin,
		go_merchandise,
		go_pinterest,
		go_terms_of_service,
		go_troubleshooter,
		go_twitter,
		go_uninstallation_survey,
		go_vimeo,
		go_youtube,
		go_privacy_policy
	}

    public class Link {

        private String id;
        private String description;
        private String url;
        private String name;
        private String parsedURL;

        public String getId() {
            return id;
        }

		public String getDescription() {
            return description;
        }

		public String getUrl() {
            return url;
        }

		public String getName() {
            return name;
        }

		public String getParsedURL() {
            return parsedURL;
        }
    }
}
