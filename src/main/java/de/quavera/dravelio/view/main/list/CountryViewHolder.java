/*
 * Caches the views of one country row, looking each up once by id when the holder is created.
 * VIEW_TYPE is the row's layout resource id, which the adapters use both as the view type and as
 * the layout to inflate. That shared value is what ties ListItems to this holder.
 */
package de.quavera.dravelio.view.main.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.quavera.dravelio.R;

public class CountryViewHolder extends RecyclerView.ViewHolder{
    public static final int VIEW_TYPE = R.layout.layout_country;

    private final View content;
    private final ImageView flag;
    private final TextView label;
    private final ToggleButton toggle;

    public CountryViewHolder(View itemView) {
        super(itemView);

        // Each lookup returns null if the inflated layout lacks that id.
        this.content = itemView.findViewById(R.id.content);
        this.flag = itemView.findViewById(R.id.flag);
        this.label = itemView.findViewById(R.id.label);
        this.toggle = itemView.findViewById(R.id.toggle);
    }

    public View getContent() {
        return content;
    }

    public ImageView getFlag() {
        return flag;
    }

    public TextView getLabel() {
        return label;
    }

    public ToggleButton getToggle() {
        return toggle;
    }
}
