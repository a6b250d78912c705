/*
 * Shows one profile as a slide page and acts as the passive view for its presenter. newInstance
 * puts the profile in the arguments, and onCreate reads it back. onCreate then builds a
 * subcomponent around that profile from the application component and injects both this fragment
 * and the presenter from it. onCreateView caches the widgets, and from then on the presenter
 * drives the page through the show, hide and close methods, while button clicks call back into the
 * presenter. Each show, hide and close method returns without effect while the fragment is not
 * added, so the presenter can call them at any point in the lifecycle.
 */
package de.quavera.dravelio.view.home.profiles;

import android.app.AlertDialog;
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
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;
import de.quavera.dravelio.view.connection.ConnectionActivity;
import de.quavera.dravelio.view.options.OptionsActivity;
import de.quavera.dravelio.view.options.content.ContentSelectionActivity;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import javax.inject.Inject;

public class ProfileFragment extends SlideFragment implements ProfileContract.View {

    @Inject
    ProfileContract.Presenter mPresenter;
    /**
     * Profile from the subcomponent; the button colors, labels and every start intent in this
     * class read from it.
     */
    @Inject
    CgProfile mProfile;
    @Inject
    ColorHelper mColorHelper;

    private TextView titleView;
    private TextView descriptionView;
    private AppCompatButton actionButton;
    private AppCompatButton optionsButton;
    /**
     * Latest error dialog, read by each dialog's button listener and by onDestroy.
     */
    private AlertDialog mDialog;

    /**
     * onCreate reads the profile only from the arguments, so instances have to come from here
     * rather than from the bare constructor, which would leave getArguments() null.
     */
    public static ProfileFragment newInstance(int position, CgProfile profile){
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("profile", profile);

        ProfileFragment pageFragment = new ProfileFragment();
        pageFragment.setArguments(args);

        return pageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds because newInstance stores only a CgProfile under this key.
        CgProfile profile = (CgProfile) getArguments().getSerializable("profile");

        // The profile module is built from this page's profile, so the injected profile and
        // presenter belong to this page.
        ProfileContract.ProfileSubComponent component =
                ((CgApp) getContext().getApplicationContext()).getAppComponent().newProfileComponent(
                        new ProfileContract.ProfileModule(profile)
                );
        // This call must come first: the next line casts mPresenter, which is null until this call
        // fills it. That cast also requires the bound presenter to be a ProfilePresenter, or it
        // throws ClassCastException.
        component.inject(this);
        component.inject((ProfilePresenter) mPresenter);
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog still on screen so it does not outlive the fragment.
        if (mDialog != null)
            mDialog.dismiss();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Every show and hide method writes to these references, so they are taken once here from
        // the view the superclass returns.
        collectViewReferences(view);
        return view;
    }

    private void collectViewReferences(View view){
        titleView = (TextView) view.findViewById(R.id.profile_title_text);
        descriptionView = (TextView) view.findViewById(R.id.profile_description_text);
        actionButton = (AppCompatButton) view.findViewById(R.id.profile_action_button);
        optionsButton = (AppCompatButton) view.findViewById(R.id.profile_options_button);
    }

    @Override
    public void showTitle(String title) {
        if (isAdded())
            titleView.setText(title);
    }

    @Override
    public void showDescription(String description) {
        if (isAdded())
            descriptionView.setText(description);
    }

