/*
 * Builds users from login JSON through parseJSON and checks that isFree follows the free flag of
 * the subscription's plan, with no subscription counting as free. A second test feeds answer codes
 * to getResponse and checks which response each maps to, including a code with no mapping.
 */
package dravelio.cgapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user of the first API version: the plan of its subscription decides whether it is free, and
 * the answer codes of its calls map to their responses.
 */
@RunWith(RobolectricTestRunner.class)
public class CgApiUserTest {

    private CgApiCommunicator communicator;

    @Before
    public void setUp() {
        // Each test gets a communicator holding an OAuth token and secret.
        communicator = new CgApiCommunicator("key", "secret", RuntimeEnvironment.getApplication(), "machine-id");
        communicator.setOauthUserToken("token");
        communicator.setOauthUserTokenSecret("token-secret");
    }

    /**
     * The subscription fragment is appended after the token fields, so it must start with a comma,
     * or be empty for no subscription; the user must come out logged in.
     */
    private CgApiUser loggedInUser(String subscription) throws Exception {
        CgApiUser user = new CgApiUser(communicator);
        user.parseJSON(new JSONObject("{\"id\":\"5\",\"user_name\":\"someone\",\"token\":\"token\","
                + "\"token_secret\":\"token-secret\"" + subscription + "}"));
        assertTrue(user.isLoggedIn());
        return user;
    }

    @Test
    public void onlyAPaidPlanMakesTheUserNotFree() throws Exception {
        CgApiUser paid = loggedInUser(",\"subscription\":{\"product\":{\"google_productid\":\"premium.monthly\","
                + "\"plan\":{\"internal_name\":\"Premium\",\"free\":0}}}");
        // free 1 makes the plan free even though the user has a subscription.
        CgApiUser freePlan = loggedInUser(",\"subscription\":{\"product\":{\"plan\":{\"free\":1}}}");
        CgApiUser noSubscription = loggedInUser("");

        assertFalse(paid.isFree());
        assertEquals("premium.monthly", paid.getSubscription().getProduct().getGoogleProductId());
        assertTrue(freePlan.isFree());
        assertTrue(noSubscription.isFree());
    }

    @Test
    public void answerCodesMapToTheUsersResponses() {
        CgApiUser user = new CgApiUser(communicator);

        assertEquals(CgApiResponse.OK, user.getResponse(200));
        assertEquals(CgApiResponse.INVALID_USER_ACCESS_RIGHTS, user.getResponse(401));
        assertEquals(CgApiResponse.UPGRADE_REQUIRED, user.getResponse(402));
        assertEquals(CgApiResponse.RESET_REQUIRED, user.getResponse(403));
        assertEquals(CgApiResponse.USERNAME_OR_PASSWORD_WRONG, user.getResponse(404));
        // 99 is not an HTTP status; it maps to NO_NETWORK.
        assertEquals(CgApiResponse.NO_NETWORK, user.getResponse(99));
        // 500 is only checked to be some server error, not a particular response.
        assertTrue(user.getResponse(500).isServerError());
        // 418 has no mapping and falls to UNKNOWN.
        assertEquals(CgApiResponse.UNKNOWN, user.getResponse(418));
    }
}
