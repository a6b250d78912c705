/*
 * Declares save, remove and nullable lookup of an API user keyed by an enum situation.
 */
package de.quavera.dravelio.repositories.contracts;

import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiUser;

public interface UserRepository<E extends Enum> {

    @Nullable
    CgApiUser getUser(E situation);

    void removeUser(E situation);

    void saveUser(E situation, CgApiUser user);
}
