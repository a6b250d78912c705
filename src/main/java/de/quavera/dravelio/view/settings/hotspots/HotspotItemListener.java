/*
 * Callback for a tap on one hotspot entry, receiving the tapped CgHotspot.
 */
package de.quavera.dravelio.view.settings.hotspots;

import de.quavera.dravelio.model.CgHotspot;

interface HotspotItemListener {
    void onHotspotClicked(CgHotspot hotspot);
}
