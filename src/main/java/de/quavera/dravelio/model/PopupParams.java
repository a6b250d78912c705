/*
 * Holds the settings of a popup window parsed from JSON, with a default for every absent key: an
 * empty string for text, -1 for height and width, and false for flags. Every field is assigned
 * through its setter in the constructor, so none of the string fields stays null. Public setters
 * let callers adjust values afterwards, and the class is Serializable.
 */
package de.quavera.dravelio.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupParams implements Serializable
{
   private static final long serialVersionUID = 1L;

   private String popupId;
   private String position;
   private String title;
   private String url;

   private boolean showModal;
   private boolean isSizeable;
   private boolean topMost;
   private boolean canclose;

   private int height;
   private int width;

   public PopupParams( JSONObject json ) throws JSONException
   {
      // showModal and isSizeable are read as numbers, and any non-zero value counts as true; for
      // example, 2 gives true. A JSON boolean under these keys makes getInt throw JSONException.
      setShowModal( ( json.has( "showModal" ) ? ( json.getInt( "showModal" ) != 0 ) : false ) );
      setPosition( ( json.has( "position" ) ? json.getString( "position" ) : "" ) );
      setpopupId( ( json.has( "popupId" ) ? json.getString( "popupId" ) : "" ) );
      setSizeable( ( json.has( "isSizeable" ) ? ( json.getInt( "isSizeable" ) != 0 ) : false ) );
      // The title is read from the key "titleText", not from "title".
      setTitle( ( json.has( "titleText" ) ? json.getString( "titleText" ) : "" ) );
      // An absent height becomes -1, which no payload size of 0 or more can produce; width uses
      // the same default.
      setHeight( ( json.has( "height" ) ? json.getInt( "height" ) : -1 ) );
      // canclose and topMost are read with getBoolean rather than as numbers, so the payload must
      // send real booleans or boolean strings under these keys.
      setCanclose( ( json.has( "canclose" ) ? json.getBoolean( "canclose" ) : false ) );
      setWidth( ( json.has( "width" ) ? json.getInt( "width" ) : -1 ) );
      setTopMost( ( json.has( "topMost" ) ? json.getBoolean( "topMost" ) : false ) );
      setUrl( ( json.has( "url" ) ? json.getString( "url" ) : "" ) );
   }

   public boolean isShowModal()
   {
      return showModal;
   }

   public void setShowModal( boolean showModal )
   {
      this.showModal = showModal;
   }

   public String getPosition()
   {
      return position;
   }

   public void setPosition( String position )
   {
      this.position = position;
   }

   public String getpopupId()
   {
      return popupId;
   }

   public void setpopupId( String popupId )
   {
      this.popupId = popupId;
   }

   public boolean isSizeable()
   {
      return isSizeable;
   }

   public void setSizeable( boolean isSizeable )
   {
      this.isSizeable = isSizeable;
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle( String title )
   {
      this.title = title;
   }

   public int getHeight()
   {
      return height;
   }

   public void setHeight( int height )
   {
      this.height = height;
   }

   public boolean canClose()
   {
      return canclose;
   }

   public void setCanclose( boolean canclose )
   {
      this.canclose = canclose;
   }

   public int getWidth()
   {
      return width;
   }

   public void setWidth( int width )
   {
      this.width = width;
   }

   public boolean isTopMost()
   {
      return topMost;
   }

   public void setTopMost( boolean topMost )
   {
      this.topMost = topMost;
   }

   public String getUrl()
   {
      return url;
   }

   public void setUrl( String url )
   {
      this.url = url;
   }
}
