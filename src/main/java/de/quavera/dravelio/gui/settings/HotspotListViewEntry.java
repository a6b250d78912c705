/*
 * Renders one stored hotspot as a row. The row shows the SSID, the security and connection state,
 * a spinner for what to do when that network is joined, and a delete button. Each constructor
 * inflates the row layout into this view through init, and setNetwork then binds a CgHotspot and
 * wires the spinner and button so that each change is written through PersistentDataManager.
 * setEnabled greys out and locks the child controls, which the settings fragment uses to follow
 * its Wi-Fi detection switch. The nested adapter translates between spinner labels and the numeric
 * action codes stored on the hotspot.
 */
package de.quavera.dravelio.gui.settings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.model.CgHotspot;

import java.util.ArrayList;

/**
 * Class of hotspot entry in list view. Holds name of hotspot as well as action that will be
 * performed when ssid of hotspot associates. Moreover it allows to remove an hotspot from
 * list view / local storage.
 */
public class HotspotListViewEntry extends LinearLayout {

    private static final String TAG = HotspotListViewEntry.class.getSimpleName();
    private TextView mHotspotName;
    private TextView mHotspotDetail;
    private Spinner mHotspotAction;
    private ImageButton mDelete;
    /**
     * Kept because setNetwork casts it to Activity for the adapter, so entries have to be created
     * with an Activity context.
     */
    private Context mContext;
    private CgHotspot mHotspot;

    public HotspotListViewEntry(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HotspotListViewEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HotspotListViewEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates with this view as root and attaches the layout, so the findViewById calls below
        // search the inflated children.
        inflate(getContext(), R.layout.hotspot_list_entry, this);

        mHotspotName = (TextView) findViewById(R.id.hotspot_ssid_title);
        mHotspotDetail = (TextView) findViewById(R.id.hotspot_ssid_description);
        mHotspotAction = (Spinner) findViewById(R.id.hotspot_action_selection);
        mDelete = (ImageButton) findViewById(R.id.hotspot_delete_button);
    }

