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
public class SectionTitleViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The id of the layout resource of this class
     */
    public static final int VIEW_TYPE = R.layout.layout_section_title;

    /**
     * Set once here; the adapter writes the group's label into it on every bind.
     */
    private final TextView titleText;

    /**
     * Creates a new {@link SectionTitleViewHolder}
     *
     * @param itemView The {@link View}
     */
    public SectionTitleViewHolder(View itemView)
    {
        super(itemView);

        // A layout without this id leaves the field null, and binding would then throw.
        titleText = itemView.findViewById(R.id.title_text);
    }

    /**
     * @return The section title
     */
    public TextView getTitleText()
    {
        return titleText;
    }
}
