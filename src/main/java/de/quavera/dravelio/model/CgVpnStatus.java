package de.quavera.dravelio.model;

/**
 * Integer codes for connection state, kept as plain ints rather than an enum, so no check limits
 * which values are passed around. The non-negative codes cover connected, in-progress, certificate
 * and error states; the only negative ones are -1, -2 and -3.
 */
public class CgVpnStatus
{
   /**
    * CONNECTED is 0 and CONNECTED_WITH_ERRORS is 1, so the two connected states sit next to each
    * other.
    */
   public static final int CONNECTED = 0x00;
   public static final int CONNECTED_WITH_ERRORS = 0x01;

   public static final int CONNECTING = 0x0A;

   public static final int DISCONNECTING = 0x14;

   public static final int DISCONNECTED = -1;

   public static final int SERVER_OR_COUNTRY_NOT_AVAILABLE = -2;
   public static final int SERVER_FULL = -3;

   public static final int GENERATING_USER_CERTIFICATE = 0x64;

   public static final int SIGNING_USER_CERTIFICATE = 0xC8;

   /**
    * In decimal, the hex error codes are round numbers: 0x3E8 is 1000, 0x7D0 2000, 0xBB8 3000,
    * 0xFA0 4000.
    */
   public static final int GENERAL_ERROR = 0x3E8;

   public static final int TLS_ERROR = 0x7D0;

   public static final int AUTH_ERROR = 0xFA0;

   public static final int TAP_UPDATE_REQUIRED = 0xBB8;

   public static final int CERTIFICATE_MISSING = 0x1388;

   public static final int SERVER_NOT_REACHABLE = 0x1770;

   public static final int CONNECTION_DROPPED = 0x2710;

   /**
    * LOCKED is 20000 and UNLOCKED 20001, so the pair is adjacent.
    */
   public static final int INTERNET_CONNECTION_LOCKED = 0x4e20;

   public static final int INTERNET_CONNECTION_UNLOCKED = 0x4e21;

   /**
    * 0x1869F is 99999, the largest code in the class.
    */
   public static final int SERVICE_NOT_REACHABLE = 0x1869F;
}
