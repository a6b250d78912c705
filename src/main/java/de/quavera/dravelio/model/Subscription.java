/*
 * Pairs a prepaid count with a nested Plan parsed from JSON, each set only when its key is present
 * and otherwise left at 0 or null. Parsing chains from Subscription to Plan to Features, and a
 * JSONException at any level aborts the whole subscription. Plan and Features are also
 * Serializable, which serializing the plan field requires.
 */
package de.quavera.dravelio.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription implements Serializable
{

   private static final long serialVersionUID = 1L;
   private final String TAG = getClass().getSimpleName();
   private final String PREPAID = "prepaid";
   private final String PLAN = "plan";
   private int prepaid;
   private Plan plan;

   public Subscription(JSONObject jsonSubscription) throws JSONException
   {
      if (jsonSubscription.has(PREPAID))
      {
         this.prepaid = (jsonSubscription.getInt(PREPAID));
      }

      if (jsonSubscription.has(PLAN))
      {
         JSONObject jsonPlan;
         jsonPlan = jsonSubscription.getJSONObject(PLAN);
         if (jsonPlan != null)
         {
            // The nested object goes through Plan's constructor, which in turn builds Features
            // when that key is present.
            this.plan = new Plan(jsonPlan);
         }
      }
   }

   public int getPrepaid()
   {
      return prepaid;
   }

   public void setPrepaid(int prepaid)
   {
      this.prepaid = prepaid;
   }

   public Plan getPlan()
   {
      return plan;
   }

   public void setPlan(Plan plan)
   {
      this.plan = plan;
   }
}
