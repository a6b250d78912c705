/*
 * Persists favorites in SharedPreferences, grouped by a situation name. Each situation maps to a
 * string set of keys shaped situation.type.id, and each key maps to the favorite's serialized
 * value. Serialization is delegated to FavoriteResolver objects registered per type string, and
 * favorites whose type has no resolver are skipped when adding, removing and reading. Resolvers
 * are looked up at call time, so they must be registered first. The server and country resolvers
 * store small JSON objects and answer title and image requests through a callback.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.collection.ArraySet;

import com.google.common.base.Function;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.quavera.dravelio.repositories.contracts.FavoriteRepository;
import de.quavera.dravelio.repositories.model.Favorite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FavoriteStore implements FavoriteRepository {

	/**
	 * Handles one favorite type: it supplies the key segment, converts a favorite to and from its
	 * stored string, and answers resolve requests. The shown implementations compare the request
	 * kind against the RESOLVE_ constants.
	 */
	public static abstract class FavoriteResolver {

		public static final String RESOLVE_API_OBJECT = "resolveApiObject";
		public static final String RESOLVE_SERVERS = "resolveServers";
		public static final String RESOLVE_TITLE = "resolveTitle";
		public static final String RESOLVE_IMAGE = "resolveImage";

		private final String mType;

		public FavoriteResolver(String type) {
			this.mType = type;
		}

		public final String getType() {
			return mType;
		}

		/**
		 * Returns false for a null favorite; otherwise it checks for an exact, case-sensitive
		 * match between the favorite's type and this resolver's type.
		 */
		public final boolean canHandle(Favorite favorite) {
			return favorite != null && mType.equals(favorite.getType());
		}

		public abstract String serializeKey(Favorite favorite);

		public abstract String serializeValue(Favorite favorite);

		public abstract Favorite deserializeValue(String serializedValue);

		public abstract void resolve(Favorite favorite, String type, Function<Object, Void> callback);
	}

	private final SharedPreferences spFavorites;
	private Map<String, FavoriteResolver> resolverMap;

	public FavoriteStore(SharedPreferences sp) {
		this.spFavorites = sp;
		this.resolverMap = new HashMap<>();
	}

	/**
	 * Lookup uses the type string exactly as given, and a later resolver with the same type
	 * replaces the earlier one.
	 */
	public void registerResolver(FavoriteResolver resolver) {
		resolverMap.put(resolver.getType(), resolver);
	}


	public void addFavorites(String situation, Collection<? extends Favorite> favorites) {
		// Converts the collection to an array and delegates to the varargs overload; a null
		// collection throws here, before any validation.
		this.addFavorites(situation, favorites.toArray(new Favorite[0]));
	}


	public void addFavorites(String situation, Favorite... favorites) {
		// A blank or null situation, or a null array, leaves storage untouched.
		if (!validateInput(situation) || favorites == null) {
			return;
		}
		situation = situation.trim().toLowerCase(Locale.ENGLISH);
		// The stored set is copied into a new set rather than changed in place, and a situation
		// with no stored set starts from an empty one.
		Set<String> loadedKeys = spFavorites.getStringSet(situation, null);
		Set<String> keys = new ArraySet<>();
		if (loadedKeys != null) {
			keys.addAll(loadedKeys);
		}
		for (Favorite favorite : favorites) {
			// Favorites with a blank type, no registered resolver or a blank key are skipped
			// without any error.
			if (validateInput(favorite.getType())) {
				FavoriteResolver resolver = resolverMap.get(favorite.getType());
				if (resolver != null) {
					String key = resolver.serializeKey(favorite);
					if (validateInput(key)) {
						// The situation is already normalized above, so the set is read and
						// written under the same lower-case name.
						situation = situation.trim().toLowerCase(Locale.ENGLISH);
						key = key.trim().toLowerCase(Locale.ENGLISH);
						// For situation "Home", type "server" and id 42, this yields
						// "home.server.42".
						key = situation + "." + favorite.getType().trim().toLowerCase(Locale.ENGLISH) + "." + key;
						keys.add(key);
						String value = resolver.serializeValue(favorite);
						// Each value is written with its own apply, and the key set is saved after
						// the loop.
						spFavorites.edit().putString(key, value).apply();
					}
				}
			}
		}
		// The set is written even when nothing was added, so a situation that had no set now
		// stores an empty one.
		spFavorites.edit().putStringSet(situation, keys).apply();
	}

	public void removeFavorites(String situation, Collection<? extends Favorite> favorites) {
		this.removeFavorites(situation, favorites.toArray(new Favorite[0]));
	}

	public void removeFavorites(String situation, Favorite... favorites) {
		if (!validateInput(situation) || favorites == null) {
			return;
		}
		situation = situation.trim().toLowerCase(Locale.ENGLISH);
		Set<String> loadedKeys = spFavorites.getStringSet(situation, null);
		Set<String> keys = new ArraySet<>();
		if (loadedKeys != null) {
			keys.addAll(loadedKeys);
		}
		for (Favorite favorite : favorites) {
			if (validateInput(favorite.getType())) {
				FavoriteResolver resolver = resolverMap.get(favorite.getType());
				if (resolver != null) {
					String key = resolver.serializeKey(favorite);
					if (validateInput(key)) {
						situation = situation.trim().toLowerCase(Locale.ENGLISH);
						key = key.trim().toLowerCase(Locale.ENGLISH);
						key = situation + "." + favorite.getType().trim().toLowerCase(Locale.ENGLISH) + "." + key;
						keys.remove(key);
						// Removes both the key from the situation's set and the stored value
						// itself.
						spFavorites.edit().remove(key).apply();
					}
				}
			}
		}
		spFavorites.edit().putStringSet(situation, keys).apply();
	}

	/**
	 * Returns an empty list for a blank situation. Entries with no stored value, a malformed key,
	 * an unknown type or a null deserialized favorite are skipped.
	 */
	public List<Favorite> getFavorites(String situation) {
		List<String> keys = new ArrayList<>();
		if (validateInput(situation)) {
			// Read under the trimmed lower-case form, as add and remove write it.
			Set<String> loadedKeys = spFavorites.getStringSet(situation.trim().toLowerCase(Locale.ENGLISH), null);
			if (loadedKeys != null) {
				keys.addAll(loadedKeys);
			}
		}

		List<Favorite> favorites = new ArrayList<>();
		for (String key : keys) {
			String value = spFavorites.getString(key, null);
			if (value == null) {
				continue;
			}
			// The limit of 3 keeps any dots after the type inside the id part, so
			// "home.server.a.b" splits into home, server and a.b.
			String[] splitKey = key.split("\\.", 3);
			if (splitKey.length != 3) {
				continue;
			}
			String type = splitKey[1];
			FavoriteResolver resolver = resolverMap.get(type);
			if (resolver == null) {
				continue;
			}
			// Exceptions from the deserializer are not caught here and reach the caller.
			Favorite favorite = resolver.deserializeValue(value);
			if (favorite == null) {
				continue;
			}
			favorites.add(favorite);
		}

		return favorites;
	}

	private boolean validateInput(String value) {
		return value != null && !value.trim().isEmpty();
	}

	/**
	 * Stores a server favorite under its numeric id, as JSON with id, cc and name fields.
	 */
	public static class ServerFavoriteResolver extends FavoriteResolver {

		private Context context;

		public ServerFavoriteResolver(Context context) {
			super("server");
			this.context = context;
		}

		public String serializeKey(Favorite favorite) {
			return Integer.toString(((Favorite.FavoriteServer)favorite).getId());
		}

		public String serializeValue(Favorite favorite) {
			// The cast sits outside the try, so a favorite of the wrong class throws; a failure
			// while building the JSON returns null instead.
			Favorite.FavoriteServer server = (Favorite.FavoriteServer)favorite;
			try {
				JsonObject jsonObject = new JsonObject();

				jsonObject.addProperty("id", server.getId());
				jsonObject.addProperty("cc", server.getCountryCode());
				jsonObject.addProperty("name", server.getName());

				return jsonObject.toString();
			}
			catch (Exception e) {
				return null;
			}
		}

		public Favorite deserializeValue(String serializedValue) {
			JsonParser parser = new JsonParser();
			// A missing field or JSON that is not an object throws instead of returning null.
			JsonObject jsonObject = parser.parse(serializedValue).getAsJsonObject();

			int id = jsonObject.get("id").getAsInt();
			String cc = jsonObject.get("cc").getAsString();
			String name = jsonObject.get("name").getAsString();

			return new Favorite.FavoriteServer(id, cc, name);
		}

		/**
		 * Only RESOLVE_TITLE and RESOLVE_IMAGE call the callback; other request kinds and
		 * non-server favorites return without calling it.
		 */
		public void resolve(Favorite favorite, String type, Function<Object, Void> callback) {
			if (!"server".equals(favorite.getType())) {
				return;
			}
			Favorite.FavoriteServer server = (Favorite.FavoriteServer)favorite;
			if (RESOLVE_TITLE.equals(type)) {
				callback.apply(server.getName());
			}
			else if (RESOLVE_IMAGE.equals(type)) {
				callback.apply(server.resolveImageRes(context));
			}
		}
	}

	/**
	 * Stores a country favorite under its country code, as JSON with a single cc field.
	 */
	public static class CountryFavoriteResolver extends FavoriteResolver {

		private Context context;

		public CountryFavoriteResolver(Context context) {
			super("country");
			this.context = context;
		}

		public String serializeKey(Favorite favorite) {
			return ((Favorite.FavoriteCountry)favorite).getCountryCode();
		}

		public String serializeValue(Favorite favorite) {
			Favorite.FavoriteCountry country = (Favorite.FavoriteCountry)favorite;
			try {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("cc", country.getCountryCode());

				return jsonObject.toString();
			}
			catch (Exception e) {
				return null;
			}
		}

		public Favorite deserializeValue(String serializedValue) {
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = parser.parse(serializedValue).getAsJsonObject();

			String cc = jsonObject.get("cc").getAsString();

			return new Favorite.FavoriteCountry(cc);
		}

		public void resolve(Favorite favorite, String type, Function<Object, Void> callback) {
			if (!"country".equals(favorite.getType())) {
				return;
			}
			Favorite.FavoriteCountry country = (Favorite.FavoriteCountry)favorite;
			if (RESOLVE_TITLE.equals(type)) {
				callback.apply(country.resolveName());
			}
			else if (RESOLVE_IMAGE.equals(type)) {
				callback.apply(country.resolveImageRes(context));
			}
		}
	}
}
