/*
 * Maps payment and plan properties to their labels in value; INTERVAL_MONTHS and INTERVAL_DAYS
 * keep the time unit in the label text.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum PaymentPropertyMapping {

    CONVERSION_POINT("Conversion point"),
    PLAN_ID("Plan ID"),
    PLAN_NAME("Plan Name"),
    PLAN_TYPE("Plan Type"),
    PRODUCT_ID("Product ID"),
    PRODUCT_NAME("Product Name"),
    CURRENCY("Currency"),
    TYPE("Billing type"),
    INTERVAL_MONTHS("Billing interval (months)"),
    INTERVAL_DAYS("Billing interval (days)");

    public final String value;

    PaymentPropertyMapping(String value) {
        this.value = value;
    }
}
