package de.quavera.dravelio.model;

import de.quavera.dravelio.control.DebugLog;

import java.util.Date;

/**
 * Base for log records. Subclasses supply the accessors, but toString reads the protected fields
 * directly.
 */
public abstract class LogEntry
{

   protected long timestamp;
   protected String tag;
   protected int logLevel = 0;
   protected String detail;

   /**
    * @return the timestamp
    */
   public abstract long getTimestamp();


   /**
    * @param timestamp the timestamp to set
    */
   public abstract void setTimestamp( long timestamp );


   /**
    * @return the tag
    */
   public abstract String getTag();


   /**
    * @param tag the tag to set
    */
   public abstract void setTag( String tag );


   /**
    * @return the logLevel
    */
   public abstract int getLogLevel();


   /**
    * @param logLevel the logLevel to set
    */
   public abstract void setLogLevel( int logLevel );


   /**
    * @return the detail
    */
   public abstract String getDetail();


   /**
    * @param detail the detail to set
    */
   public abstract void setDetail( String detail );


   @Override
   public String toString()
   {
      final StringBuilder s = new StringBuilder();
      String logPrio = "";
      // Levels 0 to 3 map to names. Any other level prints an empty name, for example " - <date>:
      // tag".
      switch (logLevel)
      {
         case 3:
            logPrio = "error";
            break;
         case 2:
            logPrio = "warning";
            break;
         case 1:
            logPrio = "info";
            break;
         case 0:
            logPrio = "none";
            break;
         default:
            logPrio = "";
            break;
      }
      // The output is the level name, then the date formatted by DebugLog.dateFormat, then the tag
      // on the first line. The detail follows on the next line.
      return s.append(logPrio).append(" - ").append(DebugLog.dateFormat.format(new Date(timestamp)))
              .append(": ").append(tag).append("\n").append(formatToBlock(detail)).toString();
   }


   // Indents the text by a leading tab
   private String formatToBlock( String line )
   {
      final StringBuilder format = new StringBuilder();
      if (line != null)
      {
         for (int i = 0; i < line.length(); i++)
         {
            if (i == 0)
            {
               format.append("\t");
            }
            format.append(line.charAt(i));
         }
      }
      return format.toString();
   }
}
