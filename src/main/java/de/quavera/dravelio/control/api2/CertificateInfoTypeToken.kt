/*
 * Captures the generic type CertInfos so Gson can deserialize into it.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.certificate.CertInfos

internal class CertificateInfoTypeToken : TypeToken<CertInfos>()
