package dravelio.cgapi.inapp;

/**
 * An in-app purchase kept (as JSON) until it has been sent to the API.
 */
public class Purchase {
}
