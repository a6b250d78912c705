/*
 * Builds a username and token pair from a JSON object, copying each value through a private setter
 * only when its key is present. Each field starts out holding its own key name and also supplies
 * the key to look up, so an absent key makes the getter return that name.
 */
package de.quavera.dravelio.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth
{
   private final String TAG = getClass().getSimpleName();

   private String username = "username";
   private String usertoken = "usertoken";

   public Auth( JSONObject jsonObject ) throws JSONException
   {
      // The has() check reads the field as a key before setUsername replaces it with the parsed
      // value.
      if (jsonObject.has(username))
      {
         setUsername(jsonObject.getString(username));
      }

      if (jsonObject.has(usertoken))
      {
         setUsertoken(jsonObject.getString(usertoken));
      }
   }

   public String getUsername()
   {
      return username;
   }


   private void setUsername( String username )
   {
      this.username = username;
   }


   public String getUsertoken()
   {
      return usertoken;
   }

   private void setUsertoken( String usertoken )
   {
      this.usertoken = usertoken;
   }

}
