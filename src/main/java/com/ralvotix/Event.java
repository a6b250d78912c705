/*
 * Builds one tracking event as a flat map of string parameters plus a list of line items. The
 * event type is stored in the same map under the "Event" key: the constructor sets it, the
 * package-private change methods overwrite it, and the is-methods read it back. Most setters
 * return the event so calls can chain. A failure while storing a parameter is recorded as a
 * message in errors instead of being thrown.
 */
package com.ralvotix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Event {

    //built-in event types
    public static final String INSTALL = "INSTALL";
    public static final String UPDATE = "UPDATE";
    public static final String OPEN = "OPEN";
    public static final String SESSION = "IR_IN_UP_OP";

    private static final String EVENT_PARAM = "Event";

    /**
     * Created only when the first error is recorded, so getErrors returns null, not an empty list,
     * for an event without errors.
     */
    private List<String> errors;

    private Map<String, String> paramMap;

    private ArrayList<Item> itemArray;

    public Event(String eventName) {
        this.paramMap = new HashMap<String, String>();
        this.itemArray = new ArrayList<Item>();
        // The event name is an ordinary parameter, so a null name is stored as a null value and
        // getEventCode then returns null.
        putParam(EVENT_PARAM, eventName);
    }

    public static Event install() { return new Event(INSTALL); }
    public static Event update() {return new Event(UPDATE); }
    public static Event open() {return new Event(OPEN); }
    public static Event session() {return new Event(SESSION); }

    public Item addItem(String SKU, String category, String qty, String amt) {
        return addItem(SKU, category, qty, amt, null, null);
    }

    /**
     * Name and rebate are applied only when non-null. The new item is appended, so items keep the
     * order in which they were added.
     */
    public Item addItem(String SKU, String category, String qty, String amt, String name, String rebate) {
        Item newItem = new Item(SKU, category, qty, amt);
        if (name != null)
            newItem.setName(name);
        if (rebate != null)
            newItem.setRebate(rebate);
        itemArray.add(newItem);
        return newItem;
    }

    public Event addAttribute(String name, String unit) {
        // An attribute is stored as a placeholder item: the attribute name doubles as the SKU,
        // category and amount are empty, quantity is "1", and the name and unit are passed to
        // addCustom.
        addItem(name, "", "1", "").addCustom(name, unit);
        return this;
    }

    public Event setOrderId(String orderId) {
        putParam("Oid", orderId);
        return this;
    }

    public Event setCurrency(String currency) {
        putParam("Currency", currency);
        return this;
    }

    @Deprecated
    public Event setActionTrackerId(String actionTrackerId){
        // Delegates to setAppId, so both methods write the same "ActionTrackerId" key and
        // whichever runs last wins.
        return setAppId(actionTrackerId);
    }

    public Event setAppId(String appId) {
        putParam("ActionTrackerId", appId);
        return this;
    }

    /**
     * Fills ActionTrackerId only when the key is absent, so an id the caller set explicitly is
     * kept. A key stored with a null value still counts as present.
     */
    Event setAppIdIfNotPresent(String appId){
        if(!hasParam("ActionTrackerId")){
            setAppId(appId);
        }
        return this;
    }

    public Event setCustomerId(String customerId) {
        putParam("CustomerId", customerId);
        return this;
    }

    public Event setCustomerStatus(String customerStatus) {
        putParam("CustomerStatus", customerStatus);
        return this;
    }

    public Event setPostalCode(String postalCode) {
        putParam("PostCode", postalCode);
        return this;
    }

    public Event setNote(String note) {
        putParam("Note", note);
        return this;
    }

    public Event setClickId(String clickId) {
        putParam("ClickId", clickId);
        return this;
    }

    public Event setPromoCode(String promoCode) {
        putParam("PromoCode", promoCode);
        return this;
    }

    public Event setRebate(String rebate) {
        putParam("OrderRebate", rebate);
        return this;
    }

    public Event setSubTotal(String subtotal) {
        putParam("SubTotal", subtotal);
        return this;
    }

    public Event setSharedId(String sharedId) {
        putParam("SharedId", sharedId);
        return this;
    }

    public Event setString1(String stringVal) {
        putParam("Str1", stringVal);
        return this;
    }

    public Event setString2(String stringVal) {
        putParam("Str2", stringVal);
        return this;
    }

    public Event setDate1(String dateString) {
        putParam("Date1", dateString);
        return this;
    }

    public Event setDate2(String dateString) {
        putParam("Date2", dateString);
        return this;
    }

    public Event setMargin(String margin) {
        putParam("Margin", margin);
        return this;
     }

    /**
     * Unlike the other setters this returns void, so it cannot be used in a chain.
     */
    public void setUserAgent(String userAgent) {
        putParam("UserAgent", userAgent);
    }

    public Event markPayable(boolean payable) {
        // Boolean flags are sent as "1" or "0" strings, for example markPayable(true) stores
        // "Payable" = "1".
        putParam("Payable", payable ? "1": "0");
        return this;
    }

    public Event setDispositionCode(String dispositionCode) {
        putParam("DispositionCode", dispositionCode);
        return this;
    }

    public Event setDebug(boolean value) {
        putParam("Test", value ? "1" : "0");
        return this;
    }

    public Event setExistingUser(boolean value) {
        putParam("ExtUser", value ? "1" : "0");
        return this;
    }

    public Event setLatitude(String lat) {
        putParam("Lat", lat);
        return this;
    }

    public Event setLogitude(String lng) {
        putParam("Long", lng);
        return this;
    }

    public boolean isDebug() {
        return paramMap.containsKey("Test");
    }

    public List<String> getErrors() {
        return errors;
    }
    public boolean isInstall() { return INSTALL.equals(getEventCode()); }
    public boolean isUpdate() {return UPDATE.equals(getEventCode()); }
    public boolean isSession() {return SESSION.equals(getEventCode()); }
    /**
     * Returns the internal list itself, so a caller that changes it changes this event's items.
     */
    public ArrayList<Item> getItemArray() { return itemArray; }
    /**
     * Returns the live parameter map, not a copy.
     */
    public Map<String,String> getParameterMap() { return paramMap; }

    /**
     * Each change method overwrites only the "Event" key, keeping every other parameter and all
     * items.
     */
    final void changeToUpdate() { putParam(EVENT_PARAM, UPDATE); }
    final void changeToOpen() {putParam(EVENT_PARAM, OPEN); }
    final void changeToInstall() {putParam(EVENT_PARAM, INSTALL); }
    final String getEventCode() {return this.paramMap.get(EVENT_PARAM); }

    /**
     * A null key is recorded as an error and nothing is stored. A null value under a non-null key
     * is stored, since HashMap accepts null values.
     */
    private void putParam(String param, String value) {
        if (param != null){
            try {
                paramMap.put(param, value);
            } catch(Exception e) {
                addErrorMessage("Failed to set key:" + param + ", value:" + value + ", reason:" + e.getMessage());
            }
        } else {
            addErrorMessage("Used null key value for value[" + value +"]");
        }
    }

    private void addErrorMessage(String msg) {
        if(errors == null){
            errors = new ArrayList<String>();
        }
        errors.add(msg);
    }

    /**
     * Checks only for the key, so a key mapped to null counts as present.
     */
    private boolean hasParam(String key){
        return paramMap.containsKey(key);
    }
}
