package de.quavera.dravelio.testing;

import androidx.test.espresso.IdlingResource;
import androidx.test.espresso.idling.CountingIdlingResource;

/**
 * Counts the app's pending background calls, so UI tests wait until all have returned.
 */
public final class EspressoIdlingResource {

    /**
     * One counter for the whole process, shared by every caller.
     */
    private static final CountingIdlingResource COUNTING_IDLING_RESOURCE = new CountingIdlingResource("GLOBAL");

    private EspressoIdlingResource() {
    }

    /**
     * Every increment needs exactly one decrement, including on error, or tests wait until they
     * time out.
     */
    public static void increment() {
        COUNTING_IDLING_RESOURCE.increment();
    }

    public static void decrement() {
        // CountingIdlingResource throws if the counter drops below zero.
        COUNTING_IDLING_RESOURCE.decrement();
    }

    public static IdlingResource getIdlingResource() {
        return COUNTING_IDLING_RESOURCE;
    }
}
