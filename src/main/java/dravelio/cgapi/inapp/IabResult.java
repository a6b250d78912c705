package dravelio.cgapi.inapp;

/**
 * The result of an in-app billing operation, as held by the upgrade screen's purchase information.
 */
public class IabResult {
}
