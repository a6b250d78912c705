/*
 * Generic base for API items that hold an ordered list of child items of type T. It adds indexed
 * and read-only access to that list, writes the children into an "items" JSON array alongside the
 * parent's fields, and empties the list on reset.
 */
package dravelio.cgapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CgApiCollection<T extends CgApiItem> extends CgApiItem {

	// member vars
	protected List<T> items = new ArrayList<T>();


	// constructor
	public CgApiCollection(CgApiCommunicator comm) {
		super(comm);
	}


	// data retrieval
	public T get(int index) {
		return items.get(index);
	}

	public List<T> getItems() {
		// The view is backed by the live list, so later changes show through, but callers cannot
		// modify it.
		return Collections.unmodifiableList(items);
	}

	public int count() {
		return (items.size());
	}
	
	
	// overrides
	@Override
	protected JSONObject toJSON() throws JSONException {
		JSONObject json = super.toJSON();
		
		JSONArray array = new JSONArray();
		for (T item : items) {
			array.put(item.toJSON());
		}
		
		json.put("items", array);
		return (json);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// clear items
		items.clear();
	}
}
