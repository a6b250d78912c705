/*
 * Lookup contract that maps a code string to a CgCountryList.CountryStub.
 */
package de.quavera.dravelio.utils;

import de.quavera.dravelio.model.CgCountryList;

public interface CountryStubProvider {
    CgCountryList.CountryStub get(final String code);
}
