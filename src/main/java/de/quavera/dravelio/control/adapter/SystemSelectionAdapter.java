/*
 * Feeds a spinner of system names, using one layout for the closed spinner and another for its
 * drop-down rows. Both views also write the name at their position into the parent's tag.
 */
package de.quavera.dravelio.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.quavera.dravelio.R;

import java.util.ArrayList;

/**
 * Source for the system select lists.
 */
public class SystemSelectionAdapter extends ArrayAdapter<String> {
	private Activity context;
	/**
	 * Holds the list given to the constructor; both views read names from it by position.
	 */
	private ArrayList<String> systems = new ArrayList<>();

	public SystemSelectionAdapter(Activity context, int viewId, ArrayList<String> systems) {
		super(context, viewId, systems);
		this.context = context;
		this.systems = systems;
	}

	@Override
	public View getDropDownView (int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater ();
			convertView = inflater.inflate (R.layout.spinner_item_layout, parent, false);
		}
		TextView text = (TextView) convertView.findViewById (R.id.spinner_item);
		text.setText (systems.get (position));
		// Records this row's name on the parent view, so the parent's tag holds the name most
		// recently bound.
		parent.setTag (systems.get (position));
		return convertView;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		// Positions past the end of the list get no view.
		if (systems.size () <= position) {
			return null;
		} else {
			if (convertView == null) {
				LayoutInflater inflater = context.getLayoutInflater ();
				convertView = inflater.inflate (R.layout.spinner_layout, parent, false);
			}
			TextView text = (TextView) convertView.findViewById (R.id.spinner_title);
			text.setText (systems.get (position));
			parent.setTag (systems.get (position));
			return convertView;
		}
	}
}
