package de.quavera.dravelio.data;

import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiUser;

/**
 * Holds and persists users. Enum has user type.
 */

public interface UserRepository<E extends Enum> {
    /**
     * The enum type parameter selects which stored user slot is addressed.
     */
    void saveUser(E userType, CgApiUser user);

    @Nullable
    CgApiUser getUser(E userType);

    void removeUser(E userType);
}
