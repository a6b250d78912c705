/*
 * Holds the data for one purchasable in-app product: store product id, internal id, display texts,
 * price in micros with its currency code, run time, sort order, promotion flag and product type.
 * Everything is set in the constructor. Only the displayed price text and the price collation can
 * change afterwards, through their setters.
 */
package de.quavera.dravelio.model;

public class CgInAppProduct {

    private String googleProductId;

    private String internalProductId;

    private String displayProductName;

    private String displayProductDescription;

    private String displayProductPrice;

    private String priceCurrencyCode;

    /**
     * Price in millionths of the currency unit, so 4.99 is stored as 4990000. It is kept separate
     * from the display string, which is meant for showing rather than for calculating.
     */
    private long priceAmountMicros;

    private String runTime;


    private int sortOrder;
    private boolean promoted;

    /**
     * Boxed Double, unlike the primitive price. It starts at 0.0 and is replaced only through
     * setPriceCollation, which also accepts null.
     */
    private Double priceCollation;
    private ProductType productType;

    /**
     * Billing period of the product. The constructor takes it from the caller and no setter
     * exists, so it stays fixed.
     */
    public enum ProductType {
        DAILY,
        WEEKLY,
        MONTHLY,
        YEARLY;
    }

    public CgInAppProduct(String googleProductId, String internalProductId, String displayProductName, String displayProductDescription, String displayProductPrice, String priceCurrencyCode, long priceAmountMicros, String runTime, int sortOrder, boolean isPromoted, ProductType productType) {
        this.googleProductId = googleProductId;
        this.internalProductId = internalProductId;
        this.displayProductName = displayProductName;
        this.displayProductDescription = displayProductDescription;
        this.displayProductPrice = displayProductPrice;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
        this.runTime = runTime;
        this.sortOrder = sortOrder;
        this.promoted = isPromoted;
        // Set explicitly so getPriceCollation returns 0.0 rather than null until a caller sets
        // another value.
        this.priceCollation = Double.valueOf(0);
        this.productType = productType;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getInternalProductId() {
        return internalProductId;
    }

    public String getDisplayProductName() {
        return displayProductName;
    }

    public String getDisplayProductDescription() {
        return displayProductDescription;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getDisplayProductPrice() {
        return displayProductPrice;
    }

    public String getRunTime() {
        return runTime;
    }

    /**
     * Replaces the formatted price text only. priceAmountMicros and priceCurrencyCode keep their
     * constructor values, so the two can drift apart.
     */
    public void setDisplayProductPrice(String displayProductPrice) {
        this.displayProductPrice = displayProductPrice;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Double getPriceCollation() {
        return priceCollation;
    }

    public void setPriceCollation(Double priceCollation) {
        this.priceCollation = priceCollation;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isPromoted() {
        return promoted;
    }
}
