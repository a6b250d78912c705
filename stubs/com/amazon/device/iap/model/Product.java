// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central): a
// product of the store, with its price as the store shows it.
package com.amazon.device.iap.model;

public final class Product {

    private final String sku;

    private final String price;

    public Product(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /** The price as shown, or null when the store has none for it. */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "Product(sku=" + sku + ", price=" + price + ")";
    }
}
