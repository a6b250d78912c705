/*
 * Shows the settings of one profile as a sectioned RecyclerView list and passes user actions to a
 * presenter. The presenter and the profile come from a dependency-injection subcomponent built in
 * onCreate. The presenter pushes options through showOptions, where mapList turns them into
 * ListItem rows with section titles and a trailing blank footer, and OptionsAdapter picks a layout
 * and ViewHolder for each row type. Row clicks and switch toggles go back to the presenter, which
 * calls the show methods to open dialogs, the upgrade screen or country selection, or to finish
 * the activity. The view is bound to the presenter only between onResume and onPause.
 */
package de.quavera.dravelio.view.options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;
import de.quavera.dravelio.view.options.OptionsScreen.CgOptions;
import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;
import de.quavera.dravelio.view.options.OptionsScreen.OptionsSubComponent;
import de.quavera.dravelio.view.options.countries.CountrySelectionActivity;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import static com.google.common.base.Preconditions.checkNotNull;

public class OptionsFragment extends Fragment implements OptionsScreen.View {

    private static final String TAG = "OptionsFragment";
    private static final String PROFILE_IDENTIFIER = "profile";
    /**
     * Row view types returned by ListItem.getType and getItemViewType; options carry the same
     * numbers in getViewType, so createListItem can switch on them.
     */
    private static final int TYPE_SECTION_TITLE = 1;
    private static final int TYPE_KEY_VALUE_OPTION = 2;
    private static final int TYPE_KEY_ICON_OPTION = 3;
    private static final int TYPE_KEY_SWITCH_OPTION = 4;
    private static final int TYPE_HOTSPOT_OPTION = 5;
    /**
     * The footer reuses its layout resource id as its view type; both createListItem and
     * onCreateViewHolder match on this value.
     */
    private static final int TYPE_FOOTER = R.layout.layout_footer_blank;
    /**
     * Set by component.inject in onCreate and null before that, so any code that reads it, such as
     * the title provider, must run after onCreate.
     */
    @Inject
    CgProfile mProfile;
    @Inject
    OptionsScreen.Presenter mPresenter;
    @Inject
    ColorHelper mColorHelper;

