/*
 * Holds five rating values read from JSON under the keys "bw", "loc", "load", "users" and "eff",
 * all kept as strings. Each field starts out equal to its key and is overwritten only when that
 * key is present, so an absent key makes the getter return the key name; for example, getLoad()
 * returns "load". The setters are private, so the values are fixed once construction ends.
 */
package de.quavera.dravelio.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating
{
   private final String TAG = getClass().getSimpleName();

   private String bw = "bw";
   private String loc = "loc";
   private String load = "load";
   private String users = "users";
   private String eff = "eff";

   /**
    * Each has() check reads its field as the key before the setter replaces it. The five keys are
    * independent, so the order in which they are checked does not change the result.
    */
   public Rating( JSONObject jsonRating ) throws JSONException
   {
      if (jsonRating.has(bw))
      {
         setBw(jsonRating.getString(bw));
      }

      if (jsonRating.has(loc))
      {
         setLoc(jsonRating.getString(loc));
      }

      if (jsonRating.has(load))
      {
         setLoad(jsonRating.getString(load));
      }

      if (jsonRating.has(users))
      {
         setUsers(jsonRating.getString(users));
      }

      if (jsonRating.has(eff))
      {
         setEff(jsonRating.getString(eff));
      }

   }

   public String getEff()
   {
      return eff;
   }


   private void setEff( String eff )
   {
      this.eff = eff;
   }


   public String getUsers()
   {
      return users;
   }


   private void setUsers( String users )
   {
      this.users = users;
   }


   public String getLoc()
   {
      return loc;
   }


   private void setLoc( String loc )
   {
      this.loc = loc;
   }


   public String getBw()
   {
      return bw;
   }


   private void setBw( String bw )
   {
      this.bw = bw;
   }


   public String getLoad()
   {
      return load;
   }


   private void setLoad( String load )
   {
      this.load = load;
   }

}
