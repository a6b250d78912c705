/*
 * Reads a plan's feature limits from JSON: a maximum device count and a mobile-security flag, each
 * set only when its key is present and otherwise left at 0 and false. It implements Serializable
 * because Plan, which is serializable, holds a Features field.
 */
package de.quavera.dravelio.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Features implements Serializable
{
   private static final long serialVersionUID = 1L;
   private final String TAG = getClass().getSimpleName();

   private final String MAX_DEVICES = "max_devices";
   /**
    * The key is looked up by this exact string; a payload that spells the key any other way leaves
    * the flag false.
    */
   private final String MOBILE_SECURITY = "mobile_cesurity";

   private int max_davices;
   private boolean mobile_security;

   public Features( JSONObject jsonFeatures ) throws JSONException
   {
      if (jsonFeatures.has(MAX_DEVICES))
      {
         this.max_davices = (jsonFeatures.getInt(MAX_DEVICES));
      }

      if (jsonFeatures.has(MOBILE_SECURITY))
      {
         this.mobile_security = (jsonFeatures.getBoolean(MOBILE_SECURITY));
      }
   }

   public int getMax_davices()
   {
      return max_davices;
   }


   public void setMax_davices( int max_davices )
   {
      this.max_davices = max_davices;
   }


   public boolean isMobile_security()
   {
      return mobile_security;
   }


   public void setMobile_security( boolean mobile_security )
   {
      this.mobile_security = mobile_security;
   }
}
