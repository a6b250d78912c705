package de.quavera.dravelio.view.main.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.quavera.dravelio.R;

/**
 * Holds views of a {@link de.quavera.dravelio.view.main.settings.Setting}
 * <p/>
 * Instances of this class are fully managed by the Android framework, including their creation and destruction.
 */
public class SettingViewHolder extends RecyclerView.ViewHolder
{
    /**
     * SettingsAdapter falls back to this holder for any view type it does not list, so such
     * layouts must still contain label and secondary_text.
     */
    public static final int VIEW_TYPE = R.layout.layout_setting;

    private final View content;
    private final TextView label;
    private final TextView secondaryText;

    /**
     * Creates a new {@link SettingViewHolder}
     *
     * @param itemView The {@link View}.
     *                 Must have an id of layout/layout_setting.xml
     */
    public SettingViewHolder(View itemView)
    {
        super(itemView);

        content = itemView.findViewById(R.id.content);
        label = itemView.findViewById(R.id.label);
        // The adapter hides this with GONE when a setting has no secondary text.
        secondaryText = itemView.findViewById(R.id.secondary_text);
    }

    /**
     * @return The content
     */
    public View getContent()
    {
        return content;
    }


    /**
     * @return The label
     */
    public TextView getLabel()
    {
        return label;
    }

    /**
     * @return The secondary text
     */
    public TextView getSecondaryText()
    {
        return secondaryText;
    }
}
