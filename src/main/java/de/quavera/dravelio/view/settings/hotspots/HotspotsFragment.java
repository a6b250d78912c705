/*
 * Shows the hotspot protection settings: a list of the two default entries and a list of stored
 * hotspots, where tapping a row opens a dialog for choosing an action. onCreate gets a
 * subcomponent from the application, injects this fragment and then the presenter, sets up the
 * action bar and creates both adapters with empty lists. onResume binds the view and asks the
 * presenter to load both lists, and onStop unbinds it. The presenter answers through the
 * HotspotsScreen.View methods, which replace adapter data or switch between the list and the
 * empty-state disclaimer.
 */
package de.quavera.dravelio.view.settings.hotspots;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class HotspotsFragment extends Fragment implements HotspotsScreen.View {

    @Inject
    HotspotsScreen.Presenter mPresenter;
    @Inject
    ActionBarComponent.View mActionBarView;
    private HotspotListAdapter mHotspotListAdapter;
    private DefaultHotspotListAdapter mDefaultHotspotListAdapter;
    private RecyclerView hotspotsRecycler;
    private ViewGroup noHotspotsDisclaimer;
    /**
     * Kept so that onDestroy can dismiss a dialog that is still open. It is cleared once a choice
     * is made.
     */
    private AlertDialog selectionDialog;
    private ActionBarComponent.Presenter mActionPresenter;

    public static HotspotsFragment newInstance() {
        return new HotspotsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the application to CgApp, so the hosting activity's application must be a CgApp.
        HotspotsScreen.HotspotsSubComponent component = ((CgApp)getActivity()
                .getApplication()).getAppComponent().newHotspotsSubComponent();
        component.inject(this);
        // The module builds the presenter with new, so its fields are injected here in a separate
        // step. The cast holds because HotspotsModule.providePresenter returns a
        // HotspotListPresenter.
        component.inject((HotspotListPresenter) mPresenter);
        setHasOptionsMenu(true);
        mActionPresenter = mActionBarView.init(this);
        mActionPresenter.setTitleProvider(new ActionBarComponent.TitleProvider() {
            @Override
            public String getTitle() {
                return getString(R.string.setting_hotspot_protection_title);
            }
        });
        // Back navigation from the action bar goes through the presenter, which only calls
        // navigateBack while a view is bound.
        mActionPresenter.setBackNavigationInterceptor(new ActionBarComponent.BackNavigationInterceptor() {
            @Override
            public void onNavigateBack() {
                mPresenter.onNavigateBack();
            }
        });
        // The adapters are created here, before onCreateView attaches them to the recyclers, and
        // both share mItemListener.
        mDefaultHotspotListAdapter = new DefaultHotspotListAdapter(new ArrayList<CgHotspot>(0), mItemListener);
        mHotspotListAdapter = new HotspotListAdapter(new ArrayList<CgHotspot>(0), mItemListener);
    }

    /**
     * This field initializer runs when the fragment is constructed, so the listener is already set
     * when onCreate passes it to the adapters.
     */
    private HotspotsScreen.HotspotItemListener mItemListener = new HotspotsScreen.HotspotItemListener() {
        @Override
        public void onHotspotClicked(CgHotspot hotspot) {
            mPresenter.openHotspotActionSelection(hotspot);
        }
    };



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button pops the back stack directly, without going through the presenter.
        if(item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindView must come first: it builds the default entries that loadDefaultHotspots sends,
        // and it gives loadHotspotList a view to call.
        mPresenter.bindView(this);
        mPresenter.loadHotspotList();
        mPresenter.loadDefaultHotspots();
    }

    @Override
    public void onStop() {
        // From this point the presenter's onNavigateBack does nothing until the next onResume.
        mPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open so it does not outlive the fragment.
        if(selectionDialog != null) {
            selectionDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_hotspots, container, false);
        RecyclerView defaultsRecycler = (RecyclerView) fragmentView.findViewById(R.id.defaults_recycler);
        RecyclerView.LayoutManager defaultsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure, with nested scrolling turned off below, lets this list measure to its full
        // content height instead of scrolling by itself.
        defaultsLayoutManager.setAutoMeasureEnabled(true);
        defaultsRecycler.setLayoutManager(defaultsLayoutManager);
        defaultsRecycler.setAdapter(mDefaultHotspotListAdapter);
        defaultsRecycler.setHasFixedSize(true);
        ViewCompat.setNestedScrollingEnabled(defaultsRecycler, false);

        hotspotsRecycler = (RecyclerView) fragmentView.findViewById(R.id.hotspots_recycler);
        LinearLayoutManager hotspotsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        hotspotsLayoutManager.setAutoMeasureEnabled(true);
        hotspotsRecycler.setLayoutManager(hotspotsLayoutManager);
        hotspotsRecycler.setAdapter(mHotspotListAdapter);
        hotspotsRecycler.setHasFixedSize(true);
        // INVISIBLE keeps the list's space until showHotspotList or showNoHotspotsMessage sets its
        // real state.
        hotspotsRecycler.setVisibility(View.INVISIBLE);
        ViewCompat.setNestedScrollingEnabled(hotspotsRecycler, false);
        noHotspotsDisclaimer = (ViewGroup) fragmentView.findViewById(R.id.no_hotspots_disclaimer);
        return fragmentView;
    }

    @Override
    public void showDefaultHotspotSettings(List<CgHotspot> hotspots) {
        mDefaultHotspotListAdapter.replaceData(hotspots);
    }

    @Override
    public void showHotspotList(List<CgHotspot> hotspots) {
        // Only a non-empty list reveals the recycler; an empty list just clears the adapter and
        // leaves visibility as it was. The presenter sends null or empty lists to
        // showNoHotspotsMessage instead.
        if(hotspots.size() > 0) {
            hotspotsRecycler.setVisibility(View.VISIBLE);
            noHotspotsDisclaimer.setVisibility(View.GONE);
        }
        mHotspotListAdapter.replaceData(hotspots);
    }

    @Override
    public void showActionSelection(CgHotspot hotspot) {
        // The dialog rows come from a string array, and their order must match the Action list in
        // onClick.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.select_dialog_item);
        adapter.addAll(getResources().getStringArray(R.array.hotspot_action_settings_menu));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.default_choose_default_action);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CgHotspot.Action action;
                try {
                    // Maps the tapped row index to an action: 0 is Ask, 1 is Connect, 2 is
                    // Disconnect and 3 is Ignore.
                    action = Arrays.asList(CgHotspot.Action.Ask, CgHotspot.Action.Connect, CgHotspot.Action.Disconnect, CgHotspot.Action.Ignore).get(which);
                } catch(ArrayIndexOutOfBoundsException e) {
                    action = CgHotspot.Action.Unknown;
                }
                // The presenter sets the action and reloads the affected list, so the row's action
                // text updates.
                mPresenter.actionSelected(hotspot, action);
                dialog.dismiss();
                // Cleared so that onDestroy does not dismiss a dialog that is already closed.
                selectionDialog = null;
            }
        });
        selectionDialog = (AlertDialog)(builder.show());
    }

    @Override
    public void showNoHotspotsMessage() {
        // GONE rather than INVISIBLE, so the disclaimer takes the list's place.
        hotspotsRecycler.setVisibility(View.GONE);
        noHotspotsDisclaimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateBack() {
        // Skips the pop when the fragment is no longer attached to an activity.
        if(isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Adapter for stored hotspots. Each row shows the SSID, the encryption status in its colour
     * and the action, with a divider on every row except the last. It is also the base class of
     * the default-entry adapter.
     */
    private class HotspotListAdapter extends RecyclerView.Adapter<HotspotListAdapter.ViewHolder> {

        private List<CgHotspot> mHotspots;
        private final HotspotsScreen.HotspotItemListener mItemListener;

        public HotspotListAdapter(List<CgHotspot> hotspots, HotspotsScreen.HotspotItemListener itemListener) {
            mHotspots = hotspots;
            mItemListener = itemListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(HotspotViewHolder.VIEW_TYPE, parent, false);
            ViewHolder viewHolder = new ViewHolder(rowLayout, mItemListener);
            // Also stores the holder on the row view under the VIEW_HOLDER tag.
            rowLayout.setTag(R.id.VIEW_HOLDER, viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            CgHotspot hotspot = getItem(position);
            setSsidText(viewHolder, hotspot);
            setSecurityText(viewHolder, hotspot);
            setActionText(viewHolder, hotspot);
            handleTileDivider(viewHolder, position);
        }

        protected void setSsidText(ViewHolder viewHolder, CgHotspot hotspot) {
            viewHolder.ssidView.setText(hotspot.getSsid());
        }

        protected void setSecurityText(ViewHolder viewHolder, CgHotspot hotspot) {
            // Secure hotspots get the encrypted text and colour; all others get the unencrypted
            // ones.
            @StringRes int securityTextRes = (hotspot.isSecure() ? R.string.hotspot_security_value_encrypted : R.string.hotspot_security_value_unencrypted);
            @ColorRes int securityColorRes = (hotspot.isSecure() ? R.color.hotspot_encrypted : R.color.hotspot_unencrypted);
            viewHolder.securityView.setText(securityTextRes);
            viewHolder.securityView.setTextColor(ContextCompat.getColor(getContext(), securityColorRes));
        }

        protected void setActionText(ViewHolder viewHolder, CgHotspot hotspot) {
            viewHolder.actionView.setText(hotspot.getAction().getShortText(getContext()));
        }

        /**
         * Both branches set the tag and the divider because recycled holders keep the state of
         * their earlier position. For example, with 3 items only position 2 gets
         * ADD_PADDING_BOTTOM true and a hidden divider.
         */
        protected void handleTileDivider(ViewHolder viewHolder, int position) {
            if(position == getItemCount()-1) {
                viewHolder.rootView.setTag(R.id.ADD_PADDING_BOTTOM, true);
                if(viewHolder.tileDivider != null) {
                    viewHolder.tileDivider.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rootView.setTag(R.id.ADD_PADDING_BOTTOM, false);
                if(viewHolder.tileDivider != null) {
                    viewHolder.tileDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Keeps the passed list reference and redraws every row. A null list fails in
         * checkNotNull.
         */
        public void replaceData(List<CgHotspot> hotspots) {
            setList(hotspots);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mHotspots.size();
        }

        /**
         * Returns the first index found by equals, or -1 when the hotspot is absent.
         */
        public int getItemPosition(CgHotspot hotspot) {
            if(mHotspots.contains(hotspot)) {
                return mHotspots.indexOf(hotspot);
            }
            return -1;
        }

        public CgHotspot getItem(int position) {
            return mHotspots.get(position);
        }

        public void setList(List<CgHotspot> hotspots) {
            mHotspots = Preconditions.checkNotNull(hotspots);
        }

        /**
         * Row holder that turns a click on the whole row into a listener call with that row's
         * hotspot.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final HotspotsScreen.HotspotItemListener mListener;
            public final View rootView;
            public final View tileDivider;
            public final TextView ssidView;
            public final TextView securityView;
            public final TextView actionView;

            public ViewHolder(View view, HotspotsScreen.HotspotItemListener mListener) {
                super(view);
                view.setOnClickListener(this);
                this.mListener = mListener;
                rootView = view;
                tileDivider = view.findViewById(R.id.tile_divider);
                ssidView = (TextView) view.findViewById(R.id.ssid_value);
                securityView = (TextView) view.findViewById(R.id.security_value);
                actionView = (TextView) view.findViewById(R.id.tv_action_value);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // A holder that was removed, or whose layout is still pending, reports
                // NO_POSITION, and the click is then ignored.
                if(position == RecyclerView.NO_POSITION) {
                    return;
                }
                // getItem is called on the adapter that created this holder, so rows of the
                // default-entry adapter look up the default list.
                CgHotspot hotspot = getItem(position);
                mListener.onHotspotClicked(hotspot);
            }
        }
    }

    /**
     * Adapter for the default entries. It inflates its own row layout and shows no security text.
     */
    private class DefaultHotspotListAdapter extends HotspotListAdapter {

        public DefaultHotspotListAdapter(List<CgHotspot> hotspots, HotspotsScreen.HotspotItemListener itemListener) {
            super(hotspots, itemListener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_hotspot_list_item, parent, false);
            // The holder is created inside this adapter, so this adapter is its enclosing instance
            // and its clicks resolve against this adapter's list.
            ViewHolder viewHolder = new HotspotListAdapter.ViewHolder(rowLayout, HotspotsFragment.this.mItemListener);
            rowLayout.setTag(R.id.VIEW_HOLDER, viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            CgHotspot hotspot = getItem(position);
            setSsidText(viewHolder, hotspot);
            setActionText(viewHolder, hotspot);
            handleTileDivider(viewHolder, position);
        }
    }
}
