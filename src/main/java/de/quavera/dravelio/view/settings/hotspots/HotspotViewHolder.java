/*
 * Holds the views of one hotspot list row, looked up once by id so that binding a row does not
 * search the layout again.
 */
package de.quavera.dravelio.view.settings.hotspots;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.quavera.dravelio.R;

public class HotspotViewHolder extends RecyclerView.ViewHolder {
    /**
     * The layout resource id is also used as the view type.
     */
    public static final int VIEW_TYPE = R.layout.layout_hotspot_list_item;

    public final View rootView;
    public final View tileDivider;
    public final TextView ssidView;
    public final TextView securityView;
    public final TextView actionView;


    public HotspotViewHolder(View view) {
        super(view);
        rootView = view;
        // findViewById returns null when the layout has no such id, and the fragment's adapter
        // checks tileDivider for null.
        tileDivider = view.findViewById(R.id.tile_divider);
        ssidView = (TextView) view.findViewById(R.id.ssid_value);
        securityView = (TextView) view.findViewById(R.id.security_value);
        actionView = (TextView) view.findViewById(R.id.tv_action_value);
    }
}
