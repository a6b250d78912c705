package com.ralvotix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One line item of an event: sku, category, quantity and amount, with an optional name, rebate and
 * custom parameters; EventTracker sends them numbered (Sku1, Category1, ..., Cup1).
 */
public class Item {

    /**
     * Every value is kept as the string given. Quantity and amount are not parsed or checked here.
     */
    private String sku;
    private String cat;
    private String qty;
    private String amt;
    private String name;
    private String rebate;
    private Map<String, String> customParams;

    public Item(String sku, String cat, String qty, String amt) {
        this.sku = sku;
        this.cat = cat;
        this.qty = qty;
        this.amt = amt;
    }

    /**
     * Setters return the item so calls chain, e.g. new Item(...).setName(n).addCustom(k, v).
     */
    public Item setName(String name) {
        this.name = name;
        return this;
    }

    public Item setRebate(String rebate) {
        this.rebate = rebate;
        return this;
    }

    /**
     * Custom parameters keep the order they were added in; the same key again overwrites.
     */
    public Item addCustom(String key, String value) {
        // Created on the first add, so an item without custom parameters holds null.
        if (customParams == null) {
            customParams = new LinkedHashMap<String, String>();
        }
        customParams.put(key, value);
        return this;
    }

    public String getSku() { return sku; }
    public String getCat() { return cat; }
    public String getQty() { return qty; }
    public String getAmt() { return amt; }
    public String getName() { return name; }
    public String getRebate() { return rebate; }

    public boolean hasCustomParams() {
        return customParams != null && !customParams.isEmpty();
    }

    public Map<String, String> getCustomParams() {
        // Null until addCustom is called, so check hasCustomParams first. This is the item's own
        // map, not a copy.
        return customParams;
    }
}
