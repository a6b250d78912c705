/*
 * Shows content groups as a single-choice list with a divider between neighbours. setDataSource
 * wraps each group in a streaming ListItem and inserts divider items; onBindViewHolder loads each
 * group's icon and name and handles taps, with selectedPos marking the one highlighted row. Ids
 * are derived from the content name so rows keep them across updates.
 */
package de.quavera.dravelio.view.main.list;

import android.graphics.drawable.Drawable;
import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiContentGroup;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.main.targets.TargetsTab;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class StreamingAdapter extends RecyclerView.Adapter
{

    private List<ListItem> mItems;
    private TargetsTab.Presenter presenter;
    private Context context;
    /**
     * Adapter position of the highlighted row; -1 means nothing is selected yet.
     */
    private int selectedPos = -1;

    public StreamingAdapter(Context context)
    {
        this.context = context;
        // With stable ids on, RecyclerView matches rows across notifyDataSetChanged by getItemId,
        // so the same item must always get the same id.
        setHasStableIds(true);
    }

    public void setPresenter(TargetsTab.Presenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        final RecyclerView.ViewHolder holder;

        switch (viewType)
        {
            case R.layout.layout_divider:
                holder = new DividerViewHolder(view);
                break;

            default:
                holder = new StreamingViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public long getItemId(int position)
    {
        int viewType = getItemViewType(position);
        if (viewType == R.layout.layout_streaming) {
            CgApiContentGroup contentGroup = (CgApiContentGroup) mItems.get(position).getContent();
            char[] chars = contentGroup.getContentName().toLowerCase( Locale.US ).toCharArray();

            // Builds a stable id from the characters of the content name
            long idAsLong = 0;
            // Each kept character adds its 1-based place and the sum is multiplied by 27; for
            // "ab", a gives (0+0+1)*27 = 27 and b gives (27+1+1)*27 = 783. Characters below 'a',
            // such as spaces and digits, are skipped.
            for (char c : chars) {
                if (c >= 'a' && c <= 'a' + 27) {
                    final int position1 = c - 'a';
                    idAsLong = (idAsLong + position1 + 1) * 27;
                }
            }
            // Puts the layout id in the upper 32 bits, as the divider branch does with its own
            // layout id.
            idAsLong |= (long) viewType << 32;
            return idAsLong;
        } else if (viewType == R.layout.layout_divider) {
            // Dividers have no content, so their id is their layout id in the upper bits and their
            // position in the lower bits; the divider at position 3 gets the shifted layout id
            // plus 3.
            return (long) viewType << 32 | position;
        }
        return 4534534;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (mItems != null && position < mItems.size())
            return mItems.get(position)
                    .getViewType();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof StreamingViewHolder)
        {
            final CgApiContentGroup item = (CgApiContentGroup) mItems.get(position)
                    .getContent();

            // Loads through the application context, so the request follows the app's lifecycle
            // rather than an activity's; the placeholder shows until the icon arrives.
            RequestBuilder<Drawable> drawableRequestBuilder =
                    Glide.with(holder.itemView.getContext().getApplicationContext())
                    .load(item.getIconUrl())
                    .placeholder(R.drawable.ic_default);
            drawableRequestBuilder.into(((StreamingViewHolder) holder).getFlag());
            ((StreamingViewHolder) holder).getLabel()
                    .setText(item.getContentName());

            ((StreamingViewHolder) holder).getContent().
                    setBackgroundColor(
                            ContextCompat.getColor(context,
                                                    holder.getAdapterPosition() == selectedPos ? R.color.gray_light : R.color.transparent));
            ((StreamingViewHolder) holder).getContent().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at tap time, not captured at bind time, since rows may
                    // have moved since binding; tapping the already selected row does nothing.
                    if (selectedPos != holder.getAdapterPosition())
                    {
                        if (presenter != null)
                            presenter.onStreamingClicked(item);

                        // Redraws the previous row so its highlight clears; skipped when nothing
                        // was selected.
                        if (selectedPos >= 0)
                        {
                            notifyItemChanged(selectedPos);
                        }

                        selectedPos = holder.getAdapterPosition();
                        notifyItemChanged(selectedPos);
                    }
                }
            });
        } else if (holder instanceof DividerViewHolder) {
            ((DividerViewHolder) holder).getDivider()
                    .setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount()
    {
        return mItems != null ? mItems.size() : 0;
    }

    public void setDataSource(List<CgApiContentGroup> items)
    {
        // A null or empty list leaves the current items in place and triggers no redraw.
        if (items == null || items.isEmpty()) {
            return;
        }

        mItems = new LinkedList<>();

        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                CgApiContentGroup cgApiContentGroup = items.get(i);
                mItems.add(new ListItem(R.layout.layout_streaming, cgApiContentGroup));
                // No divider follows the last group, so n groups give 2n-1 items; three groups
                // give group, divider, group, divider, group.
                if (i < items.size() - 1)
                    mItems.add(new ListItem(R.layout.layout_divider, null));
            }
        }

        notifyDataSetChanged();
    }

}
