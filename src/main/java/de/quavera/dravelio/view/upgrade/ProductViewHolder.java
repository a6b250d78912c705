/*
 * Holds the views of one product card, so an adapter can fill title, price and billing interval
 * and show or hide the image without repeated lookups.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.quavera.dravelio.R;

/**
 * Represents a CardView containing all views needed to represent a product model.
 *
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    private TextView title, price, interval;
    private CardView rootView;
    private ImageView ghostie;
    /**
     * Container the card was created for; stays null until setParent is called.
     */
    private ViewGroup parent;

    public ProductViewHolder(View itemView) {
        super(itemView);
        // The inflated item view must itself be a CardView, otherwise this cast throws
        // ClassCastException.
        rootView = (CardView) itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        price = (TextView) itemView.findViewById(R.id.price);
        interval = (TextView) itemView.findViewById(R.id.interval);
        // Any of these lookups yields null if the inflated layout lacks that id.
        ghostie = (ImageView) itemView.findViewById(R.id.ghostie);
    }

    public CardView getRootView() {
        return rootView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getInterval() {
        return interval;
    }

    public ImageView getGhostie() {
        return ghostie;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }
}
