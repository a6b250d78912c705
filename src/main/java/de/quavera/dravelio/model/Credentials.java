package de.quavera.dravelio.model;

import android.content.Context;
import android.content.SharedPreferences;

import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.control.SimpleCrypto;

import java.io.Serializable;

/**
 * Keeps a token and secret pair in memory and moves it to and from the preferences returned by
 * PersistentDataManager.getCredentials, passing each value through SimpleCrypto with the MASTER
 * constant. The Context constructor loads and decrypts both entries, store writes encrypted
 * copies, and remove deletes both entries. The no-argument constructor leaves both values as empty
 * strings until the setters run.
 */
public class Credentials implements Serializable
{
   private static final long serialVersionUID = 1L;
   /**
    * This constant is the first argument of every SimpleCrypto call in the class, both for encrypt
    * and for decrypt.
    */
   private static final String MASTER = "MASTER_KEY_PLACEHOLDER";
   private final String TAG = getClass().getSimpleName();

   private String token = "";
   private String secret = "";

   public Credentials()
   {
   }

   public Credentials( Context ctx )
   {
      final SharedPreferences credentials = PersistentDataManager
            .getCredentials( ctx );
      // When no entry is stored, the literal string "null" is handed to decrypt; what comes back
      // in that case depends on SimpleCrypto.
      this.token = SimpleCrypto.decrypt( MASTER, ( credentials.getString( "token", "null" ) ) ); 
      this.secret = SimpleCrypto.decrypt( MASTER, ( credentials.getString( "secret", "null" ) ) ); 
   }

   public String getToken()
   {
      return token;
   }

   public void setToken( String token )
   {
      this.token = token;
   }

   public String getSecret()
   {
      return secret;
   }

   public void setSecret( String secret )
   {
      this.secret = secret;
   }

   /**
    * Both values are encrypted before the editor is opened, so an exception from encrypt leaves
    * the stored entries untouched.
    */
   public void store( Context ctx ) throws Exception
   {
      final SharedPreferences cp = PersistentDataManager.getCredentials( ctx );
      final String tokenKey = "token";
      final String secretKey = "secret";
      final String token = SimpleCrypto.encrypt( MASTER, this.token );
      final String secret = SimpleCrypto.encrypt( MASTER, this.secret );

      SharedPreferences.Editor ed = cp.edit();

      ed.remove( tokenKey );
      ed.remove( secretKey );

      ed.putString( tokenKey, token );
      ed.putString( secretKey, secret );
      // commit writes synchronously before returning.
      ed.commit();
   }

   /**
    * Only the stored entries are deleted; the in-memory fields keep their values, so getToken and
    * getSecret still return them afterwards.
    */
   public void remove( Context ctx )
   {
      final SharedPreferences cp = PersistentDataManager.getCredentials( ctx );
      final String tokenKey = "token";
      final String secretKey = "secret";

      final SharedPreferences.Editor ed = cp.edit();

      ed.remove( tokenKey );
      ed.remove( secretKey );

      ed.commit();
   }

   @Override
   public String toString()
   {
      String res = "";
      if( this == null )
         res += "null";
      else
         res = "Token: " + this.token + " | Secret: " + this.secret;

      return res;
   }
}
