/*
 * Renders one profile page inside a view pager and acts as the passive view for ProfilePresenter.
 * newInstance packs the page index and the profile into the arguments. onCreate reads the profile
 * back and builds the presenter with its trackers, a connectivity helper and a resource provider.
 * onCreateView caches the title, the description and the two buttons. The presenter then pushes
 * text and button states through the show and hide methods, and button clicks call back into the
 * presenter. The navigation methods start other activities with the profile, and a matching result
 * from the options screen leads straight to the connection screen.
 */
package de.quavera.dravelio.view.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.tracking.ProfileTracker;
import de.quavera.dravelio.control.tracking.SimpleConnectionTracker;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;
import de.quavera.dravelio.view.connection.ConnectionActivity;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.options.OptionsActivity;
import de.quavera.dravelio.view.options.content.ContentSelectionActivity;
import de.quavera.dravelio.view.upgrade.UpgradeActivity;

public class ProfileFragment extends SlideFragment implements ProfilePage.View {

    private ProfilePage.Presenter mPresenter;
    private TextView titleView;
    private TextView descriptionView;
    private AppCompatButton actionButton;
    private CgProfile mProfile;
    private AppCompatButton optionsButton;
    /**
     * Holds the most recent no-internet dialog so that its own button and onDestroy can dismiss
     * it.
     */
    private AlertDialog mDialog;
    private ColorHelper mColorHelper;

    /**
     * The argument keys "position" and "profile" must match what is read back. onCreate reads only
     * "profile"; this class never reads the page index.
     */
    public static ProfileFragment newInstance(int page, CgProfile profile){
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putSerializable("profile", profile);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so getArguments returns null
        // and this line throws.
        mProfile = (CgProfile) getArguments().getSerializable("profile");
        // The provider is a non-static inner class, so it resolves strings through this fragment's
        // getString and the same mProfile.
        ProfilePresenter.ResourceProvider resourceProvider = new MyProfileResourceProvider(getContext());
        ProfileTracker profileTracker = new ProfileTracker(mProfile, getContext());
        VpnConnection.Tracker tracker = new SimpleConnectionTracker(mProfile, getContext());
        InternetHelper connectionHelper = new InternetHelper(getContext());
        mColorHelper = new ColorHelper(getContext());
        // The presenter is built once per fragment instance. Its callbacks do nothing until a view
        // is attached through bindView.
        mPresenter = new ProfilePresenter(mProfile, resourceProvider, tracker, profileTracker, connectionHelper);
    }

    @Override
    public void onDestroy() {
        // The field is null if no error was ever shown. Otherwise the dialog is dismissed so that
        // it does not outlive the fragment.
        if(mDialog != null){
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout returned by getLayout. The view references are
        // collected right away because every show method depends on them.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        collectViewReferences(root);
        return root;
    }

    private void collectViewReferences(View root) {
        titleView = root.findViewById(R.id.profile_title_text);
        descriptionView = root.findViewById(R.id.profile_description_text);
        actionButton = root.findViewById(R.id.profile_action_button);
        optionsButton = root.findViewById(R.id.profile_options_button);
    }

    @Override
    public void showTitle(String title) {
        // Each UI callback is guarded by isAdded, so a presenter call made while the fragment is
        // detached touches no views.
        if(isAdded()) {
            titleView.setText(title);
        }
    }

    @Override
    public void showDescription(String desc) {
        if (isAdded()) {
            descriptionView.setText(desc);
        }
    }

    @Override
    public void showConnectAction() {
        if (isAdded()) {
            // The profile's color resource sets the button tint. The text color is derived from
            // the same color after it is resolved to a value.
            int color = mProfile.getBaseColorRes();
            actionButton.setTextColor(mColorHelper.getSuitableTextColor(mColorHelper.getColor(color)));
            actionButton.setText(mProfile.getConnectActionStringRes());
            actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), color));
            // Each call replaces the listener, so switching between the connect and upgrade states
            // rewires the same button.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onConnectAction();
                }
            });
        }
    }

    @Override
    public void showUpgradeAction() {
        if (isAdded()) {
            // The styling path matches showConnectAction, but it uses a fixed upgrade color and
            // label instead of the profile's.
            int color = R.color.upgrade_color;
            actionButton.setTextColor(mColorHelper.getSuitableTextColor(mColorHelper.getColor(color)));
            actionButton.setText(R.string.upgrade);
            actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), color));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onUpgradeAction();
                }
            });
        }
    }

    @Override
    public void showOptionsButton() {
        if(isAdded()) {
            int profileColor = mProfile.getBaseColorRes();
            optionsButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), profileColor));
            // hideOptionsButton uses INVISIBLE rather than GONE, so the button keeps its layout
            // space in both states.
            optionsButton.setVisibility(View.VISIBLE);
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onOptionsClicked();
                }
            });
        }
    }

    @Override
    public void hideOptionsButton() {
        if (isAdded()) {
            optionsButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showOptionsScreen() {
        if(isAdded()) {
            Intent options = OptionsActivity.getStartIntent(getContext(), mProfile);
            // Request code 100 is the one that onActivityResult checks for.
            startActivityForResult(options, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 200 for request 100 moves on to the connection screen, which also finishes
        // the host activity. Every other result, including those for request code 1, goes to the
        // base class.
        if (requestCode == 100 && resultCode == 200) {
            showConnectionScreen();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showContentSelectionScreen() {
        if(isAdded()) {
            Intent selection = ContentSelectionActivity.getStartIntent(getContext(), mProfile);
            startActivityForResult(selection, 1);
        }
    }

    @Override
    public void close() {
        if(isAdded()) {
            // This finishes the whole host activity, not just this page.
            getActivity().finish();
        }
    }

    @Override
    public void showNoInternetError() {
        // The result of show is kept in mDialog, so a later call replaces the reference to an
        // earlier dialog.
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
    public void showUpgradeScreen() {
        if(isAdded()) {
            // Combines fixed upgrade art and texts with the profile's conversion point and the
            // profile itself for UpgradeActivity.
            ConversionInformation info = new ConversionInformation(
                    R.drawable.upgrade_ghostie,
                    getString(R.string.upgrade_screen_title),
                    getString(R.string.upgrade_screen_description),
                    mProfile.getConversionPoint(),
                    mProfile);
            Intent upgrade = UpgradeActivity.getStartIntent(getContext(), info);
            startActivityForResult(upgrade, 1);
        }
    }

    @Override
    public void showConnectionScreen() {
        if(isAdded()) {
            // Starts the connection activity, then finishes the host activity through close.
            Intent connection = ConnectionActivity.getStartIntent(getContext(), mProfile);
            startActivity(connection);
            close();
        }
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        // The presenter is only set once onCreate has run.
        return mPresenter;
    }

    /**
     * This class is not static, so both getters read the enclosing fragment's mProfile and call
     * its getString.
     */
    private class MyProfileResourceProvider implements ProfilePresenter.ResourceProvider{

        private final Context mContext;

        MyProfileResourceProvider(Context context) {
            mContext = context;
        }

        @Override
        public String getTitleString() {
            return getString(mProfile.getDisplayNameResourceId());
        }

        @Override
        public String getDescriptionString() {
            return getString(mProfile.getDescriptionTextRes());
        }
    }
}
