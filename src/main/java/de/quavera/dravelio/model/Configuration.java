/*
 * Holds one connection configuration read from JSON. The constructor copies each of seven string
 * values when its key is present, and public setters allow changes afterwards. Each field starts
 * out equal to its own JSON key, and that field is the key looked up, so an absent key leaves the
 * getter returning the key name; for example, getDns2() returns "dns2".
 */
package de.quavera.dravelio.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration
{
   private final String TAG = getClass().getSimpleName();

   private String id = "id";
   private String name = "name";
   private String type = "type";
   private String dns1 = "dns1";
   private String dns2 = "dns2";
   /**
    * The field is named clientData, but its key is the all-lowercase "clientdata", and JSON keys
    * match case exactly.
    */
   private String clientData = "clientdata";
   /**
    * port is kept as a string and never parsed here, so callers convert it themselves.
    */
   private String port = "port";


   /**
    * Each key is read from its field before that field's setter overwrites it. A JSONException
    * from any getString stops construction, so no partly filled object is returned.
    */
   public Configuration( JSONObject config ) throws JSONException
   {
      if (config.has(type))
      {
         setType(config.getString(type));
      }
      if (config.has(id))
      {
         setId(config.getString(id));
      }
      if (config.has(name))
      {
         setName(config.getString(name));
      }
      if (config.has(dns1))
      {
         setDns1(config.getString(dns1));
      }
      if (config.has(dns2))
      {
         setDns2(config.getString(dns2));
      }
      if (config.has(clientData))
      {
         setClientData(config.getString(clientData));
      }
      if (config.has(port))
      {
         setPort(config.getString(port));
      }
   }

   public String getId()
   {
      return id;
   }


   public void setId( String id )
   {
      this.id = id;
   }


   public String getName()
   {
      return name;
   }


   public void setName( String name )
   {
      this.name = name;
   }


   public String getType()
   {
      return type;
   }


   public void setType( String type )
   {
      this.type = type;
   }


   public String getDns1()
   {
      return dns1;
   }


   public void setDns1( String dns1 )
   {
      this.dns1 = dns1;
   }


   public String getDns2()
   {
      return dns2;
   }


   public void setDns2( String dns2 )
   {
      this.dns2 = dns2;
   }


   public String getClientData()
   {
      return clientData;
   }


   public void setClientData( String clientData )
   {
      this.clientData = clientData;
   }


   public String getPort()
   {
      return port;
   }


   public void setPort( String port )
   {
      this.port = port;
   }

}
