/*
 * Shows a list of countries with single selection and a divider between neighbours. setDataSource
 * flattens the countries into ListItems tagged with a layout id as view type, puts a divider after
 * every country except the last, and records which row holds the preselected country. Each row
 * binds its name and flag from CountryHelper and is highlighted if it holds the selected country.
 * A click tells the presenter and redraws the old and new rows. Stable ids let RecyclerView keep
 * rows matched across notifyDataSetChanged.
 */
package de.quavera.dravelio.view.main.list;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dravelio.cgapi.CgApiCountry;

import de.quavera.dravelio.R;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.view.main.targets.TargetsTab;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CountriesAdapter extends RecyclerView.Adapter{
    private static final String TAG = "CountriesAdapter";
    private final CountryHelper mCountryHelper;
    private List<ListItem> mItems;
    private TargetsTab.Presenter presenter;
    private Context context;
    /**
     * Selection is tracked by country equality. lastSelectedPos is the row to redraw when the
     * selection moves.
     */
    private CgApiCountry selected = null;
    private int lastSelectedPos = -1;

    public void setPresenter(TargetsTab.Presenter presenter) {
        this.presenter = presenter;
    }

    public CountriesAdapter(Context context, CountryHelper helper) {
        setHasStableIds(true);
        this.context = context;
        mCountryHelper = helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it is inflated directly. Any type other than the
        // divider becomes a country row.
        return viewType != DividerViewHolder.VIEW_TYPE ? new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false))
                : new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);

        if(viewType == CountryViewHolder.VIEW_TYPE) {
            CgApiCountry country = (CgApiCountry) mItems.get(position).getContent();
            // Builds the id from the lowercase country code in base 27, with each letter counting
            // as its alphabet index plus one and characters outside the checked range skipped. For
            // "de": d gives 4, times 27 is 108; e adds 5 to make 113, times 27 is 3051.
            char[] arr = country.getCountryCode().toLowerCase(Locale.US).toCharArray();
            long itemId = 0;

            for(char c : arr) {
                int diff = c - 'a';
                if(diff >= 0 && diff <= 27) {
                    itemId += diff + 1;
                    itemId *= 27;
                }
            }

            // prepend layout id
            itemId |= (long)viewType << 32;

            // Country ids and divider ids differ in their upper 32 bits, because each carries its
            // own layout id there. Divider ids are further told apart by their position.
            return itemId;
        } else if(viewType == DividerViewHolder.VIEW_TYPE) {
            // prepend layout id
            return position | (long)viewType << 32;
        }
        // Any other view type, including the 0 returned past the end of the list, shares this one
        // fixed id.
        return 4534534;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the list, or any position before data is set, report view type 0.
        if(mItems != null && position < mItems.size()) {
            return mItems.get(position).getViewType();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CountryViewHolder) {
            final CgApiCountry item = (CgApiCountry) mItems.get(position).getContent();

            // Selection is matched by equals, so the highlight follows the country rather than a
            // row position.
            final boolean isSelected = item.equals((selected));
            CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(item.getCountryCode());

            CountryViewHolder viewHolder = (CountryViewHolder) holder;
            viewHolder.getLabel().setText(stub.getName());
            viewHolder.getFlag().setImageResource(stub.getRoundImageRes());
            viewHolder.getContent().setBackgroundColor(ContextCompat.getColor(context, isSelected ? R.color.gray_light : R.color.transparent));

            viewHolder.getContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the selected country does nothing. Otherwise the presenter, if set,
                    // is told first, then the previous row is redrawn to clear its highlight, and
                    // the new position is stored and redrawn.
                    if(!item.equals(selected)) {
                        if (presenter != null)
                            presenter.onCountryClicked(item);
                        if(selected != null)
                            notifyItemChanged(lastSelectedPos);
                        selected = item;
                        // The position is read at click time, because the position captured at
                        // bind time can be stale after the list changes.
                        lastSelectedPos = holder.getAdapterPosition();
                        notifyItemChanged(lastSelectedPos);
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

    public void setDataSource(List<CgApiCountry> items, CgApiCountry país) {
        // A null or empty list is ignored, leaving the previous items and selection untouched.
        if (items != null && !items.isEmpty()) {
            selected = país;

            mItems = new LinkedList<>();
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    CgApiCountry item = items.get(i);
                    if(item.equals(país))
                        lastSelectedPos = mItems.size();
                    mItems.add(new ListItem(CountryViewHolder.VIEW_TYPE, item));
                    // Dividers go only between countries, so three countries produce five rows.
                    if (i < items.size() - 1)
                        mItems.add(new ListItem(DividerViewHolder.VIEW_TYPE, null));
                }
            }

            notifyDataSetChanged();
        }
    }
}
