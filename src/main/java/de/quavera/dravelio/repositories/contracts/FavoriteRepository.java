/*
 * Declares adding, removing and listing favorites grouped under a free-form situation string; add
 * and remove each accept either a collection or varargs.
 */
package de.quavera.dravelio.repositories.contracts;

import de.quavera.dravelio.repositories.model.Favorite;

import java.util.Collection;
import java.util.List;

public interface FavoriteRepository {

    void addFavorites(String situation, Collection<? extends Favorite> favorites);

    void addFavorites(String situation, Favorite... favorites);

    void removeFavorites(String situation, Collection<? extends Favorite> favorites);

    void removeFavorites(String situation, Favorite... favorites);

    List<Favorite> getFavorites(String situation);

}
