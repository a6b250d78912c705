/*
 * Names a Gson type token for Country as its own reusable class.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.servers.Country

class StreamingCountryTypeToken: TypeToken<Country>()
