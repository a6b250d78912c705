package de.quavera.dravelio.loader;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.control.application.ApplicationContract;

/**
 * This interfaced is use to push selected features of the user on CgApi
 *
 * <p> Usage:
 * <ol>
 *  <li>{@link #setListener(ApplicationContract.ActionCallback)}</li>
 *  <li>{@link #setSelectedFeatures(CgApiFeature.Feature[])}</li>
 *  <li>{@link #push()}</li>
 *  <li>Get result in {@link ApplicationContract.ActionCallback#onSuccess()}</li>
 *  </ol>
 *  </p>
 */
public interface FeaturesPusher {

    /**
     * Set the action listener
     *
     * @param listener the listener
     */
    void setListener(ApplicationContract.ActionCallback listener);

    /**
     * Set the selected features
     * @param features The selected features
     */
    void setSelectedFeatures(CgApiFeature.Feature[] features);

    /**
     * Push the features. Result will be notified in {@link ApplicationContract.ActionCallback#onSuccess()} or {@link ApplicationContract.ActionCallback#onFailure(Exception)}
     */
    void push();
}
