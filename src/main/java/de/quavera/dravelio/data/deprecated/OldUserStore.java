/*
 * Adapts the legacy PersistentDataManager to the UserType-keyed user repository by routing each
 * type to a separate default-user or last-user slot. Saves and removals log the requested type at
 * error level before delegating.
 */
package de.quavera.dravelio.data.deprecated;

import androidx.annotation.Nullable;
import android.util.Log;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.data.UserRepository;
import de.quavera.dravelio.data.UserType;

/**
 * User storing using {@link PersistentDataManager}
 * Deprecated.
 */
@Deprecated
public class OldUserStore implements UserRepository<UserType> {

    private static final String TAG = OldUserStore.class.getSimpleName();
    private PersistentDataManager pdm;

    public OldUserStore(PersistentDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public void saveUser(UserType type, CgApiUser user) {
        // type.name() runs before any branch, so a null type throws NullPointerException here
        // without touching storage.
        Log.e(TAG, "saveUser: " + type.name());
        if (type == UserType.DEFAULT) {
            pdm.setDefaultUser(user);
        } else if (type == UserType.LAST) {
            pdm.setLastUser(user);
        } else {
            // Any constant other than DEFAULT and LAST is logged and handled as LAST.
            Log.e(TAG, "unsupported users type: " + type.name());
            pdm.setLastUser(user);
        }
    }

    @Nullable
    @Override
    public CgApiUser getUser(UserType type) {
        if (type == UserType.DEFAULT) {
            return pdm.getDefaultUser();
        } else {
            return pdm.getLastUser();
        }
    }

    @Override
    public void removeUser(UserType type) {
        // As in saveUser, a null type throws here before any removal happens.
        Log.e(TAG, "removeUser: " + type.name());
        if (type == UserType.DEFAULT) {
            pdm.removeDefaultUser();
        } else if (type == UserType.LAST) {
            pdm.removeLastUser();
        } else {
            Log.e(TAG, "unsupported users type: " + type.name());
            pdm.removeLastUser();
        }
    }
}