    @Override
    public void showConnectAction() {
        if (isAdded()) {
            // baseColor is a color resource id: it is resolved to a color to pick a readable text
            // color, and it is used as is for the background tint.
            int baseColor = mProfile.getBaseColorRes();
            actionButton.setTextColor(mColorHelper.getSuitableTextColor(mColorHelper.getColor(baseColor)));
            actionButton.setText(mProfile.getConnectActionStringRes());
            actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), baseColor));
            // Each setter replaces the listener set by an earlier showUpgradeAction, so the button
            // follows whichever show call ran last.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onConnectAction();
                }
            });
            // Focus switches the tint to the profile's dark color and back to its base color,
            // giving the button a visible focused state.
            actionButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), mProfile.getDarkColorRes()));
                    } else {
                        actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), mProfile.getBaseColorRes()));
                    }
                }
            });
        }
    }

    @Override
    public void showUpgradeAction() {
        if (isAdded()) {
            // Same scheme as showConnectAction but with fixed upgrade colors; the focused tint
            // comes from the dark green gradient resource.
            actionButton.setTextColor(mColorHelper.getSuitableTextColor(mColorHelper.getColor(R.color.upgrade_color)));
            actionButton.setText(R.string.upgrade);
            actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.upgrade_color));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onUpgradeAction();
                }
            });
            actionButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.green_dark_gradient));
                    } else {
                        actionButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.upgrade_color));
                    }
                }
            });
        }
    }

    @Override
    public void showOptionsButton() {
        if (isAdded()) {
            int baseColor = mProfile.getBaseColorRes();
            optionsButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), baseColor));
            // Set visible here because an earlier update may have hidden it.
            optionsButton.setVisibility(View.VISIBLE);
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onOptionsClicked();
                }
            });
            optionsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        optionsButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), mProfile.getDarkColorRes()));
                    } else {
                        optionsButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), mProfile.getBaseColorRes()));
                    }
                }
            });
        }
    }

    @Override
    public void hideOptionsButton() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the presenter toggles it.
        if (isAdded())
            optionsButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showOptionsScreen() {
        // Request code 100 is the code that onActivityResult checks.
        if (isAdded())
            startActivityForResult(OptionsActivity.getStartIntent(getContext(), mProfile), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 on request 100 leads on to the connection screen; every other
        // combination goes to the superclass.
        if (requestCode == 100 && resultCode == 200){
            showConnectionScreen();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showContentSelectionScreen() {
        if (isAdded())
            startActivityForResult(ContentSelectionActivity.getStartIntent(getContext(), mProfile), 1);
    }

    @Override
    public void close() {
        // Finishes the whole hosting activity, not just this fragment.
        if (isAdded())
            getActivity().finish();
    }

    /**
     * Like the other view methods, this one does nothing unless the fragment is added. mDialog is overwritten by
     * each new dialog, so only the most recent one is dismissed in onDestroy.
     */
    @Override
    public void showNoInternetError() {
        if (!isAdded())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_no_network_title);
        builder.setMessage(R.string.dialog_no_network_message);
        builder.setPositiveButton(
                getString(R.string.dialog_default_button_positive),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener reaches the dialog through mDialog, which builder.show()
                        // has assigned before any click can arrive.
                        mDialog.dismiss();
                    }
                });
        mDialog = builder.show();
    }

    /**
     * Same dialog flow as showNoInternetError, with the wifi title and message.
     */
    @Override
    public void showNoWifiError() {
        if (!isAdded())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_no_wifi_title);
        builder.setMessage(R.string.dialog_no_wifi_message);
        builder.setPositiveButton(
                getString(R.string.dialog_default_button_positive),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mDialog.dismiss();
                    }
                });

        mDialog = builder.show();
    }

    @Override
    public void showUpgradeScreen() {
        // Passes this fragment, the profile-selection conversion source and the profile to the
        // upgrade screen launcher.
        if (isAdded())
            UpgradeScreenInvoker.showUpgradeScreen(ProfileFragment.this, ConversionSource.PROFILE_SELECTION, mProfile);
    }

    @Override
    public void showConnectionScreen() {
        if (isAdded()) {
            // Starts the connection screen for this profile, then finishes the hosting activity
            // through close().
            Intent intent = ConnectionActivity.getStartIntent(getContext(), mProfile);
            startActivity(intent);
            close();
        }
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        // Returns the presenter injected in onCreate, typed as the base pager presenter.
        return mPresenter;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile;
    }


}
