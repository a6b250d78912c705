/*
 * Feeds a plan JSON straight to parseJSON and checks the free flag and the feature list it yields,
 * then checks that reset empties the list and makes the plan free again.
 */
package dravelio.cgapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plan's features, read from the API's JSON, are what the trial and block checks look at. */
@RunWith(RobolectricTestRunner.class)
public class CgApiPlanTest {

    @Test
    public void featuresComeFromThePlanJsonAndGoOnReset() throws Exception {
        CgApiCommunicator communicator =
                new CgApiCommunicator("key", "secret", RuntimeEnvironment.getApplication(), "machine-id");
        CgApiPlan plan = new CgApiPlan(communicator);

        // free 0 marks a paid plan; feature ids 22 and 25 become Trial and CanUseTrial, in array
        // order.
        plan.parseJSON(new JSONObject("{\"id\":2,\"free\":0,\"features\":[{\"id\":22},{\"id\":25}]}"));

        assertFalse(plan.isFree());
        assertEquals(2, plan.getFeatures().size());
        assertEquals(CgApiFeature.Feature.Trial, plan.getFeatures().get(0).getFeature());
        assertEquals(CgApiFeature.Feature.CanUseTrial, plan.getFeatures().get(1).getFeature());

        plan.reset();
        assertTrue(plan.getFeatures().isEmpty());
        assertTrue(plan.isFree());
    }
}
