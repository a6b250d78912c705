/*
 * Gathers server statistics from JSON: a nested Bandwidth, a total user count and a nested Rating.
 * Each is built only when its key is present, and otherwise stays null or 0. The setters are
 * private, so the object is read-only after construction.
 */
package de.quavera.dravelio.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistics
{
   private final String TAG = getClass().getSimpleName();

   private int totalUsers;
   private Bandwidth bandwidth;

   private Rating rating;

   public Statistics( JSONObject jsonStats ) throws JSONException
   {
      if (jsonStats.has("bandwidth"))
      {
         // Bandwidth throws the unchecked IllegalArgumentException when "rx" or "tx" is missing.
         // It passes straight out of this constructor before the user count and rating are read.
         setBandwidth(new Bandwidth(jsonStats.getJSONObject("bandwidth")));
      }

      if (jsonStats.has("totalusers"))
      {
         setTotalUsers(jsonStats.getInt("totalusers"));
      }

      if (jsonStats.has("rating"))
      {
         setRating(new Rating(jsonStats.getJSONObject("rating")));
      }

   }


   public Bandwidth getBandwidth()
   {
      return bandwidth;
   }


   private void setBandwidth( Bandwidth bandwidth )
   {
      this.bandwidth = bandwidth;
   }


   public int getTotalUsers()
   {
      return totalUsers;
   }


   private void setTotalUsers( int totalUsers )
   {
      this.totalUsers = totalUsers;
   }


   public Rating getRating()
   {
      return rating;
   }


   private void setRating( Rating rating )
   {
      this.rating = rating;
   }

}
