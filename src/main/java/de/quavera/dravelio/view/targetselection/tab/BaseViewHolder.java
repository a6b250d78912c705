/*
 * Holds the two row view holders for the target tab list, each keeping its root view and having
 * its child views filled in by ButterKnife. The VIEW_HOLDER_TYPE constants are the values
 * BaseValueItem subclasses return from getViewHolderType: headlines ask for HeadlineViewHolder,
 * and smart locations, countries and servers ask for SimpleViewHolder.
 */
package de.quavera.dravelio.view.targetselection.tab;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.quavera.dravelio.R;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_HOLDER_TYPE_HEADLINE = 1;
    public static final int VIEW_HOLDER_TYPE_SIMPLE = 2;

    /**
     * The whole row view, kept so callers can reach it without going through itemView.
     */
    View mRoot;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mRoot = itemView;
    }

    public static class HeadlineViewHolder extends BaseViewHolder {
        @BindView(R.id.topMargin) View mTopMargin;
        @BindView(R.id.bottomMargin) View mBottomMargin;
        @BindView(R.id.tvHeadline) TextView mHeadline;

        public HeadlineViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from this row; a layout lacking any of the three IDs
            // fails here, when the holder is constructed.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SimpleViewHolder extends BaseViewHolder {
        @BindView(R.id.ivIcon) ImageView mIcon;
        @BindView(R.id.tvTitle) TextView mTitle;
        @BindView(R.id.tvInfo) TextView mInfo;
        @BindView(R.id.ivMore) ImageView mMore;
        @BindView(R.id.divider) View mDivider;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Fills all five @BindView fields; the row layout must contain the icon, title, info,
            // more and divider IDs, or construction fails.
            ButterKnife.bind(this, itemView);
        }
    }
}
