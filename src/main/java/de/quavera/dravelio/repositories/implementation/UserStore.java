/*
 * Keeps two saved user accounts, a DEFAULT and a LAST slot, as eight flat keys each in a
 * SharedPreferences instance supplied by the caller. saveUser flattens a CgApiUser's identity,
 * credentials and plan into its slot, with plan features encoded as a JSON array string; getUser
 * rebuilds a fresh CgApiUser from those keys and rejects incomplete records; removeUser clears a
 * slot. Every UserType other than DEFAULT is mapped to the LAST slot, and saveUser and removeUser
 * log such types.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.repositories.contracts.UserRepository;
import de.quavera.dravelio.repositories.model.UserType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class UserStore implements UserRepository<UserType>
{

  /**
   * Plan name that marks an imported account; getUser returns such a record even when its id or
   * credentials are empty.
   */
  private static final String IMPORTED_USER_V5            = "importedUser_v5";
  // userinfo
  private static final String LAST_USER_ID                = "lastuser.id";
  private static final String LAST_USER_NAME              = "lastuser.name";
  private static final String LAST_USER_TOKEN             = "lastuser.token";
  private static final String LAST_USER_TOKENSECRET       = "lastuser.secret";
  private static final String LAST_USER_IS_AUTOCREATED    = "lastuser.isAutoCreated";
  private static final String LAST_PLAN_NAME              = "lastuser.plan_name";
  private static final String LAST_PLAN_IS_FREE           = "lastuser.isFree";
  private static final String LAST_PLAN_FEATURES           = "lastuser.plan_features";
  private static final String DEFAULT_USER_ID             = "defaultuser.id";
  private static final String DEFAULT_USER_NAME           = "defaultuser.name";
  private static final String DEFAULT_USER_TOKEN          = "defaultuser.token";
  private static final String DEFAULT_USER_TOKENSECRET    = "defaultuser.secret";
  private static final String DEFAULT_USER_IS_AUTOCREATED = "defaultuser.isAutoCreated";
  private static final String DEFAULT_PLAN_NAME           = "defaultuser.plan_name";
  private static final String DEFAULT_PLAN_IS_FREE        = "defaultuser.isFree";
  private static final String DEFAULT_PLAN_FEATURES       = "defaultuser.plan_features";

  /**
   * Used only to construct the CgApiUser that getUser fills in.
   */
  private final CgApiCommunicator mCommunicator;
  private final SharedPreferences mApplicationPreferences;
  private static final String TAG = "UserStore";


  UserStore(CgApiCommunicator communicator, SharedPreferences preferences) {
    mCommunicator = communicator;
    mApplicationPreferences = preferences;
  }

  @Override
  public void saveUser(UserType type, CgApiUser apiUser)
  {
    // Every save is logged at ERROR level through FirebaseCrash, null users included.
    FirebaseCrash.logcat(Log.ERROR, TAG, "saveUser: "+type.name() + " -> " +
      (apiUser != null ? apiUser.getUsername() : "null"));

    // A null user leaves the stored slot unchanged rather than clearing it.
    if (apiUser == null)
      return;

    if (type == UserType.DEFAULT)
    {
      // Features are serialized before any write; if that fails the whole save is skipped, and
      // otherwise all eight keys go out in one editor, so a slot is not half-updated.
      String plan_features = serializePlanFeatures(apiUser.getSubscription().getProduct().getPlan().getFeatures());
      if (plan_features == null)
        return;

      // apiUser must carry a subscription, product and plan, since that chain is dereferenced here
      // without checks.
      mApplicationPreferences.edit()
        .putString(DEFAULT_USER_ID, apiUser.getId())
        .putString(DEFAULT_USER_NAME, apiUser.getUsername())
        .putString(DEFAULT_USER_TOKEN, apiUser.getToken())
        .putString(DEFAULT_USER_TOKENSECRET, apiUser.getTokenSecret())
        .putString(DEFAULT_PLAN_NAME, apiUser.getSubscription().getProduct().getInternalName())
        .putString(DEFAULT_PLAN_FEATURES, plan_features)
        .putBoolean(DEFAULT_USER_IS_AUTOCREATED, apiUser.isAutocreated())
        .putBoolean(DEFAULT_PLAN_IS_FREE, apiUser.getSubscription().getProduct().getPlan().isFree())
        .apply();
    }
    else
    {
      // Types other than DEFAULT and LAST are logged but still saved into the LAST slot.
      if (type != UserType.LAST)
        FirebaseCrash.logcat(Log.ERROR, TAG, "unsupported users type: "+type.name());

      String plan_features = serializePlanFeatures(apiUser.getSubscription().getProduct().getPlan().getFeatures());
      if (plan_features == null)
        return;

      mApplicationPreferences.edit()
        .putString(LAST_USER_ID, apiUser.getId())
        .putString(LAST_USER_NAME, apiUser.getUsername())
        .putString(LAST_USER_TOKEN, apiUser.getToken())
        .putString(LAST_USER_TOKENSECRET, apiUser.getTokenSecret())
        .putString(LAST_PLAN_NAME, apiUser.getSubscription().getProduct().getInternalName())
        .putString(LAST_PLAN_FEATURES, plan_features)
        .putBoolean(LAST_USER_IS_AUTOCREATED, apiUser.isAutocreated())
        .putBoolean(LAST_PLAN_IS_FREE, apiUser.getSubscription().getProduct().getPlan().isFree())
        .apply();
    }
  }

  @Override
  public CgApiUser getUser(UserType type)
  {
    // Fresh user whose own field values serve as fallbacks for any key that was never stored.
    CgApiUser user = new CgApiUser(mCommunicator);

    List<CgApiFeature> plan_features;
    String id;
    String name;
    String token;
    String tokenSecret;
    String plan_name;
    boolean isAutoCreated;
    boolean isFree;

    if (type == UserType.DEFAULT)
    {
      // A missing features key deserializes to an empty list, not null, so only a malformed stored
      // array aborts here.
      plan_features = deserializePlanFeatures(mApplicationPreferences.getString(DEFAULT_PLAN_FEATURES, null));
      if (plan_features == null)
        return null;

      id = mApplicationPreferences.getString(DEFAULT_USER_ID, user.getId());
      name = mApplicationPreferences.getString(DEFAULT_USER_NAME, user.getUsername());
      token = mApplicationPreferences.getString(DEFAULT_USER_TOKEN, user.getToken());
      tokenSecret = mApplicationPreferences.getString(DEFAULT_USER_TOKENSECRET, user.getTokenSecret());
      plan_name = mApplicationPreferences.getString(DEFAULT_PLAN_NAME, user.getSubscription().getProduct().getInternalName());
      isAutoCreated = mApplicationPreferences.getBoolean(DEFAULT_USER_IS_AUTOCREATED, user.isAutocreated());
      isFree = mApplicationPreferences.getBoolean(DEFAULT_PLAN_IS_FREE, user.getSubscription().getProduct().getPlan().isFree());
    }
    else
    {
      plan_features = deserializePlanFeatures(mApplicationPreferences.getString(LAST_PLAN_FEATURES, null));
      if (plan_features == null)
      {
        // Only the LAST branch logs this failure; the DEFAULT branch returns null silently.
        Log.e(TAG, "unable to deserialize feature list");
        return null;
      }

      id = mApplicationPreferences.getString(LAST_USER_ID, user.getId());
      name = mApplicationPreferences.getString(LAST_USER_NAME, user.getUsername());
      token = mApplicationPreferences.getString(LAST_USER_TOKEN, user.getToken());
      tokenSecret = mApplicationPreferences.getString(LAST_USER_TOKENSECRET, user.getTokenSecret());
      plan_name = mApplicationPreferences.getString(LAST_PLAN_NAME, user.getSubscription().getProduct().getInternalName());
      isAutoCreated = mApplicationPreferences.getBoolean(LAST_USER_IS_AUTOCREATED, user.isAutocreated());
      isFree = mApplicationPreferences.getBoolean(LAST_PLAN_IS_FREE, user.getSubscription().getProduct().getPlan().isFree());
    }

    // Values are applied to the user before validation, so for unset keys the validation below
    // sees the fallbacks.
    user.setId(id);
    user.setUsername(name);
    user.getSubscription().getProduct().getPlan().setFeatures(plan_features);
    user.setToken(token);
    user.setTokenSecret(tokenSecret);
    user.getSubscription().getProduct().setInternalName(plan_name);
    user.setAutoCreated(isAutoCreated);
    user.getSubscription().getProduct().getPlan().setFree(isFree);

    // Effectively rejects the record when the plan name is not IMPORTED_USER_V5 and any of id,
    // name, token, secret or plan name is empty. For example, plan "pro" with an empty token
    // returns null, while plan "importedUser_v5" with empty id and token is returned.
    if ((plan_name.isEmpty() || !plan_name.equals(IMPORTED_USER_V5)) &&
      (id.isEmpty() || name.isEmpty() || token.isEmpty() || tokenSecret.isEmpty() || plan_name.isEmpty()))
      return null;
    else
      return user;
  }

  @Override
  public void removeUser(UserType type)
  {
    // Logged at ERROR level like saveUser; the eight keys of the slot are removed in one editor so
    // they disappear together.
    FirebaseCrash.logcat(Log.ERROR, TAG, "removeUser: "+type.name());
    if (type == UserType.DEFAULT)
    {
      mApplicationPreferences.edit()
        .remove(DEFAULT_USER_ID)
        .remove(DEFAULT_USER_NAME)
        .remove(DEFAULT_USER_TOKEN)
        .remove(DEFAULT_USER_TOKENSECRET)
        .remove(DEFAULT_PLAN_NAME)
        .remove(DEFAULT_PLAN_FEATURES)
        .remove(DEFAULT_USER_IS_AUTOCREATED)
        .remove(DEFAULT_PLAN_IS_FREE)
        .apply();
    }
    else
    {
      // As in saveUser, any non-DEFAULT type clears the LAST slot.
      if (type != UserType.LAST)
        FirebaseCrash.logcat(Log.ERROR, TAG, "unsupported users type: "+type.name());

      mApplicationPreferences.edit()
        .remove(LAST_USER_ID)
        .remove(LAST_USER_NAME)
        .remove(LAST_USER_TOKEN)
        .remove(LAST_USER_TOKENSECRET)
        .remove(LAST_PLAN_NAME)
        .remove(LAST_PLAN_FEATURES)
        .remove(LAST_USER_IS_AUTOCREATED)
        .remove(LAST_PLAN_IS_FREE)
        .apply();
    }
  }

  /**
   * Writes each feature's getFeature().getValue() at consecutive indices, so two features give a
   * two-element array string. Any exception, such as from a null list or feature, is logged,
   * reported to FirebaseCrash and turned into null, which makes saveUser skip the write.
   */
  private String serializePlanFeatures(List<CgApiFeature> plan_features)
  {
    try {
      JSONArray array = new JSONArray();
      int i = 0;
      for (CgApiFeature f : plan_features) {
        array.put(i++, f.getFeature().getValue());
      }
      return array.toString();
    }
    catch (Exception ex) {
      FirebaseCrash.logcat(Log.WARN, TAG, ex.getClass().getSimpleName()+" occurred");
      FirebaseCrash.report(ex);
      return null;
    }
  }

  /**
   * Each array entry, read as a string, becomes the id of a new CgApiFeature built on the shared
   * communicator instance. Null input gives an empty list; malformed JSON is logged, reported and
   * gives null, which makes getUser return null.
   */
  private List<CgApiFeature> deserializePlanFeatures(String plan_features)
  {
    try {
      List<CgApiFeature> features = new ArrayList<>();
      if (plan_features != null) {
        JSONArray array = new JSONArray(plan_features);
        for (int i = 0; i < array.length(); i++) {
          CgApiFeature feature = new CgApiFeature(CgApiCommunicator.getInstance());
          feature.setId(array.getString(i));
          features.add(feature);
        }
      }
      return features;
    }
    catch (JSONException ex) {
      FirebaseCrash.logcat(Log.WARN, TAG, ex.getClass().getSimpleName()+" occurred");
      FirebaseCrash.report(ex);
      return null;
    }
  }
}
