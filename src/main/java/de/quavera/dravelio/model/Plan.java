/*
 * Describes a plan parsed from JSON: an id, a name, two integer flags and an optional nested
 * Features object, each read only when its key is present. Unlike Auth or Configuration, the
 * fields here are typed and the keys are separate constants, so an absent key leaves the Java
 * default of 0 or null. Subscription builds its Plan through this constructor.
 */
package de.quavera.dravelio.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Plan implements Serializable
{
   private static final long serialVersionUID = 1L;
   private final String TAG = getClass().getSimpleName();

   private final String ID = "id";
   private final String NAME = "name";
   private final String FREE = "free";
   private final String UPGRADABLE = "upgradable";
   private final String FEATURES = "features";

   private long id;
   private String name;
   /**
    * free and upgradable are stored as ints, and isFree and isUpgradable return the raw int rather
    * than a boolean; a payload with "free": 1 yields 1.
    */
   private int free;
   private int upgradable;
   private Features features;

   public Plan(JSONObject jsonPlan) throws JSONException
   {
      if (jsonPlan.has(ID))
      {
         this.id = (jsonPlan.getLong(ID));
      }

      if (jsonPlan.has(NAME))
      {
         this.name = (jsonPlan.getString(NAME));
      }

      if (jsonPlan.has(FREE))
      {
         this.free = (jsonPlan.getInt(FREE));
      }

      if (jsonPlan.has(UPGRADABLE))
      {
         this.upgradable = (jsonPlan.getInt(UPGRADABLE));
      }

      if (jsonPlan.has(FEATURES))
      {
         JSONObject jsonFeatures;
         jsonFeatures = jsonPlan.getJSONObject(FEATURES);
         if (jsonFeatures != null)
         {
            // A JSONException thrown while building Features propagates out of this constructor
            // and aborts the whole Plan.
            this.features = new Features(jsonFeatures);
         }
      }
   }

   public long getId()
   {
      return id;
   }


   public void setId(long id)
   {
      this.id = id;
   }


   public String getName()
   {
      return name;
   }


   public void setName(String name)
   {
      this.name = name;
   }


   public int isFree()
   {
      return free;
   }


   public void setFree(int free)
   {
      this.free = free;
   }


   public int isUpgradable()
   {
      return upgradable;
   }


   public void setUpgradable(int upgradable)
   {
      this.upgradable = upgradable;
   }


   public Features getFeatures()
   {
      return features;
   }


   public void setFeatures(Features features)
   {
      this.features = features;
   }
}
