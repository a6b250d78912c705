/*
 * Holds the view of a separator row. VIEW_TYPE is the divider layout id, used both to tag divider
 * ListItems and to inflate the row.
 */
package de.quavera.dravelio.view.main.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import de.quavera.dravelio.R;

public class DividerViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = R.layout.layout_divider;

    private final View divider;

    public DividerViewHolder(View itemView) {
        super(itemView);

        this.divider = itemView.findViewById(R.id.divider);
    }

    public View getDivider() {
        return divider;
    }
}
