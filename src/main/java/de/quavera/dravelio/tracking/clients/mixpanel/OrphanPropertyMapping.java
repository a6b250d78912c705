/*
 * Lists property constants for app, device, people and running totals. No field holds the
 * constructor argument, so code can work only with each constant's name() and ordinal(), never
 * with the quoted labels.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum OrphanPropertyMapping {
    /**
     * The first two constants don't follow the Property_ naming used by the rest; only the
     * constant names tell them apart from the others.
     */
    APP_VERSION("Client Version"),
    ANDROID_VERSION("OS Version"),
    Property_IP("ip"),
    /**
     * "ip" and "$ip" are separate constants whose strings differ only by the dollar prefix.
     */
    Property_People_IP("$ip"),
    Property_People_testRevenue("testRevenue"),
    Property_Total_test_counter("test counter"),
    Property_Region("OS Country"),
    Property_Achievment("Achievement"),
    Property_People_LastProfile("Last used profile"),
    Property_Was_Connected("Was connected"),
    Property_Unblocked_Website_URL("Unblocked Website"),
    Property_Unblocked_Website_Name("Unblocked Website Name"),
    Property_Streaming_Portal_URL("Streaming Portal"),
    Property_Error("Error"),
    Property_Purchase_Fail_Reason("Purchase Fail Reason"),
    Property_Time_In_Focus("Time in focus"),

    Property_Device_Model("$model"),
    Property_UI_Version("UI Version"),
    Property_OS("$os"),
    Property_Affiliate_ID("Affiliate ID"),
    /**
     * The "First seen" string also appears in PeoplePropertyMapping, and "OS Country" at
     * Property_Region matches SuperPropertyMapping, so these labels exist in more than one enum.
     */
    Property_People_First_Seen("First seen"),
    Property_People_CG5_Update("CG5 Update"),
    Property_Total_Successful_Connections("Total successfull connections"),
    Property_Total_Unsuccessful_Connections("Total unsuccessfull connections"),
    Property_Total_Connection_Attempts("Total connection attempts"),
    Property_Total_Application_Launches("Total application launched"),
    Property_Total_Upgrades("Total upgrades"),
    Property_Total_Secure_Hotspots("Total secure hotspots"),
    Property_Total_Unsecure_Hotspots("Total unsecure hotspots"),
    Property_Total_Conversion_Windows("Total conversion windows shown"),
    Property_Total_Achievments("All Achievement"),
    Property_Total_Settings_Opened("Total number of setting windows opened"),
    Property_Hotspot_Type("Hotspot type"),
    Property_ShareType("Share type")
    ;

    // The property names passed here are not stored.
    OrphanPropertyMapping(String value) {
    }
}