    /**
     * Shows the given hotspot, sets up the action selection and the delete button.
     *  @param network Hotspot to show in this view
     *
     */
    public void setNetwork(CgHotspot network) {
        mHotspot = network;

        // display ssid and if hotspot is secure; show if hotspot is currently associated
        mHotspotName.setText(mHotspot.getSsid());
        String detailString;
        if (mHotspot.isSecure()) {
            detailString = getResources().getString(R.string.secure);
        } else {
            detailString = getResources().getString(R.string.insecure);
        }
        // The row counts as connected when its SSID equals the last seen Wi-Fi name stored by
        // PersistentDataManager. A connected secure network then shows the secure label, a line
        // break and the connected label.
        if (mHotspot.getSsid().equals(PersistentDataManager.getLastSeenWifi(mContext))) {
            detailString += "\n" + getResources().getString(R.string.state_connected);
        }
        mHotspotDetail.setText(detailString);


        // set hotspot action
        final ActionSelectionAdapter hotspotAdapter = new ActionSelectionAdapter((Activity) mContext, new ArrayList<String>() {
            {
                add(mContext.getResources().getString(R.string.hotspot_action_ask));
                add(mContext.getResources().getString(R.string.hotspot_action_connect));
                add(mContext.getResources().getString(R.string.hotspot_action_ignore));
            }
        });
        hotspotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mHotspotAction.setAdapter(hotspotAdapter);

        // action codes: 2 = ask, 3 = connect, 1 = ignore
        int position;
        // Example: a stored action 3 selects position 1 (connect), and any other code, such as 0,
        // falls back to position 0 (ask).
        if (mHotspot.getAction() == 2) {
            position = 0;
        } else if (mHotspot.getAction() == 3) {
            position = 1;
        } else if (mHotspot.getAction() == 1) {
            position = 2;
        } else {
            position = 0;
        }
        mHotspotAction.setSelection(position);

        mHotspotAction.setOnItemSelectedListener(
                new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Callbacks without a parent or item view are skipped. The spinner also
                        // fires for the selection set above once it is laid out, which rewrites
                        // the same action. A chosen label is turned back into a code and the whole
                        // hotspot is saved again.
                        if (parent != null && view != null) {
                            final String item = hotspotAdapter.getItem(position);
                            final int action = hotspotAdapter.getActionForString(item);
                            mHotspot.setAction(action);
                            PersistentDataManager.saveHotspot(mContext, mHotspot);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        mDelete.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "delete.onClick");

                        // Removes the hotspot from storage first, then detaches this row from its
                        // parent. This relies on the row being attached to a ViewGroup when the
                        // button is clicked.
                        PersistentDataManager.removeHotspotFromList(mContext, mHotspot);

                        final ViewGroup parent = (ViewGroup) getParent();
                        parent.removeView(HotspotListViewEntry.this);
                    }
                }
        );
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled rows use the lighter grays and full opacity. Disabled rows use darker grays and
        // half opacity on the spinner and the delete button. Every child also loses its clickable
        // and enabled state, so no setting can be changed.
        final int textColorBright;
        final int textColorDark;
        final float alpha;

        if (enabled) {
            textColorBright = getResources().getColor(R.color.gray_light);
            textColorDark = getResources().getColor(R.color.gray);
            alpha = 1;
        } else {
            textColorBright = getResources().getColor(R.color.gray_dark);
            textColorDark = getResources().getColor(R.color.gray_very_dark);
            alpha = 0.5f;
        }

        mHotspotName.setTextColor(textColorBright);
        mHotspotName.setClickable(enabled);
        mHotspotName.setEnabled(enabled);
        mHotspotDetail.setTextColor(textColorDark);
        mHotspotDetail.setClickable(enabled);
        mHotspotDetail.setEnabled(enabled);
        mHotspotAction.setEnabled(enabled);
        mHotspotAction.setClickable(enabled);
        mHotspotAction.setAlpha(alpha);
        mDelete.setClickable(enabled);
        mDelete.setEnabled(enabled);
        mDelete.setAlpha(alpha);

        setClickable(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Spinner adapter that renders the labels with the app's own layouts and converts a label back
     * to its action code. It keeps its own reference to the label list and reads labels from it by
     * position.
     */
    public class ActionSelectionAdapter extends ArrayAdapter<String> {
        private Activity context;
        ArrayList<String> actions;

        public ActionSelectionAdapter(Activity context, ArrayList<String> actions) {
            super(context, R.layout.spinner_item_layout, actions);
            this.actions = actions;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused, and a new one is inflated from the item layout only when
            // none is passed in. Each call also tags the parent with the label it shows.
            if (convertView == null) {
                final LayoutInflater inflater = context.getLayoutInflater();
                convertView = inflater.inflate(R.layout.spinner_item_layout, parent, false);
            }

            final TextView text = (TextView) convertView.findViewById(R.id.spinner_item);
            text.setText(actions.get(position));
            parent.setTag(actions.get(position));

            return convertView;
        }

        /**
         * The closed spinner uses spinner_layout and its title view, while the drop-down rows
         * above use spinner_item_layout and its item view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (actions.size() <= position) return null;
            if (convertView == null) {
                final LayoutInflater inflater = context.getLayoutInflater();
                convertView = inflater.inflate(R.layout.spinner_layout, parent, false);
            }

            final TextView text = (TextView) convertView.findViewById(R.id.spinner_title);
            text.setText(actions.get(position));
            parent.setTag(actions.get(position));

            return convertView;
        }

        /**
         * Compares case-insensitively against the localized ask and connect labels: ask gives 2
         * and connect gives 3. Every other string, including the ignore label, gives 1, and a null
         * argument throws NullPointerException.
         */
        public int getActionForString(String action) {
            final String ask = context.getResources().getString(R.string.hotspot_action_ask);
            final String connect = context.getResources().getString(R.string.hotspot_action_connect);
            return action.toLowerCase().equals(ask.toLowerCase())
                    ? 2 : action.toLowerCase().equals(connect.toLowerCase())
                    ? 3 : 1;
        }
    }

}
