/*
 * Drives a navigation-drawer side menu for a presenter without being a fragment itself: it follows
 * the lifecycle of an injected host fragment instead. init builds a subcomponent around that
 * fragment, injects this view and then the presenter, and registers lifecycle callbacks that react
 * only to the host fragment. When the host's activity is created, the toolbar, drawer toggle,
 * header views and menu items are looked up. On resume the view is bound to the presenter and on
 * stop it is unbound; on destroy any open dialog is dismissed and the callbacks are removed.
 * Between bind and unbind the presenter calls the display, hide and show methods to set
 * visibility, click listeners, header content, screens, dialogs and snackbars, and each of those
 * methods first checks that the host fragment is still added.
 */
package de.quavera.dravelio.view.components.sidemenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.login.LoginActivity;
import de.quavera.dravelio.view.settings.SettingsActivity;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import javax.inject.Inject;

public class SideMenuView implements SideMenuComponent.View {

    // --------------------------------------
    // Members
    // --------------------------------------

    @Inject
    Fragment mStub;

    /**
     * Receives every click from the menu, the upgrade button and the dialogs. It is bound on
     * resume and unbound on stop, and init casts it to SideMenuPresenter, so the supplied object
     * must be of that type.
     */
    @Inject
    SideMenuComponent.Presenter mMenuPresenter;

