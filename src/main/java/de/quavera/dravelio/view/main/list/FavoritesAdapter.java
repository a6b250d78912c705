/*
 * Shows a mixed list with single selection, drawing country, streaming content group, setting and
 * divider rows according to each ListItem's layout id. Selection is tracked only by adapter
 * position in selectedPos. A click stores the new position, notifies the presenter for country and
 * streaming rows, and redraws both the old and new rows. setDataSource wraps every supplied object
 * in a setting row, with dividers in between.
 */
package de.quavera.dravelio.view.main.list;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;

import de.quavera.dravelio.R;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.view.main.targets.TargetsTab;

import java.util.LinkedList;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter {
    private final CountryHelper mCountryHelper;
    private List<ListItem> mItems;
    private TargetsTab.Presenter presenter;
    private final Context context;
    /**
     * -1 means nothing is selected. The value is a row index, so it does not follow an item if the
     * list changes.
     */
    private int selectedPos = -1;

    public void setPresenter(TargetsTab.Presenter presenter) {
        this.presenter = presenter;
    }

    public FavoritesAdapter(Context context, CountryHelper helper) {
        this.context = context;
        mCountryHelper = helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id to inflate. Any id not matched here, the setting layout
        // included, gets a SettingViewHolder.
        switch (viewType) {
            case CountryViewHolder.VIEW_TYPE:
                return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case R.layout.layout_streaming:
                return new StreamingViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case DividerViewHolder.VIEW_TYPE:
                return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            default:
                return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the list, or any position before data is set, report view type 0.
        if(mItems != null && position < mItems.size())
            return mItems.get(position).getViewType();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CountryViewHolder) {
            final CgApiCountry item = (CgApiCountry) mItems.get(position).getContent();

            CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(item.getCountryCode());

            CountryViewHolder viewHolder = (CountryViewHolder) holder;
            viewHolder.getLabel().setText(stub.getName());
            viewHolder.getFlag().setImageResource(stub.getRoundImageRes());
            // The highlight is decided by comparing the holder's current position with
            // selectedPos.
            viewHolder.getContent().setBackgroundColor(ContextCompat.getColor(context, holder.getAdapterPosition() == selectedPos ? R.color.gray_light : R.color.transparent));

            viewHolder.getContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated clicks on the selected row are ignored. Otherwise the presenter
                    // hears of the country before the highlight moves.
                    if(selectedPos != holder.getAdapterPosition()) {
                        if (presenter != null)
                            presenter.onCountryClicked(item);
                        // Guards the initial -1, which is not a row that can be redrawn.
                        if(selectedPos >= 0)
                            notifyItemChanged(selectedPos);
                        selectedPos = holder.getAdapterPosition();
                        notifyItemChanged(selectedPos);
                    }
                }
            });
        } else if(holder instanceof StreamingViewHolder) {
            final CgApiContentGroup item = (CgApiContentGroup) mItems.get(position).getContent();

            // The icon is loaded from its URL, with a default drawable shown until it arrives. The
            // request is tied to the application context rather than to this view.
            Glide.with(holder.itemView.getContext().getApplicationContext()).load(item.getIconUrl()).placeholder(R.drawable.ic_default).into(((StreamingViewHolder) holder).getFlag());

            StreamingViewHolder viewHolder = (StreamingViewHolder) holder;
            viewHolder.getLabel().setText(item.getContentName());
            viewHolder.getContent().setBackgroundColor(ContextCompat.getColor(context, holder.getAdapterPosition() == selectedPos ? R.color.gray_light : R.color.transparent));

            viewHolder.getContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same selection flow as country rows, except the presenter receives the
                    // content group.
                    if(selectedPos != holder.getAdapterPosition()) {
                        if (presenter != null)
                            presenter.onStreamingClicked(item);
                        if(selectedPos >= 0)
                            notifyItemChanged(selectedPos);
                        selectedPos = holder.getAdapterPosition();
                        notifyItemChanged(selectedPos);
                    }
                }
            });
        } else if (holder instanceof SettingViewHolder) {
            final Object item = mItems.get(position).getContent();

            SettingViewHolder viewHolder = (SettingViewHolder) holder;
            // Setting rows show the object's toString, so any type can be listed.
            viewHolder.getLabel().setText(item.toString());
            viewHolder.getContent().setBackgroundColor(ContextCompat.getColor(context, holder.getAdapterPosition() == selectedPos ? R.color.gray_light : R.color.transparent));

            viewHolder.getContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting rows only move the highlight and do not notify the presenter.
                    if(selectedPos != holder.getAdapterPosition()) {
                        if(selectedPos >= 0)
                            notifyItemChanged(selectedPos);
                        selectedPos = holder.getAdapterPosition();
                        notifyItemChanged(selectedPos);
                    }
                }
            });
        } else if(holder instanceof DividerViewHolder) {
            DividerViewHolder viewHolder = (DividerViewHolder) holder;
            viewHolder.getDivider().setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setDataSource(List<Object> items) {
        // A null or empty list is ignored, and the current rows stay.
        if (items != null && !items.isEmpty()) {
            mItems = new LinkedList<>();
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    // Every object becomes a setting row, with a divider after all but the last,
                    // so two objects give three rows.
                    mItems.add(new ListItem(R.layout.layout_setting, items.get(i)));
                    if (i < items.size() - 1)
                        mItems.add(new ListItem(DividerViewHolder.VIEW_TYPE, null));
                }
            }

            // Selection is left as it was, so selectedPos may now point at a different row.
            notifyDataSetChanged();
        }
    }
}
