package de.quavera.dravelio.view.main.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.quavera.dravelio.R;

/**
 * Holds views of a {@link de.quavera.dravelio.view.main.settings.Group}
 * <p/>
 * Instances of this class are fully managed by the Android framework, including their creation and destruction.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The layout id doubles as the view type, so SettingsAdapter inflates it straight from the
     * type it is given and maps it back to this holder.
     */
    public static final int VIEW_TYPE = R.layout.layout_group;

    private TextView label;
    private TextView secondaryText;

    /**
     * Creates a new {@link GroupViewHolder}
     *
     * @param itemView The {@link View}
     */
    public GroupViewHolder(View itemView)
    {
        super(itemView);

        // Views are looked up once per holder, so rebinding a recycled row does not repeat the
        // search.
        label = itemView.findViewById(R.id.label);
        secondaryText = itemView.findViewById(R.id.secondary_text);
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
