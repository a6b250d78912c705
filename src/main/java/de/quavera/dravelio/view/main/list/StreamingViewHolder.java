/*
 * Looks up the icon, name, toggle and row background views of a streaming row once, when the
 * holder is created, so StreamingAdapter can fill them on each bind without searching the layout
 * again.
 */
package de.quavera.dravelio.view.main.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.quavera.dravelio.R;

public class StreamingViewHolder extends RecyclerView.ViewHolder {

    /**
     * The layout id StreamingAdapter uses as the view type of content-group rows.
     */
    public static final int VIEW_TYPE = R.layout.layout_streaming;

    private final ImageView flag;
    private final TextView label;
    private final ToggleButton toggle;
    private final View content;

    public StreamingViewHolder(View itemView) {
        super(itemView);

        content = itemView.findViewById(R.id.content);

        flag = itemView.findViewById(R.id.flag);
        label = itemView.findViewById(R.id.label);
        toggle = itemView.findViewById(R.id.toggle);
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

    public View getContent() {
        return content;
    }

}