    /**
     * The fragment manager reports events for every fragment it holds, so each override compares
     * by identity with mStub and ignores other fragments. It is registered with recursive set to
     * false, so events from child fragments nested in other fragments are not delivered.
     */
    private androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks mHook =
            new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    super.onFragmentActivityCreated(fm, f, savedInstanceState);
                    if (f == mStub) {
                        onActivityCreated();
                    }
                }

                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    super.onFragmentResumed(fm, f);
                    if (f == mStub) {
                        onResume();
                    }
                }

                @Override
                public void onFragmentStopped(FragmentManager fm, Fragment f) {
                    if (f == mStub) {
                        onStop();
                    }
                    super.onFragmentStopped(fm, f);
                }

                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    // Destroying the host fragment removes these callbacks, so this is the last
                    // event this instance receives from the manager.
                    if (f == mStub) {
                        onDestroy();
                    }
                    super.onFragmentDestroyed(fm, f);
                }
            };

    /**
     * Stays null until onActivityCreated runs, as do the header and menu fields below, so they can
     * only be used after the host's activity has been created.
     */
    private DrawerLayout mDrawer;

    private View mHeaderView;
    private AppCompatImageView mHeaderImage;
    private TextView mSmallTextLabel;
    private TextView mBigTextLabel;

    /**
     * Filled by collectViewReferences; an ID that is absent from the menu leaves its field null.
     */
    private MenuItem mManageAccountView;
    /**
     * Looked up in the drawer header in landscape and in the navigation view otherwise.
     */
    private AppCompatButton mUpgradeButton;
    private MenuItem mLoginLogoutView;
    private MenuItem mRecoverView;
    private MenuItem mCrossPlatformView;
    private MenuItem mFeedbackView;
    private MenuItem mSettingsView;
    private MenuItem mHelpView;
    private MenuItem mShareView;

    /**
     * Holds at most one message dialog. Each dialog method dismisses the previous one before
     * storing the new one, and onDestroy dismisses whichever is left.
     */
    private AlertDialog mMessageDialog;

    // --------------------------------------
    // Initialisation
    // --------------------------------------

    @Override
    public SideMenuComponent.Presenter init(Fragment f) {
        // The cast requires the application object to be a CgApp, and f must already be attached,
        // because getContext is used to reach it.
        CgApp app = (CgApp) f.getContext().getApplicationContext();

        SideMenuComponent.SubComponent component = app.getAppComponent()
                .newSideMenuSubComponent(new SideMenuComponent.Module(f));
        // The order matters: injecting this view first sets mMenuPresenter, which the next line
        // casts and injects.
        component.inject(this);
        component.inject((SideMenuPresenter)mMenuPresenter);

        // Must come after injection, because hooking reads mStub, which is only set by the call
        // above.
        hookLifecycleCallbacks();

        // The presenter is returned unbound; the view binds itself later, when the host fragment
        // resumes.
        return mMenuPresenter;
    }

    private void hookLifecycleCallbacks() {
        // getFragmentManager is the manager that holds the host fragment, so the events for it
        // arrive here.
        mStub.getFragmentManager()
             .registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void unHookLifecycleCallbacks() {
        mStub.getFragmentManager()
            .unregisterFragmentLifecycleCallbacks(mHook);
    }

    /**
     * Runs once the host activity exists, so findViewById can reach the toolbar, drawer and
     * navigation view in the activity's layout.
     */
    private void onActivityCreated(){
        // Set Toolbar
        Toolbar toolbar = (Toolbar) mStub.getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity)mStub.getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity)mStub.getActivity()).getSupportActionBar();
        // getSupportActionBar can return null, so the display options are applied only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
        }

        // SideMenuView init
        mDrawer = (DrawerLayout) mStub.getActivity().findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) mStub.getActivity().findViewById(R.id.navigation_view);

        // Setup drawer view
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                mStub.getActivity(), mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        // The toggle listens to the drawer so its icon follows the drawer's movement. syncState
        // then matches the icon to the drawer's current open or closed state, which matters when
        // the activity is recreated with the drawer already open.
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Done last, after the navigation view is found; the presenter can only reach these fields
        // once it is bound on resume, which comes after activity creation.
        collectViewReferences(navigationView);
    }

    private void collectViewReferences(NavigationView view) {
        // Get header view references
        mHeaderView = view.getHeaderView(0);
        // Each header lookup uses getHeaderView(0), so the navigation view must have at least one
        // header.
        mHeaderImage = (AppCompatImageView) view.getHeaderView(0).findViewById(R.id.profile_picture);
        mSmallTextLabel = (TextView) view.getHeaderView(0).findViewById(R.id.nav_header_plan_text);
        mBigTextLabel = (TextView) view.getHeaderView(0).findViewById(R.id.nav_header_username_text);

        // Find menu items by ID
        for (int i = 0; i < view.getMenu().size(); i++) {
            // Only top-level items are visited; getItem does not return items nested inside a
            // submenu.
            MenuItem item = view.getMenu().getItem(i);
            int id = item.getItemId();
            switch (id) {
                case R.id.nav_change_account:
                    mLoginLogoutView = item;
                    break;
                case R.id.nav_manage_account:
                    mManageAccountView = item;
                    break;
                case R.id.nav_recover_account:
                    mRecoverView = item;
                    break;
                case R.id.nav_cross_platform:
                    mCrossPlatformView = item;
                    break;
                case R.id.nav_feedback:
                    mFeedbackView = item;
                    break;
                case R.id.nav_help:
                    mHelpView = item;
                    break;
                case R.id.nav_settings:
                    mSettingsView = item;
                    break;
                case R.id.nav_share_it:
                    mShareView = item;
                    break;
                // Items with other IDs are not kept, so no method can show, hide or attach a
                // listener to them.
                default:
                    break;
            }
        }

        // The lookup root depends on orientation because the button sits in the header in
        // landscape; searching the wrong root would leave mUpgradeButton null.
        if (mStub.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mUpgradeButton = (AppCompatButton) mHeaderView.findViewById(R.id.navdrawer_button_upgrade);
        }
        else {
            mUpgradeButton = (AppCompatButton) view.findViewById(R.id.navdrawer_button_upgrade);
        }
    }

    @Override
    public void onResume() {
        // Called through the lifecycle hook each time the host fragment resumes; from here until
        // onStop the presenter holds this view.
        mMenuPresenter.bindView(this);
    }

    @Override
    public void onStop() {
        // Paired with onResume, so the presenter holds no reference to this view while the
        // fragment is stopped.
        mMenuPresenter.unbindView();
    }

    /**
     * Dismisses the stored dialog so it does not outlive the fragment, then removes the callbacks
     * so no later events reach this instance.
     */
    private void onDestroy() {

        if (mMessageDialog != null) {
            mMessageDialog.dismiss();
        }

        unHookLifecycleCallbacks();
    }

    // --------------------------------------
    // Menu features
    // --------------------------------------

    private MenuItem.OnMenuItemClickListener manageAccountListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onManageAccountClicked();
            // Returning true marks the click as handled, so the menu does not pass it on to the
            // navigation view's own item-selection handling. The other menu listeners do the same.
            return true;
        }
    };

    @Override
    public void displayAccountManagementAction() {
        // Each display and hide pair sets visibility and the listener together, so a hidden item
        // never keeps an active click handler. When the host fragment is detached, the call does
        // nothing.
        if (mStub.isAdded()) {
            mManageAccountView.setVisible(true);
            mManageAccountView.setOnMenuItemClickListener(manageAccountListener);
        }
    }

    @Override
    public void hideAccountManagementAction() {
        if (mStub.isAdded()) {
            mManageAccountView.setVisible(false);
            mManageAccountView.setOnMenuItemClickListener(null);
        }
    }

    private View.OnClickListener upgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mMenuPresenter.onUpgradeClicked();
        }
    };

    @Override
    public void displayUpgradeAction() {
        if (mStub.isAdded()) {
            mUpgradeButton.setVisibility(View.VISIBLE);
            mUpgradeButton.setOnClickListener(upgradeListener);
        }
    }

    @Override
    public void hideUpgradeAction() {
        if (mStub.isAdded()) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mUpgradeButton.setVisibility(View.INVISIBLE);
            mUpgradeButton.setOnClickListener(null);
        }
    }

    private MenuItem.OnMenuItemClickListener loginListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onLoginClicked();
            return true;
        }
    };

    @Override
    public void displayLoginAction() {
        // One menu item serves login, change-account and logout. Each display method replaces its
        // title and listener, so whichever of the three ran last decides what a click does.
        if (mStub.isAdded()) {
            mLoginLogoutView.setVisible(true);
            mLoginLogoutView.setTitle(R.string.side_menu_login);
            mLoginLogoutView.setOnMenuItemClickListener(loginListener);
        }
    }

    private MenuItem.OnMenuItemClickListener changeAccountListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onChangeAccountClicked();
            return true;
        }
    };

    @Override
    public void displayChangeAccountAction() {
        if (mStub.isAdded()) {
            mLoginLogoutView.setVisible(true);
            mLoginLogoutView.setTitle(R.string.side_menu_change_account);
            mLoginLogoutView.setOnMenuItemClickListener(changeAccountListener);
        }
    }

    private MenuItem.OnMenuItemClickListener logoutListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onLogoutClicked();
            return true;
        }
    };

    @Override
    public void displayLogoutAction() {
        if (mStub.isAdded()) {
            mLoginLogoutView.setVisible(true);
            mLoginLogoutView.setTitle(R.string.side_menu_logout);
            mLoginLogoutView.setOnMenuItemClickListener(logoutListener);
        }
    }

    @Override
    public void hideLoginLogoutAction() {
        if (mStub.isAdded()) {
            mLoginLogoutView.setVisible(false);
            mLoginLogoutView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displayUser(String displayName, String username) {
        // Sets every header property that displayAutoCreatedUser also sets: label text, color,
        // line limit, image tint and background. Because both methods set the same properties,
        // each fully overrides the other whichever order the presenter calls them in.
        if (mStub.isAdded()) {
            mBigTextLabel.setText(displayName);
            mBigTextLabel.setTextColor(ContextCompat.getColor(mStub.getContext(), R.color.text_primary_light));
            mBigTextLabel.setMaxLines(1);
            mSmallTextLabel.setText(username);
            mHeaderImage.setColorFilter(ContextCompat.getColor(mStub.getContext(), R.color.colorAccent));
            mHeaderImage.setBackground(ContextCompat.getDrawable(mStub.getContext(), R.drawable.round_shape));
        }
    }

    @Override
    public void displayAutoCreatedUser(String autoCreatedUser) {
        // Mirrors displayUser property by property, allowing the name up to two lines with
        // secondary color, clearing the small label, and using the highlighted background.
        if (mStub.isAdded()) {
            mBigTextLabel.setText(autoCreatedUser);
            mBigTextLabel.setTextColor(ContextCompat.getColor(mStub.getContext(), R.color.text_secondary_light));
            mBigTextLabel.setMaxLines(2);
            mSmallTextLabel.setText("");
            mHeaderImage.setColorFilter(ContextCompat.getColor(mStub.getContext(), R.color.black));
            mHeaderImage.setBackground(ContextCompat.getDrawable(mStub.getContext(), R.drawable.round_shape_highlight));
        }
    }

    private MenuItem.OnMenuItemClickListener recoverListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onRecoverClicked();
            return true;
        }
    };

    @Override
    public void displayRecoverAction() {
        if (mStub.isAdded()) {
            mRecoverView.setVisible(true);
            mRecoverView.setOnMenuItemClickListener(recoverListener);
        }
    }

    @Override
    public void hideRecoverAction() {
        if (mStub.isAdded()) {
            mRecoverView.setVisible(false);
            mRecoverView.setOnMenuItemClickListener(null);
        }
    }

    private MenuItem.OnMenuItemClickListener crossPlatformListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onCrossPlatformClicked();
            return true;
        }
    };

    @Override
    public void displayCrossPlatformAction() {
        if (mStub.isAdded()) {
            mCrossPlatformView.setVisible(true);
            mCrossPlatformView.setOnMenuItemClickListener(crossPlatformListener);
        }
    }

    @Override
    public void hideCrossPlatformAction() {
        if (mStub.isAdded()) {
            mCrossPlatformView.setVisible(false);
            mCrossPlatformView.setOnMenuItemClickListener(null);
        }
    }

    private MenuItem.OnMenuItemClickListener feedbackListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onFeedbackClicked();
            return true;
        }
    };

    @Override
    public void displayFeedbackAction() {
        if (mStub.isAdded()) {
            mFeedbackView.setVisible(true);
            mFeedbackView.setOnMenuItemClickListener(feedbackListener);
        }
    }

    @Override
    public void hideFeedbackAction() {
        if (mStub.isAdded()) {
            mFeedbackView.setVisible(false);
            mFeedbackView.setOnMenuItemClickListener(null);
        }
    }

    private MenuItem.OnMenuItemClickListener settingsListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onSettingsClicked();
            return true;
        }
    };

    @Override
    public void displaySettingsAction() {
        if (mStub.isAdded()) {
            mSettingsView.setVisible(true);
            mSettingsView.setOnMenuItemClickListener(settingsListener);
        }
    }

    @Override
    public void hideSettingsAction() {
        if (mStub.isAdded()) {
            mSettingsView.setVisible(false);
            mSettingsView.setOnMenuItemClickListener(null);
        }
    }

    private MenuItem.OnMenuItemClickListener helpListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onHelpClicked();
            return true;
        }
    };

    @Override
    public void displayHelpAction() {
        if (mStub.isAdded()) {
            mHelpView.setVisible(true);
            mHelpView.setOnMenuItemClickListener(helpListener);
        }
    }

    @Override
    public void hideHelpAction() {
        if (mStub.isAdded()) {
            mHelpView.setVisible(false);
            mHelpView.setOnMenuItemClickListener(null);
        }
    }

    private MenuItem.OnMenuItemClickListener shareListener
            = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onShareClicked();
            return true;
        }
    };

    @Override
    public void hideShareAction() {
        if (mStub.isAdded()) {
            mShareView.setVisible(false);
            mShareView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void hideMenu() {
        if (mStub.isAdded()) {
            // Closes the drawer attached to the start edge, which follows the layout direction.
            mDrawer.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void showSettingsScreen() {
        if (mStub.isAdded()) {
            Context context = mStub.getContext();
            Intent intent = SettingsActivity.getStartIntent(context);
            // Launched through the host fragment with request code 1, the same code used for the
            // login and browser launches, so each result arrives in that fragment's
            // onActivityResult with that code.
            mStub.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void showSharingActions() {
        if (mStub.isAdded()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mStub.getResources().getText(R.string.share_it_subject));
            // Subject and body come from string resources, and the body has a fixed link appended
            // after a single space.
            sendIntent.putExtra(Intent.EXTRA_TEXT, mStub.getResources().getText(R.string.share_it_string).toString()
                    .concat(" ").concat("https://shop.example/order"));

            // resolveActivity returns null when no installed app handles ACTION_SEND with
            // text/plain. In that case a snackbar reports the error instead of opening the
            // chooser.
            if (sendIntent.resolveActivity(mStub.getContext().getPackageManager()) != null) {
                mStub.startActivity(Intent.createChooser(sendIntent, mStub.getResources().getText(R.string.share_it_using)));
            }
            else {
                // getView is null when the fragment has no view, and Snackbar needs a view to
                // attach to.
                if (mStub.getView() != null) {
                    Snackbar.make(mStub.getView(), mStub.getResources().getText(R.string.share_it_error),
                            Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void showUpgradeScreen() {
        if (mStub.isAdded()) {
            // Opens the upgrade screen through the host fragment and records the side-menu upgrade
            // button as the conversion source.
            UpgradeScreenInvoker.showUpgradeScreen(mStub, ConversionSource.SIDE_MENU_UPGRADE_BUTTON, null);
        }
    }

    @Override
    public void showLoginScreen() {
        if (mStub.isAdded()) {
            Context context = mStub.getContext();
            Intent intent = LoginActivity.getStartIntent(context);
            mStub.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void showBrowser(@NonNull String url) {
        if (mStub.isAdded()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mStub.startActivityForResult(intent, 1);
        }
    }

    // --------------------------------------
    // Messages
    // --------------------------------------

    @Override
    public void showCouldNotOpenExternalLinkError() {
        // Returns early when the fragment is detached or has no view; the message itself goes to
        // the activity's snackbar_container.
        if (!mStub.isAdded() || mStub.getView() == null) return;

        showSnackbarOnDrawer(mStub.getString(R.string.error_message_cannot_open_link));
    }

    @Override
    public void showCannotLogoutWhileConnected() {
        if (!mStub.isAdded() || mStub.getView() == null) return;

        showSnackbarOnDrawer(mStub.getString(R.string.error_message_cannot_logout_while_connected));
    }

    @Override
    public void showCrossPlatformRequirements() {
        if (mStub.isAdded()) {
            // Replaces any open message dialog so that only one is on screen; the field then
            // tracks the new dialog for onDestroy.
            if (mMessageDialog != null) {
                mMessageDialog.dismiss();
            }
            mMessageDialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(R.string.side_menu_cross_platform)
                    .setMessage(R.string.cross_platform_message)
                    .setPositiveButton(R.string.side_menu_open_account, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button starts the same action as the manage-account
                            // menu item.
                            mMenuPresenter.onManageAccountClicked();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showMaximumDevicesReachedMessage() {
        if (mStub.isAdded()) {
            if (mMessageDialog != null) {
                mMessageDialog.dismiss();
            }
            // Not cancelable, so the dialog closes only through reset or continue. Reset asks the
            // presenter to reset the devices, and continue asks it to update.
            mMessageDialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(R.string.dialog_title_login_max_devices)
                    .setMessage(R.string.dialog_message_login_reset_required)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_default_button_reset_active_devices,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mMenuPresenter.onResetDevicesClicked();
                        }
                    })
                    .setNeutralButton(R.string.call_to_action_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mMenuPresenter.update();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showCouldNotRecoverMessage() {
        if (mStub.isAdded()) {
            if (mMessageDialog != null) {
                mMessageDialog.dismiss();
            }
            // Not cancelable and has a single button, so every way of closing it goes through the
            // presenter's update.
            mMessageDialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(R.string.side_menu_recover_account)
                    .setMessage(R.string.recover_no_purchase_available)
                    .setCancelable(false)
                    .setNeutralButton(R.string.call_to_action_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mMenuPresenter.update();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showNoNetworkMessage() {
        // Uses the same guard as the other snackbar messages, written as a positive condition.
        if (mStub.isAdded() && mStub.getView() != null) {
            showSnackbarOnDrawer(mStub.getString(R.string.not_connected_to_internet));
        }
    }

    // --------------------------------------
    // Utilities
    // --------------------------------------

    private void showSnackbarOnFragment(String text) {
        // Places the snackbar at the top, pushed down by the theme's action-bar height so it sits
        // below the toolbar. If the attribute does not resolve, the top margin stays 0.
        Snackbar snackbar = Snackbar.make(mStub.getActivity().findViewById(R.id.snackbar_container),
                text, Snackbar.LENGTH_SHORT);
        // Set snackbar to top of screen
        View sbView = snackbar.getView();
        // The cast holds only when Snackbar.make chose a CoordinatorLayout as the parent; a
        // FrameLayout parent would give FrameLayout params and a ClassCastException.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        lp.gravity = Gravity.TOP;
        int marginTop = 0;
        TypedValue tv = new TypedValue();
        if (mStub.getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            // Converts the dimension to pixels using the display density; for example, 56dp at
            // density 2.0 gives 112 px.
            marginTop = TypedValue.complexToDimensionPixelSize(tv.data, mStub.getResources().getDisplayMetrics());
        }
        lp.setMargins(0, marginTop, 0, 0);
        sbView.setLayoutParams(lp);
        snackbar.show();
    }

    /**
     * Uses the same top gravity without the action-bar margin, so the snackbar sits at the very
     * top of its container.
     */
    private void showSnackbarOnDrawer(String text) {
        Snackbar snackbar = Snackbar.make(mStub.getActivity().findViewById(R.id.snackbar_container),
                text, Snackbar.LENGTH_SHORT);
        // Set snackbar to top of screen
        View sbView = snackbar.getView();
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        lp.gravity = Gravity.TOP;
        sbView.setLayoutParams(lp);
        snackbar.show();
    }

}
