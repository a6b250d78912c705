/*
 * Declares storage of CgHotspot entries by id, plus one hotspot assigned per situation of enum
 * type E. Both single lookups may return null.
 */
package de.quavera.dravelio.data;

import androidx.annotation.Nullable;

import de.quavera.dravelio.model.CgHotspot;

import java.util.List;

public interface HotspotsRepository<E extends Enum> {

    List<CgHotspot> getHotspots();

    void saveHotspot(CgHotspot hotspot);

    void deleteHotspot(String id);


    @Nullable
    CgHotspot getHotspot(String id);


    @Nullable
    CgHotspot getHotspotForSituation(E situation);

    void saveHotspotForSituation(E situation, CgHotspot hotspot);

    void removeHotspotFromSituation(E situation);


}
