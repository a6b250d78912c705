package de.quavera.dravelio.view.main.list;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import de.quavera.dravelio.R;

/**
 * Holds views of a {@link de.quavera.dravelio.view.main.settings.SettingsTabPresenter.WifiInfo}
 * <p/>
 * Instances of this class are fully managed by the Android framework, including their creation and destruction.
 */
public class WifiInfoViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The layout id doubles as the view type; SettingsAdapter maps it to this holder.
     */
    public static final int VIEW_TYPE = R.layout.layout_wifi_info;

    /**
     * Public fields, read directly by SettingsAdapter when binding a WifiInfo.
     */
    public AppCompatTextView ssid;
    public AppCompatTextView security;
    public AppCompatTextView action;

    /**
     * Creates a new {@link WifiInfoViewHolder}
     *
     * @param itemView The {@link View}.
     *                 Must have an id of layout/layout_wifi_info.xml
     */
    public WifiInfoViewHolder(View itemView)
    {
        super(itemView);

        // The layout's views must be AppCompatTextView instances, or these casts throw
        // ClassCastException during construction.
        ssid = itemView.findViewById(R.id.ssid_value);
        security = itemView.findViewById(R.id.security_value);
        action = itemView.findViewById(R.id.tv_action_value);
    }
}
