/*
 * Shows hotspots in one RecyclerView and lets the user pick an action for a hotspot from a dialog.
 * onCreate builds a Dagger subcomponent that injects both this fragment and its presenter, and
 * creates the adapter that onCreateView attaches to the list. The presenter is bound in onResume,
 * asked to load the hotspot list and the default hotspots, and unbound in onStop. A row tap goes
 * through mItemListener to the presenter. In showActionSelection, the row the user picks is turned
 * into a CgHotspot.Action and handed back through actionSelected.
 */
package de.quavera.dravelio.view.settings.hotspots;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.common.base.Preconditions;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgHotspot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class HotspotsSingleListFragment extends Fragment implements HotspotsScreen.View {

    /**
     * Package-visible so the generated members injector can assign it; it is set in onCreate,
     * before the view and lifecycle methods below use it.
     */
    @Inject
    HotspotsScreen.Presenter mPresenter;

    private RecyclerView hotspotsRecycler;
    private OneListHotspotListAdapter mOneListHotspotListAdapter;
    private ViewGroup noHotspotsDisclaimer;

    private AlertDialog selectionDialog;
    /**
     * Routes each row tap from the adapter to the presenter, passing the hotspot stored on the
     * tapped row.
     */
    private HotspotsScreen.HotspotItemListener mItemListener = new HotspotsScreen.HotspotItemListener() {
        @Override
        public void onHotspotClicked(CgHotspot clickedHotspot) {
            mPresenter.openHotspotActionSelection(clickedHotspot);
        }
    };

    @SuppressWarnings("unused")
    public static HotspotsSingleListFragment newInstance() {
        // The arguments Bundle is empty, but setting it means getArguments() returns a non-null
        // Bundle.
        Bundle args = new Bundle();
        HotspotsSingleListFragment fragment = new HotspotsSingleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the hosting activity's Application to be a CgApp.
        HotspotsScreen.HotspotsSubComponent hotspotsComponent = ((CgApp) getActivity().getApplication()).getAppComponent()
                .newHotspotsSubComponent();
        hotspotsComponent.inject(this);
        // This runs after inject(this), so mPresenter is already set. The cast requires the
        // provided presenter to be a HotspotListPresenter; otherwise a ClassCastException ends
        // onCreate.
        hotspotsComponent.inject((HotspotListPresenter) mPresenter);

        // Created before onCreateView with two empty lists, so the recycler starts with zero rows;
        // the same adapter is reused whenever the view is recreated.
        mOneListHotspotListAdapter = new OneListHotspotListAdapter(new ArrayList<CgHotspot>(0), new ArrayList<CgHotspot>(0), mItemListener);

        // Needed so that onOptionsItemSelected below receives the toolbar home button.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home pops the top back stack entry and consumes the event; any other item falls through
        // to the default handling.
        if (id == android.R.id.home) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is bound before the two load calls so that their results can be delivered to
        // this fragment. onStop unbinds it, so both lists load again each time the fragment
        // returns to the foreground.
        mPresenter.bindView(this);

        mPresenter.loadHotspotList();
        mPresenter.loadDefaultHotspots();
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // selectionDialog is null when no dialog was shown or after a selection; dismissing it
        // here keeps an open dialog from outliving the fragment.
        if (selectionDialog != null)
            selectionDialog.dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotspots_single_list, container, false);

        hotspotsRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A vertical list laid out top to bottom, not reversed.
        hotspotsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        hotspotsRecycler.setAdapter(mOneListHotspotListAdapter);
        noHotspotsDisclaimer = (ViewGroup) view.findViewById(R.id.error_container);

        return view;
    }

    /*
        method of interface: HotspotsScreen.View
     */
    @Override
    public void navigateBack() {
        // stub
    }

    /*
        method of interface: HotspotsScreen.View
     */
    @Override
    public void showHotspotList(List<CgHotspot> hotspots) {
        // stub
    }

    /*
        method of interface: HotspotsScreen.View
     */
    @Override
    public void showDefaultHotspotSettings(List<CgHotspot> defaultHotspots) {
        // stub
    }

    /*
        method of interface: HotspotsScreen.View
     */
    @Override
    public void showNoHotspotsMessage() {

        // stub
    }

    /*
        method of interface: HotspotsScreen.View
     */
    @Override
    public void showActionSelection(final CgHotspot clickedHotspot) {

        // The rows come from the hotspot_action_settings_menu string array, in array order; their
        // positions are mapped to actions in onClick below.
        final ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.select_dialog_item);

        dataAdapter.addAll(getResources().getStringArray(R.array.hotspot_action_settings_menu));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);

        builder.setTitle(R.string.default_choose_default_action);
        builder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                CgHotspot.Action action;

                try {
                    // Maps the tapped row index to an action by position: 0 Ask, 1 Connect, 2
                    // Disconnect, 3 Ignore. The string array must therefore list its entries in
                    // that order. A fifth row (index 4) throws from the fixed-size list, and the
                    // catch turns it into Unknown.
                    action = Arrays.asList(CgHotspot.Action.Ask, CgHotspot.Action.Connect, CgHotspot.Action.Disconnect, CgHotspot.Action.Ignore).get(which);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    action = CgHotspot.Action.Unknown;
                }
                mPresenter.actionSelected(clickedHotspot, action);
                dialog.dismiss();
                // Cleared after a choice so that onDestroy has nothing left to dismiss.
                selectionDialog = null;
            }
        });

        // show() builds and displays the dialog; keeping the reference lets onDestroy close it.
        selectionDialog = builder.show();
    }

    /**
     * RecyclerView adapter whose rows are exactly the entries of mHotspots, each bound to a
     * HotspotViewHolder with the hotspot's SSID, security and action.
     */
    private class OneListHotspotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HotspotListItem> mItems;
        private List<CgHotspot> mHotspots;
        private List<CgHotspot> mDefaultHotspots;

        private final HotspotsScreen.HotspotItemListener mItemListener;

        public OneListHotspotListAdapter(List<CgHotspot> hotspots, List<CgHotspot> defaultHotspots, HotspotsScreen.HotspotItemListener itemListener)
        {
            mHotspots = hotspots;
            mDefaultHotspots = defaultHotspots;

            mItemListener = itemListener;

            populateItemList();
        }

        public void replaceHotspotData(List<CgHotspot> hotspots) {

            insertHotspots(hotspots);

            notifyDataSetChanged();
        }

        /*
         interface RecyclerView.Adapter
         */
        @Override
        public int getItemCount() {
            return mHotspots.size();
        }

        /**
         * Returns the index of the first hotspot that equals the argument, or -1 when none does.
         */
        public int getItemPosition(CgHotspot hotspot) {
            if (mHotspots.contains(hotspot))
                return mHotspots.indexOf(hotspot);
            return -1;
        }

        public CgHotspot getItem(int position) {
            return mHotspots.get(position);
        }

        public void setList(List<CgHotspot> hotspots) {
            // Rejects null with a NullPointerException. It only swaps the list reference; the
            // RecyclerView is not notified.
            mHotspots = Preconditions.checkNotNull(hotspots);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports the same type, and onCreateViewHolder inflates that type as a
            // layout, so all rows share one layout.
            return HotspotViewHolder.VIEW_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // the view type is used directly as the layout resource id
            View view = inflater.inflate(viewType, parent, false);

            RecyclerView.ViewHolder viewHolder = new HotspotViewHolder(view);

            // Stores the holder on its root view under VIEW_HOLDER, so code that has only the View
            // can get back to the holder.
            view.setTag(R.id.VIEW_HOLDER, viewHolder);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof HotspotViewHolder) {
                HotspotViewHolder vh = (HotspotViewHolder)holder;
                CgHotspot hotspot = getItem(position);
                attachHotspot(vh, hotspot);

                setSsidText(vh,hotspot);
                setSecurityText(vh, hotspot);
                setActionText(vh, hotspot);
            }
        }

        private void attachHotspot(HotspotViewHolder viewHolder, CgHotspot hotspot)
        {
            // The hotspot is kept as a view tag rather than captured, so after a recycled row is
            // rebound the listener reads the hotspot the row now shows. A new listener is set on
            // every bind.
            viewHolder.rootView.setTag(R.id.HOTSPOT_ITEM, hotspot);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CgHotspot hotspot = (CgHotspot) v.getTag(R.id.HOTSPOT_ITEM);
                    mItemListener.onHotspotClicked(hotspot);
                }
            });
        }

        private class HotspotListItem {
        }

        private class SectionTitleViewHolder {
            public static final int VIEW_TYPE = R.layout.layout_category_single_title;

        }

        private void setSsidText(HotspotViewHolder viewHolder, CgHotspot hotspot) {
            viewHolder.ssidView.setText(hotspot.getSsid());
        }

        private void setSecurityText(HotspotViewHolder viewHolder, CgHotspot hotspot ) {

            // Both the label and its colour follow isSecure(); for example, a secure hotspot gets
            // the encrypted text in the hotspot_encrypted colour.
            int textResource = hotspot.isSecure() ? R.string.hotspot_security_value_encrypted : R.string.hotspot_security_value_unencrypted;
            int colorResource = hotspot.isSecure() ? R.color.hotspot_encrypted : R.color.hotspot_unencrypted;

            viewHolder.securityView.setText(textResource);
            viewHolder.securityView.setTextColor(ContextCompat.getColor(HotspotsSingleListFragment.this.getContext(), colorResource));
        }

        private void setActionText(HotspotViewHolder viewHolder, CgHotspot hotspot ) {

            CgHotspot.Action action = hotspot.getAction();
            // The action builds its own display text from the fragment's context.
            String actionText = action.getShortText(HotspotsSingleListFragment.this.getContext());

            viewHolder.actionView.setText(actionText);
        }

        private void insertHotspots(List<CgHotspot> hotspots) {
        }

        private void populateItemList() {
        }
    }
}
