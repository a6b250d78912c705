/*
 * A named TypeToken subclass that carries the ProductGroup type for Gson deserialization.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.products.ProductGroup

internal class ProductGroupTypeToken : TypeToken<ProductGroup>()
