/*
 * Stands as the SharedPreferences-backed implementation of the UserType-keyed user repository,
 * holding the injected preferences and a Gson built with default settings. All three of its
 * repository operations throw a RuntimeException, so any caller wired to it fails on first use.
 */
package de.quavera.dravelio.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dravelio.cgapi.CgApiUser;

/**
 * The CGAPI user instance store.
 */

public class UserStore implements UserRepository<UserType> {

    private static final String PREF_ID = "user";
    private final SharedPreferences mPreferences;
    private final Gson mGson;

    public UserStore(SharedPreferences preferences) {
        mPreferences = preferences;
        mGson = new GsonBuilder().create();
    }

    @Override
    public void saveUser(UserType userType, CgApiUser user) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public CgApiUser getUser(UserType userType) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void removeUser(UserType userType) {
        throw new RuntimeException("Not implemented");
    }
}
