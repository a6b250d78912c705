/*
 * Gson type token for Product, passed to getList for group products.
 */
package dravelio.cgapi2.util

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.products.Product

internal class ProductsTypeToken : TypeToken<Product>()
