/*
 * Parses a receive and transmit pair from JSON and insists on both: a missing "rx" or "tx" aborts
 * construction with IllegalArgumentException. toString renders the two values as tab-indented
 * lines.
 */
package de.quavera.dravelio.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bandwidth
{
   private String rx = "rx";
   private String tx = "tx";

   public Bandwidth( JSONObject jsonBandwidth ) throws JSONException, IllegalArgumentException
   {
      // "rx" is checked first, so an object lacking both keys reports "rx missing".
      if (jsonBandwidth.has(rx))
      {
         setRx(jsonBandwidth.getString(rx));
      } else
      {
         throw new IllegalArgumentException("rx missing");
      }
      if (jsonBandwidth.has(tx))
      {
         setTx(jsonBandwidth.getString(tx));
      } else
      {
         throw new IllegalArgumentException("tx missing");
      }
   }

   public String getRx()
   {
      return rx;
   }


   private void setRx( String rx )
   {
      this.rx = rx;
   }


   public String getTx()
   {
      return tx;
   }


   private void setTx( String tx )
   {
      this.tx = tx;
   }

   @Override
   public String toString()
   {
      // Example: rx "10" and tx "20" give "\trx: 10\n\ttx: 20", with no trailing newline.
      String bandwidth = "";
      bandwidth += "\trx: " + rx + "\n";
      bandwidth += "\ttx: " + tx;
      return bandwidth;
   }
}