    /**
     * Puts the profile in the arguments bundle as a Serializable so onCreate can read it back,
     * including when the system recreates the fragment from its arguments.
     */
    public static OptionsFragment newInstance(CgProfile profile) {
        Bundle b = new Bundle();
        b.putSerializable(PROFILE_IDENTIFIER, profile);
        OptionsFragment f = new OptionsFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Created in onCreate with an empty list, so the RecyclerView attached in onCreateView already
     * has an adapter before the presenter sends any data.
     */
    private OptionsAdapter mListAdapter;
    private AppCompatButton actionButton;
    /**
     * Holds only the most recently shown error dialog; each show replaces the reference, and
     * onDestroy dismisses whatever is held.
     */
    private AlertDialog mDialog;
    /**
     * Non-null while the hotspot action list is open; it is cleared once an entry is picked.
     */
    private AlertDialog selectionDialog;
    private View mButtonContainer;

    /**
     * Kept as fields so showConnectAction and showUpgradeAction can swap the button's click target
     * without creating new listeners on each call.
     */
    private View.OnClickListener mConnectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onConnectAction();
        }
    };
    private View.OnClickListener mUpgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onUpgradeAction();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The profile from the arguments is handed to OptionsModule; mProfile itself is only set
        // by the injection below.
        CgProfile profile = (CgProfile) getArguments().getSerializable(PROFILE_IDENTIFIER);

        OptionsSubComponent component = ((CgApp) getContext().getApplicationContext()).getAppComponent()

                .newOptionsSubComponent(new OptionsModule(profile));
        component.inject(this);
        // The presenter is injected separately through a cast to OptionsPresenter, so the
        // component must supply that class or this line throws ClassCastException.
        component.inject((OptionsPresenter) mPresenter);

        mListAdapter = new OptionsAdapter(new ArrayList<ListItem>(0), mPresenter);

        // The title is fetched through the provider when needed, so it reads mProfile after
        // injection has already filled it.
        new ActionBarView().init(this).setTitleProvider(new ActionBarComponent.TitleProvider() {
            @Override
            public String getTitle() {
                return getString(mProfile.getDisplayNameResourceId());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the action button and its container in fields: the show actions restyle the
        // button, and footer rows copy the container's height.
        View root = inflater.inflate(R.layout.fragment_options, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(mListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);

        actionButton = (AppCompatButton) root.findViewById(R.id.action_button);

        mButtonContainer = root.findViewById(R.id.action_button_container);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached to the presenter only while the fragment is resumed; the show
        // methods still check isAdded before touching the activity or resources.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismissing both dialogs here keeps them from outliving the fragment and leaking their
        // window.
        if (selectionDialog != null) {
            selectionDialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void showOptions(List<CgOptions.BaseOption> list) {
        // Data that arrives while the fragment is detached is dropped, not queued.
        if (isAdded()) {
            mListAdapter.replaceData(mapList(list));
        }
    }

    @Override
    public void showHotspotActionSelection(CgHotspot hotspot) {
        if (isAdded()) {
            // Show list-dialog with options
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
            arrayAdapter.addAll(getResources().getStringArray(R.array.hotspot_action_settings_menu));
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
            builder.setTitle(R.string.default_choose_default_action);
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            CgHotspot.Action action;
                            try {
                                // Maps the dialog position to an action in the order of the string
                                // array; for example, which 1 gives Connect. A position past the
                                // four entries, say 4, makes the fixed-size list throw
                                // ArrayIndexOutOfBoundsException, and the code falls back to
                                // Unknown.
                                action = Arrays.asList(CgHotspot.Action.Ask, CgHotspot.Action.Connect, CgHotspot.Action.Disconnect, CgHotspot.Action.Ignore).get(which);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                action = CgHotspot.Action.Unknown;
                            }
                            mPresenter.onHotspotActionSelected(hotspot, action);
                            dialog.dismiss();
                            // Cleared so that onDestroy does not dismiss a dialog that is already
                            // closed.
                            selectionDialog = null;
                        }
                    }
            );
            // builder.show creates and displays the dialog; the returned reference is kept for
            // onDestroy.
            selectionDialog = builder.show();
        }
    }

    @Override
    public void showConnectionScreen() {
        if (isAdded()) {
            // 200 is the same result code that onActivityResult accepts from country selection, so
            // this signal is passed on to whatever started this activity.
            getActivity().setResult(200);
            close();
        }
    }

    @Override
    public void showConnectAction() {
        // Colors the button with the profile's base color, with a text color chosen by
        // mColorHelper to suit that color, and routes clicks to onConnectAction.
        @ColorRes int colorRes = mProfile.getBaseColorRes();

        actionButton.setTextColor(mColorHelper.getSuitableTextColor(mColorHelper.getColor(colorRes)));
        actionButton.setText(mProfile.getConnectActionStringRes());
        actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), colorRes));
        actionButton.setOnClickListener(mConnectListener);
    }

    @Override
    public void showUpgradeAction() {
        // Same styling pattern as showConnectAction, but with the fixed upgrade color and the
        // upgrade click target.
        actionButton.setTextColor(mColorHelper.getSuitableTextColor(mColorHelper.getColor(R.color.upgrade_color)));
        actionButton.setText(R.string.upgrade);
        actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.upgrade_color));
        actionButton.setOnClickListener(mUpgradeListener);
    }

    @Override
    public void close() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void showUpgradeScreen(ConversionSource conversionSource) {
        if (isAdded()) {
            UpgradeScreenInvoker.showUpgradeScreen(this, conversionSource, mProfile);
        }
    }

    @Override
    public void showCountrySelection() {
        // Only AnonymousBrowsing and CustomProfile open the picker; for any other profile this
        // call does nothing.
        if (isAdded() && (mProfile == CgProfile.AnonymousBrowsing || mProfile == CgProfile.CustomProfile)) {
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(CountrySelectionActivity.getStartIntent(getContext(), mProfile), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the picker returns 200, this fragment reports 200 itself and finishes. Any other
        // request or result goes to the default handling.
        if (requestCode == 100 && resultCode == 200) {
            showConnectionScreen();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds rows in input order and adds a section title each time an option's category differs
     * from the one before it. For example, categories 1,1,2,4 give Title(protection), opt, opt,
     * Title(current hotspot), opt, Title(select location), opt, Footer. Only neighbouring options
     * are compared, so 1,2,1 produces three titles.
     */
    private List<ListItem> mapList(List<CgOptions.BaseOption> list) {
        List<ListItem> l = new ArrayList<>(list.size());
        Integer lastCategory = null;
        ListItem listItem;
        for (CgOptions.BaseOption baseOption : list) {
            // The null check runs first for the first option; after that, the Integer is unboxed
            // for the comparison with the int category.
            if (lastCategory == null || lastCategory != baseOption.getCategory()) {
                lastCategory = baseOption.getCategory();
                l.add(new SectionTitleListItem(getTitleForCategory(lastCategory)));
            }
            // Options whose view type has no row class are logged and left out, so the adapter
            // never holds a null row from this loop.
            if ((listItem = createListItem(baseOption)) != null) {
                l.add(listItem);
            } else {
                Log.e(TAG, String.format("no list item type for option type %s", baseOption.getClass().getSimpleName()));
            }

        }

        // createListItem reads only getViewType, so the footer row depends on the view type alone;
        // the category is captured just to satisfy the interface.
        final Integer finalLastCategory = lastCategory;
        l.add(createListItem(new CgOptions.BaseOption() {
                    @Override
                    public int getCategory() {
                        return finalLastCategory;
                    }

                    @Override
                    public int getViewType() {
                        return TYPE_FOOTER;
                    }
                }
        ));

        return l;
    }

    /**
     * Factory-method for ListItems
     */
    private ListItem createListItem(CgOptions.BaseOption baseOption) {
        // Each constructor casts the option to its own class, so an option's getViewType must
        // match its actual class or a ClassCastException is thrown here.
        switch (baseOption.getViewType()) {
            case TYPE_KEY_VALUE_OPTION:
                return new KeyValueListItem(baseOption);
            case TYPE_KEY_ICON_OPTION:
                return new KeyIconListItem(baseOption);
            case TYPE_KEY_SWITCH_OPTION:
                return new KeySwitchListItem(baseOption);
            case TYPE_HOTSPOT_OPTION:
                return new HotspotListItem(baseOption);
            case TYPE_FOOTER:
                return new ListItem() {
                    @Override
                    public <X extends CgOptions.BaseOption> X getOption() {
                        return null;
                    }

                    @Override
                    public int getType() {
                        return TYPE_FOOTER;
                    }
                };
            default:
                return null;
        }
    }

    @StringRes
    private int getTitleForCategory(int category) {
        // Category 2 maps to the current-hotspot title, 3 through 6 map to the select-location
        // title, and every other value, including 1, maps to protection settings.
        @StringRes int titleRes;
        switch (category) {
            case 2:
                titleRes = R.string.profile_option_separator_current_hotspot;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                titleRes = R.string.profile_option_separator_select_location;
                break;
            default:
                titleRes = R.string.profile_option_separator_protection_settings;
                break;
        }
        return titleRes;
    }

    @Override
    public void showNoInternetError() {
        // The positive button dismisses through mDialog, which points to the dialog stored at the
        // end of this method.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_no_network_title);
        builder.setMessage(R.string.dialog_no_network_message);
        builder.setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        mDialog = builder.show();
    }

    @Override
    public void showNoWifiError() {
        // Same pattern as showNoInternetError, with the no-Wi-Fi title and message; it shares the
        // mDialog slot.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_no_wifi_title);
        builder.setMessage(R.string.dialog_no_wifi_message);
        builder.setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        mDialog = builder.show();
    }

    /**
     * One row of the list. getType selects the layout in OptionsAdapter, and getOption returns the
     * wrapped option, or null for title and footer rows.
     */
    private abstract static class ListItem {
        /**
         * The generic return lets callers assign the result to the option subtype they expect
         * without writing a cast; the cast is unchecked, so a mismatch shows up as a
         * ClassCastException at the assignment.
         */
        public abstract <X extends CgOptions.BaseOption> X getOption();

        public abstract int getType();
    }

    /**
     * Heading row that holds only a string resource id and no option.
     */
    private static class SectionTitleListItem extends ListItem {
        private final int titleRes;

        private SectionTitleListItem(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public <X extends CgOptions.BaseOption> X getOption() {
            return null;
        }

        @Override
        public int getType() {
            return TYPE_SECTION_TITLE;
        }
    }


    /**
     * Wraps a KeyValueOption; the constructor cast fails for any other option class.
     */
    private static class KeyValueListItem extends ListItem {
        private CgOptions.KeyValueOption option;

        public KeyValueListItem(CgOptions.BaseOption option) {
            super();
            this.option = (CgOptions.KeyValueOption) option;
        }

        @Override
        public int getType() {
            return TYPE_KEY_VALUE_OPTION;
        }

        @Override
        public <X extends CgOptions.BaseOption> X getOption() {
            return (X) option;
        }
    }

    /**
     * Wraps a KeyIconOption; the constructor cast fails for any other option class.
     */
    private static class KeyIconListItem extends ListItem {
        private CgOptions.KeyIconOption option;

        public KeyIconListItem(CgOptions.BaseOption option) {
            super();
            this.option = (CgOptions.KeyIconOption) option;
        }

        @Override
        public int getType() {
            return TYPE_KEY_ICON_OPTION;
        }

        @Override
        public <X extends CgOptions.BaseOption> X getOption() {
            return (X) option;
        }
    }

    /**
     * Wraps a KeySwitchOption; the constructor cast fails for any other option class.
     */
    private static class KeySwitchListItem extends ListItem {
        private CgOptions.KeySwitchOption option;

        public KeySwitchListItem(CgOptions.BaseOption option) {
            super();
            this.option = (CgOptions.KeySwitchOption) option;
        }

        @Override
        public int getType() {
            return TYPE_KEY_SWITCH_OPTION;
        }

        @Override
        public <X extends CgOptions.BaseOption> X getOption() {
            return (X) option;
        }
    }

    /**
     * Wraps a HotspotOption; the constructor cast fails for any other option class.
     */
    private static class HotspotListItem extends ListItem {
        private CgOptions.HotspotOption option;

        public HotspotListItem(CgOptions.BaseOption option) {
            super();
            this.option = (CgOptions.HotspotOption) option;
        }

        @Override
        public int getType() {
            return TYPE_HOTSPOT_OPTION;
        }

        @Override
        public <X extends CgOptions.BaseOption> X getOption() {
            return (X) option;
        }
    }

    /**
     * An inner, non-static class, so it can read the fragment's mButtonContainer when sizing the
     * footer. Its own mPresenter field holds the presenter passed in from onCreate.
     */
    public class OptionsAdapter extends RecyclerView.Adapter {

        private List<ListItem> mList;
        private OptionsScreen.Presenter mPresenter;

        public OptionsAdapter(ArrayList<ListItem> values, OptionsScreen.Presenter presenter) {
            mPresenter = presenter;
            mList = values;
        }

        /**
         * Returns null for an unknown view type; every type that mapList produces has a branch
         * here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (viewType == TYPE_SECTION_TITLE) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_single_title, parent, false);
                return new SectionTitleViewHolder(v);
            } else if (viewType == TYPE_KEY_VALUE_OPTION) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_key_value__entry, parent, false);
                return new KeyValueViewHolder(v, mPresenter);
            } else if (viewType == TYPE_KEY_SWITCH_OPTION) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_settings_list_item_switch, parent, false);
                return new KeyValueSwitchViewHolder(v, mPresenter);
            } else if (viewType == TYPE_KEY_ICON_OPTION) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_single_content_with_image__entry, parent, false);
                return new KeyIconViewHolder(v, mPresenter);
            } else if (viewType == TYPE_HOTSPOT_OPTION) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hotspot_list_item, parent, false);
                return new HotspotViewHolder(v, mPresenter);
            } else if (viewType == TYPE_FOOTER) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_blank, parent, false);
                return new BaseViewHolder(v) {
                    @Override
                    public int getType() {
                        return TYPE_FOOTER;
                    }
                };
            } else {
                return null;
            }
        }

        /**
         * The row's own type drives layout choice in onCreateViewHolder and casting in
         * onBindViewHolder, so both must agree with ListItem.getType.
         */
        @Override
        public int getItemViewType(int position) {
            return mList.get(position).getType();
        }

        /**
         * True only while onBindViewHolder runs; switch listeners read it to tell setChecked calls
         * made during binding from user toggles.
         */
        private boolean binding = false;

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            binding = true;
            // the last item and items followed by a section title get bottom padding and no tile divider
            boolean needsDivider;

            // For example, with rows Title, A, B, Title, C, Footer (lastIndex 5): B at position 2
            // is followed by a title and Footer at 5 is the last row, so both get the padding flag
            // and no divider. A and C keep their divider.
            final int lastIndex = mList.size() - 1;
            boolean isNotLastItem = position != lastIndex;

            needsDivider = !isNotLastItem ||
                    (position < lastIndex && mList.get(position + 1).getType() == TYPE_SECTION_TITLE);

            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            // The padding flag is stored as a tag on the root view under R.id.ADD_PADDING_BOTTOM
            // for code that reads it from the view.
            baseViewHolder.getRootView().setTag(R.id.ADD_PADDING_BOTTOM, needsDivider);
            baseViewHolder.setTileVisibility(!needsDivider);

            final ListItem data = mList.get(position);

            switch (data.getType()) {
                case TYPE_SECTION_TITLE:
                    SectionTitleViewHolder sectionViewHolder = (SectionTitleViewHolder) baseViewHolder;
                    sectionViewHolder.actvTitle.setText(((SectionTitleListItem) data).getTitleRes());
                    break;
                case TYPE_KEY_VALUE_OPTION:
                    KeyValueViewHolder keyValueViewHolder = (KeyValueViewHolder) baseViewHolder;
                    // getOption's generic return assigns directly to KeyValueOption; this relies
                    // on createListItem having wrapped that class.
                    CgOptions.KeyValueOption kvOption = data.getOption();

                    keyValueViewHolder.actvKey.setText(kvOption.getKeyString());
                    keyValueViewHolder.actvValue.setText(kvOption.getValueString());
                    break;
                case TYPE_KEY_ICON_OPTION:
                    KeyIconViewHolder keyIconViewHolder = (KeyIconViewHolder) baseViewHolder;
                    CgOptions.KeyIconOption kiOption = data.getOption();
                    break;
                case TYPE_KEY_SWITCH_OPTION:
                    KeyValueSwitchViewHolder keyValueSwitchViewHolder = (KeyValueSwitchViewHolder) baseViewHolder;
                    // Stored on the holder so its click and toggle listeners can reach the option
                    // after binding.
                    keyValueSwitchViewHolder.option = data.getOption();

                    keyValueSwitchViewHolder.actvKey.setText(keyValueSwitchViewHolder.option.getKeyString());
                    keyValueSwitchViewHolder.actvValue.setText(keyValueSwitchViewHolder.option.getValueString());
                    // setChecked fires onCheckedChanged, but binding is true at this point, so the
                    // state is not sent to the presenter.
                    keyValueSwitchViewHolder.scSwitch.setChecked(keyValueSwitchViewHolder.option.getOnValue());
                    break;
                case TYPE_HOTSPOT_OPTION:
                    HotspotViewHolder hotspotViewHolder = (HotspotViewHolder) baseViewHolder;
                    // Stored on the holder so onClick can pass the option to the presenter without
                    // looking up the position.
                    hotspotViewHolder.option = data.getOption();

                    hotspotViewHolder.actvSSID.setText(hotspotViewHolder.option.getSSIDText());
                    hotspotViewHolder.actvSecurity.setText(hotspotViewHolder.option.getProtectionText());
                    hotspotViewHolder.actvAction.setText(hotspotViewHolder.option.getActionText());
                    break;
                case TYPE_FOOTER:
                    // The footer takes the button container's current height; if the container has
                    // not been laid out yet, getHeight returns 0 and the footer stays flat until
                    // it is rebound.
                    int footerHeight = mButtonContainer.getHeight();
                    ViewGroup.LayoutParams params = baseViewHolder.root.getLayoutParams();
                    params.height = footerHeight;
                    baseViewHolder.root.setLayoutParams(params);
                    break;
                default:
                    break;
            }
            binding = false;
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Replaces the whole list and redraws every row; the list is kept by reference, and a null
         * list makes checkNotNull throw NullPointerException.
         */
        public void replaceData(List<ListItem> list) {
            mList = checkNotNull(list);
            notifyDataSetChanged();
        }

        //
// view holders
//

        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

            /**
             * The same view as itemView; getRootView exposes it for tagging and layout changes in
             * onBindViewHolder.
             */
            public final View root;

            public BaseViewHolder(View v) {
                super(v);
                root = v;
            }

            public final View getRootView() {
                return root;
            }

            public abstract int getType();

            /**
             * The default does nothing, so title and footer rows ignore the divider flag.
             */
            public void setTileVisibility(boolean show) {
            }
        }

        public class SectionTitleViewHolder extends BaseViewHolder {

            public final AppCompatTextView actvTitle;

            public SectionTitleViewHolder(View v) {
                super(v);
                actvTitle = (AppCompatTextView) v.findViewById(R.id.setting_title);
            }

            @Override
            public int getType() {
                return TYPE_SECTION_TITLE;
            }
        }

        public class KeyValueViewHolder extends BaseViewHolder implements View.OnClickListener {

            public final AppCompatTextView actvKey, actvValue;
            private final View tileDevider;

            public KeyValueViewHolder(View v, OptionsScreen.Presenter presenter) {
                super(v);

                actvKey = (AppCompatTextView) v.findViewById(R.id.setting_title);
                actvValue = (AppCompatTextView) v.findViewById(R.id.setting_detail);
                tileDevider = v.findViewById(R.id.tile_divider);

                root.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or the
                // data change is not yet laid out; the click is ignored then.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The option is looked up from the adapter's current list at click time, not
                // stored in the holder, and is sent to the adapter's presenter.
                mPresenter.onOptionClicked(((ListItem) mList.get(position)).getOption());
            }

            @Override
            public int getType() {
                return TYPE_KEY_VALUE_OPTION;
            }

            @Override
            public void setTileVisibility(boolean show) {
                tileDevider.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        public class KeyIconViewHolder extends BaseViewHolder implements View.OnClickListener {

            public final AppCompatImageView acivIcon;
            public final AppCompatTextView actvKey;
            private final View tileDevider;

            public KeyIconViewHolder(View v, OptionsScreen.Presenter presenter) {
                super(v);

                acivIcon = (AppCompatImageView) v.findViewById(R.id.unblock_content_card_icon);
                actvKey = (AppCompatTextView) v.findViewById(R.id.unblock_content_card_title);
                tileDevider = v.findViewById(R.id.tile_divider);

                root.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Same position guard as in KeyValueViewHolder; the option is read from the
                // adapter's list at click time.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mPresenter.onOptionClicked(((ListItem) mList.get(position)).getOption());
            }

            @Override
            public int getType() {
                return TYPE_KEY_ICON_OPTION;
            }

            @Override
            public void setTileVisibility(boolean show) {
                tileDevider.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        public class KeyValueSwitchViewHolder extends BaseViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

            public final SwitchCompat scSwitch;
            public final AppCompatTextView actvKey, actvValue;
            private final View tileDevider;
            /**
             * Set in onBindViewHolder and null until the first bind, which turns both row clicks
             * and toggle callbacks into no-ops.
             */
            public CgOptions.CgProfileOptionKeySwitchOption option;
            private final OptionsScreen.Presenter mPresenter;

            public KeyValueSwitchViewHolder(View v, OptionsScreen.Presenter presenter) {
                super(v);
                mPresenter = presenter;

                actvKey = (AppCompatTextView) v.findViewById(R.id.setting_title);
                actvValue = (AppCompatTextView) v.findViewById(R.id.setting_detail);
                scSwitch = (SwitchCompat) v.findViewById(R.id.setting_switch);
                // The listener is registered once per holder, so every later setChecked during a
                // bind also reaches onCheckedChanged.
                scSwitch.setOnCheckedChangeListener(this);

                tileDevider = v.findViewById(R.id.tile_divider);

                root.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A row click toggles the switch, which fires onCheckedChanged and sends the new
                // state to the presenter outside binding.
                if (option != null) {
                    scSwitch.toggle();
                }
            }

            @Override
            public int getType() {
                return TYPE_KEY_SWITCH_OPTION;
            }

            @Override
            public void setTileVisibility(boolean show) {
                tileDevider.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ignore changes made while the row is being bound
                if (option != null && !binding) {
                    mPresenter.onOptionToggled(option, isChecked);
                }
            }
        }

        public class HotspotViewHolder extends BaseViewHolder implements View.OnClickListener {

            public final AppCompatTextView actvSSID;
            public final AppCompatTextView actvSecurity;
            public final AppCompatTextView actvAction;
            private final View tileDevider;
            /**
             * Set in onBindViewHolder; null until then, so onClick does nothing before the first
             * bind.
             */
            public CgOptions.HotspotOption option;
            private final OptionsScreen.Presenter mPresenter;

            public HotspotViewHolder(View v, OptionsScreen.Presenter presenter) {
                super(v);
                mPresenter = presenter;

                actvSSID = (AppCompatTextView) v.findViewById(R.id.ssid_value);
                actvSecurity = (AppCompatTextView) v.findViewById(R.id.security_value);
                actvAction = (AppCompatTextView) v.findViewById(R.id.tv_action_value);
                tileDevider = v.findViewById(R.id.tile_divider);

                root.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (option != null) {
                    // Unlike the key-value rows, this uses the option stored at bind time instead
                    // of looking it up by adapter position.
                    mPresenter.onOptionClicked(option);
                }
            }

            @Override
            public int getType() {
                return TYPE_HOTSPOT_OPTION;
            }

            @Override
            public void setTileVisibility(boolean show) {
                tileDevider.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

}
