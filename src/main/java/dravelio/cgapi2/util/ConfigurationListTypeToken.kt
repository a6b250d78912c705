/*
 * Gson type token for Configuration, handed to getList by ServerDeserializer.
 */
package dravelio.cgapi2.util

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.servers.Configuration

internal class ConfigurationListTypeToken : TypeToken<Configuration>()
