/*
 * Shows a list of DebugInfo key/value pairs in a RecyclerView. updateList swaps in a new list and
 * redraws every row, onCreateViewHolder inflates one row layout per holder, and onBindViewHolder
 * copies the entry's key and value into that row's two text views; until a non-empty list arrives,
 * the adapter reports zero items.
 */
package de.quavera.dravelio.view.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.debug.DebugInfo;

import java.util.List;

class DebugInformationAdapter extends RecyclerView.Adapter<DebugInformationAdapter.DebugViewHolder> {

    private List<DebugInfo> mList;

    public void updateList(List<DebugInfo> list) {
        // An empty list is ignored, so the rows already shown stay on screen; a null argument
        // throws here.
        if (!list.isEmpty()) {
            // The list is kept by reference, so later changes to it only appear after another
            // notify call.
            mList = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public DebugInformationAdapter.DebugViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DebugInformationAdapter.DebugViewHolder(inflater.inflate(R.layout.layout_debug_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DebugInformationAdapter.DebugViewHolder holder, int position) {
        holder.getKey().setText(mList.get(position).key);
        holder.getValue().setText(mList.get(position).value);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class DebugViewHolder extends RecyclerView.ViewHolder {

        public DebugViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The holder keeps no view references; each bind looks both text views up again in the
         * row.
         */
        TextView getKey() {
            return itemView.findViewById(R.id.info_name);
        }

        TextView getValue() {
            return itemView.findViewById(R.id.info_value);
        }
    }
}
