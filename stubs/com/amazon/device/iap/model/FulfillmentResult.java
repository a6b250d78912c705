// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central): what the
// app tells the store about a purchase it was handed.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
