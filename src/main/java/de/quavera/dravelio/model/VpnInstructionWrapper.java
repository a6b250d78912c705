/*
 * Gathers everything about one VPN server into a single mutable bean: identity and status flags,
 * address, plans and configurations held both as objects and as id lists, the Auth and Statistics
 * objects, three certificate-related string fields, and a set of exceptions plus a list of
 * resolved host addresses. It does no parsing or validation of its own: callers fill it through
 * setters and read it back through getters. Setters store the given lists and sets, and getters
 * return those same references without copying, so a change made through one holder is seen by
 * every other holder.
 */
package de.quavera.dravelio.model;

import java.util.List;
import java.util.Set;

public class VpnInstructionWrapper
{
   private long id;
   private String name;
   /**
    * enabled, online, availableForFree and available are ints, not booleans, and the class fixes
    * no range for them, so their meaning is set by the code that writes them.
    */
   private int enabled;
   private int online;
   private int availableForFree;
   private int available;
   private String ip;
   private Location location;
   /**
    * plans and planIds are set independently and nothing here keeps them in step; the same holds
    * for configurations and configurationIds, so changing one list means updating its partner as
    * well.
    */
   private List<Plan> plans;
   private List<Long> planIds;
   private List<Configuration> configurations;
   private List<Long> configurationIds;
   private Auth auth;
   private Statistics statistics;

   /**
    * The class never reads or checks these three strings; whether they hold file paths or file
    * contents is decided by the code that sets them.
    */
   private String caFile;
   private String userCertFile;
   private String userKeyFile;


   /**
    * A Set keeps the exceptions free of duplicates, while resolvedHostAddresses is a List, which
    * keeps its order and allows repeated addresses.
    */
   private Set<String> exceptions;
   private List<String> resolvedHostAddresses;

   /**
    * Until a setter runs, the fields hold Java defaults, so a fresh instance returns 0 from the
    * numeric getters and null from every object getter.
    */
   public long getId()
   {
      return id;
   }


   public void setId( long id )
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


   public int getEnabled()
   {
      return enabled;
   }


   public void setEnabled( int enabled )
   {
      this.enabled = enabled;
   }


   public int getOnline()
   {
      return online;
   }


   public void setOnline( int online )
   {
      this.online = online;
   }


   public int getAvailableForFree()
   {
      return availableForFree;
   }


   public void setAvailableForFree( int availableForFree )
   {
      this.availableForFree = availableForFree;
   }


   public int getAvailable()
   {
      return available;
   }


   public void setAvailable( int available )
   {
      this.available = available;
   }


   public String getIp()
   {
      return ip;
   }


   public void setIp( String ip )
   {
      this.ip = ip;
   }


   public Location getLocation()
   {
      return location;
   }


   public void setLocation( Location location )
   {
      this.location = location;
   }


   public List<Plan> getPlans()
   {
      return plans;
   }


   public void setPlans( List<Plan> plans )
   {
      this.plans = plans;
   }


   public List<Long> getPlanIds()
   {
      return planIds;
   }


   public void setPlanIds( List<Long> planIds )
   {
      this.planIds = planIds;
   }


   public List<Configuration> getConfigurations()
   {
      return configurations;
   }


   public void setConfigurations( List<Configuration> configurations )
   {
      this.configurations = configurations;
   }


   public List<Long> getConfigurationIds()
   {
      return configurationIds;
   }


   public void setConfigurationIds( List<Long> configurationIds )
   {
      this.configurationIds = configurationIds;
   }


   public Auth getAuth()
   {
      return auth;
   }


   public void setAuth( Auth auth )
   {
      this.auth = auth;
   }

   public Statistics getStatistics()
   {
      return statistics;
   }


   public void setStatistics( Statistics statistics )
   {
      this.statistics = statistics;
   }


   public String getCaFile()
   {
      return caFile;
   }


   public void setCaFile( String caFile )
   {
      this.caFile = caFile;
   }


   public String getUserCertFile()
   {
      return userCertFile;
   }


   public void setUserCertFile( String userCertFile )
   {
      this.userCertFile = userCertFile;
   }


   public String getUserKeyFile()
   {
      return userKeyFile;
   }


   public void setUserKeyFile( String userKeyFile )
   {
      this.userKeyFile = userKeyFile;
   }


   public Set<String> getExceptions()
   {
      return exceptions;
   }


   public void setExceptions( Set<String> exceptions )
   {
      this.exceptions = exceptions;
   }


   public List<String> getResolvedHostAddresses()
   {
      return resolvedHostAddresses;
   }


   public void setResolvedHostAddresses( List<String> resolvedHostAddresses )
   {
      this.resolvedHostAddresses = resolvedHostAddresses;
   }
}
