/*
 * Shared string constants used across the SDK: the event and error endpoints, SDK identification,
 * request parameter names, and the keys under which preferences and the queued events are stored.
 */
package com.ralvotix;

public class Constants {

    public static final String HOST = "appevents.ralvotix.com";
    public static final String EVENT_SERVER_SERVICE =  "/MobileEvents";
    /**
     * EVENT_SERVER is built from HOST, so changing HOST moves the event endpoint too; its date
     * path segment is written out separately from VERSION, so the two must be kept equal by hand.
     */
    public static final String EVENT_SERVER = "https://" + HOST + "/2010-09-01/Advertisers/";
    public static final String ERROR_SERVER = "https://logs-01.loggly.com/inputs/YOUR_LOGGLY_TOKEN/tag/mobilesdkerror";

    public static final String SDK = "android";
    public static final String SDKVERSION = "1.4";
    public static final String VERSION = "2010-09-01";

    //request parameter names
    public static final String RETRY_PARAM = "Iretry";
    public static final String DATA_PARAM = "enc";
    public static final String INIT_VECTOR_PARAM = "iv";

    //preference and queue keys
    public static final String PREFS_NAME = "IR_prefs";
    public static final String PREFS_VERSION = "version";
    public static final String PREFS_INSTALLED = "installed";
    public static final String PREFS_INSTALL_REF = "install_referrer";
    public static final String QUEUE_NAME = "IR_queue";
    public static final String QUEUE_DEBUG_SUFFIX = "_dm";
    public static final String QUEUE_SIZE = "queuesize";
            
    

}
