/*
 * Holds four general property labels; MEDIA_SOURCE and CAMPAIGN use lowercase snake-case strings,
 * unlike the first two.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum GeneralPropertyMapping {

    PROFILE("Profile"),
    REASON("Reason"),
    MEDIA_SOURCE("media_source"),
    CAMPAIGN("campaign");

    public final String value;

    GeneralPropertyMapping(String value) {
        this.value = value;
    }
}
