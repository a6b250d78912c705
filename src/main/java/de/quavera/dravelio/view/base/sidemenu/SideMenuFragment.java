/*
 * Drives the navigation drawer: the fragment owns the drawer's views and a SideMenuPresenter
 * decides what they show. onCreate builds the presenter from app-wide controllers, a tracker and a
 * string provider; onActivityCreated installs the toolbar and drawer toggle and caches the header
 * views, menu items and upgrade button; onResume binds the presenter and onStop unbinds it. The
 * presenter calls the display and hide methods, which set visibility and attach or detach click
 * listeners, and those listeners forward taps back to the presenter, which can answer by opening
 * screens, a browser or a share chooser, or by showing a snackbar.
 */
package de.quavera.dravelio.view.base.sidemenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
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
import de.quavera.dravelio.control.ConnectionController;
import de.quavera.dravelio.control.LinkFetcher;
import de.quavera.dravelio.control.PurchaseController;
import de.quavera.dravelio.control.tracking.CgMixpanelTrackingEvent;
import de.quavera.dravelio.control.tracking.SideMenuTracker;
import de.quavera.dravelio.data.TrackerSideMenuRepository;
import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.dravelio.view.base.progress.ProcessingFragment;
import de.quavera.dravelio.view.login.LoginActivity;
import de.quavera.dravelio.view.settings.SettingsActivity;
import de.quavera.dravelio.view.upgrade.UpgradeActivity;

/**
 * Renders the navigation drawer menu
 */
public abstract class SideMenuFragment extends ProcessingFragment implements SideMenuScreen.View {
    /**
     * Set in onActivityCreated and closed by hideMenu.
     */
    private DrawerLayout mDrawer;
    private MenuItem mManageAccountView;
    /**
     * One menu item shared by the login, change-account and logout actions; each display call
     * rewrites its title and listener.
     */
    private MenuItem mLoginLogoutView;
    private MenuItem mRecoverView;
    private MenuItem mFeedbackView;
    private MenuItem mSettingsView;
    private MenuItem mHelpView;
    private MenuItem mShareView;
    /**
     * Looked up anywhere inside the navigation view rather than among its menu items.
     */
    private AppCompatButton mUpgradeButton;

    /**
     * The big label shows the user name or the auto-created plan name; the small one shows the
     * plan name or nothing.
     */
    private TextView mSmallTextLabel;
    private TextView mBigTextLabel;
    private AppCompatImageView mHeaderImage;

    /**
     * Created in onCreate and called by every click listener below.
     */
    protected SideMenuScreen.Presenter mMenuPresenter;

    /**
     * Each menu listener forwards one tap to the presenter and returns true, which marks the click
     * as handled.
     */
    private MenuItem.OnMenuItemClickListener manageAccountListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onManageAccountClicked();
            return true;
        }
    };
    private View.OnClickListener upgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mMenuPresenter.onUpgradeClicked();
        }
    };
    private MenuItem.OnMenuItemClickListener loginListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onLoginClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener changeAccountListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onChangeAccountClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener logoutListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onLogoutClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener recoverListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onRecoverClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener feedbackListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onFeedbackClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener settingsListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onSettingsClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener helpListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onHelpClicked();
            return true;
        }
    };
    private MenuItem.OnMenuItemClickListener shareListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mMenuPresenter.onShareClicked();
            return true;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the presenter get progress texts without holding a Context; getString resolves
        // against this fragment, so it only works while the fragment is attached.
        SideMenuPresenter.MenuResourceProvider provider = new SideMenuPresenter.MenuResourceProvider() {
            @Override
            public String getLoggingOutString() {
                return getString(R.string.base_logging_out);
            }

            @Override
            public String getRecoveringString() {
                return getString(R.string.recovering);
            }
        };
        // Controllers are shared instances taken from CgApp, while the tracker and InternetHelper
        // are built here with this fragment's Context.
        LinkFetcher fetcher = CgApp.getSharedInstance().getLinkFetcher();
        PurchaseController purchaseController = CgApp.getSharedInstance().getPurchaseController();
        ConnectionController connectionController = CgApp.getSharedInstance().getConnectionController();
        TrackerSideMenuRepository tracker = new SideMenuTracker(getContext());
        mMenuPresenter = new SideMenuPresenter(fetcher, provider,
                new InternetHelper(getContext()), purchaseController, connectionController, tracker);
    }

    /**
     * Runs once the activity's layout exists, so the toolbar, drawer and navigation view can be
     * looked up there; the activity must be an AppCompatActivity holding these ids or the casts
     * and lookups fail.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replace ActionBar and preload views from inflater
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The title is hidden and the home button shown, giving the drawer toggle a place for its
        // icon.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
        }

        mDrawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle lets it follow drawer slides; syncState then matches its icon to
        // the drawer's current open or closed state.
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        // Must finish before onResume binds the presenter, because every display and hide method
        // dereferences these cached views.
        collectViewReferences(nav);
    }

    /**
     * Caches the header views and menu items once, so presenter calls don't search the view tree
     * each time; each id matched below must exist in the menu, or its field stays null.
     */
    private void collectViewReferences(NavigationView nav) {
        // Preload from layout file
        mHeaderImage = (AppCompatImageView) nav.getHeaderView(0).findViewById(R.id.profile_picture);
        mSmallTextLabel = (TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_plan_text);
        mBigTextLabel = (TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_username_text);

        // collect menu items by ID
        for (int i=0; i < nav.getMenu().size(); ++i) {
            MenuItem item = nav.getMenu().getItem(i);
            int id = item.getItemId();
            if (item.getItemId() == R.id.nav_change_account) {
                mLoginLogoutView = item;
            } else if (item.getItemId() == R.id.nav_manage_account) {
                mManageAccountView = item;
            } else if (item.getItemId() == R.id.nav_recover_account) {
                mRecoverView = item;
            } else if (item.getItemId() == R.id.nav_feedback) {
                mFeedbackView = item;
            } else if (id == R.id.nav_help) {
                mHelpView = item;
            } else if (id == R.id.nav_settings) {
                mSettingsView = item;
            } else if (id == R.id.nav_share_it) {
                mShareView = item;
            }
        }

        mUpgradeButton = (AppCompatButton) nav.findViewById(R.id.navdrawer_button_upgrade);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unbindView in onStop; the presenter is bound from each resume until the next
        // stop.
        mMenuPresenter.bindView(this);
    }

    @Override
    public void onStop() {
        // Unbinds before super.onStop, the reverse of onResume's order.
        mMenuPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void displayAccountManagementAction() {
        // Every display and hide method checks isAdded, so calls arriving while the fragment is
        // detached change nothing.
        if (isAdded()) {
            mManageAccountView.setVisible(true);
            mManageAccountView.setOnMenuItemClickListener(manageAccountListener);
        }
    }

    @Override
    public void hideAccountManagementAction() {
        if (isAdded()) {
            mManageAccountView.setVisible(false);
            // Clearing the listener as well as hiding leaves a hidden item no handler through
            // which to reach the presenter.
            mManageAccountView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displayUpgradeAction() {
        if (isAdded()) {
            mUpgradeButton.setVisibility(View.VISIBLE);
            mUpgradeButton.setOnClickListener(upgradeListener);
        }
    }

    @Override
    public void hideUpgradeAction() {
        if (isAdded()) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the surrounding
            // views do not shift.
            mUpgradeButton.setVisibility(View.INVISIBLE);
            mUpgradeButton.setOnClickListener(null);
        }
    }

    /**
     * Example: after displayLoginAction and then displayLogoutAction, the shared item reads
     * side_menu_logout and a tap calls onLogoutClicked; the last display call wins.
     */
    @Override
    public void displayLoginAction() {
        if (isAdded()) {
            mLoginLogoutView.setVisible(true);
            mLoginLogoutView.setTitle(R.string.side_menu_login);
            mLoginLogoutView.setOnMenuItemClickListener(loginListener);
        }
    }

    @Override
    public void displayChangeAccountAction() {
        if (isAdded()) {
            mLoginLogoutView.setVisible(true);
            mLoginLogoutView.setTitle(R.string.side_menu_change_account);
            mLoginLogoutView.setOnMenuItemClickListener(changeAccountListener);
        }
    }

    @Override
    public void displayLogoutAction() {
        if (isAdded()) {
            mLoginLogoutView.setVisible(true);
            mLoginLogoutView.setTitle(R.string.side_menu_logout);
            mLoginLogoutView.setOnMenuItemClickListener(logoutListener);
        }
    }

    @Override
    public void hideLoginLogoutAction() {
        if (isAdded()) {
            mLoginLogoutView.setVisible(false);
            mLoginLogoutView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displayUser(String username, String planName) {
        if (isAdded()) {
            mBigTextLabel.setText(username);
            // Signed-in styling: primary text colour, one line for the name, and an accent-tinted
            // picture on the round shape. displayAutoCreatedUser sets the contrasting values, so
            // each method must set every property the other changes.
            mBigTextLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_light));
            mBigTextLabel.setMaxLines(1);
            mSmallTextLabel.setText(planName);

            mHeaderImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
            mHeaderImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape));
        }
    }

    @Override
    public void displayAutoCreatedUser(String autoCreatedPlanName) {
        if (isAdded()) {
            mBigTextLabel.setText(autoCreatedPlanName);
            mBigTextLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary_light));
            // Two lines because the plan name takes the big label's place; the small label is
            // emptied so no earlier plan name remains.
            mBigTextLabel.setMaxLines(2);
            mSmallTextLabel.setText("");

            mHeaderImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            mHeaderImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_highlight));
        }
    }

    @Override
    public void displayRecoverAction() {
        if (isAdded()) {
            mRecoverView.setVisible(true);
            mRecoverView.setOnMenuItemClickListener(recoverListener);
        }
    }

    @Override
    public void hideRecoverAction() {
        if (isAdded()) {
            mRecoverView.setVisible(false);
            mRecoverView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displayFeedbackAction() {
        if (isAdded()) {
            mFeedbackView.setVisible(true);
            mFeedbackView.setOnMenuItemClickListener(feedbackListener);
        }
    }

    @Override
    public void hideFeedbackAction() {
        if (isAdded()) {
            mFeedbackView.setVisible(false);
            mFeedbackView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displaySettingsAction() {
        if (isAdded()) {
            mSettingsView.setVisible(true);
            mSettingsView.setOnMenuItemClickListener(settingsListener);
        }
    }

    @Override
    public void hideSettingsAction() {
        if (isAdded()) {
            mSettingsView.setVisible(false);
            mSettingsView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displayHelpAction() {
        if (isAdded()) {
            mHelpView.setVisible(true);
            mHelpView.setOnMenuItemClickListener(helpListener);
        }
    }

    @Override
    public void hideHelpAction() {
        if (isAdded()) {
            mHelpView.setVisible(false);
            mHelpView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void displayShareAction() {
        if (isAdded()) {
            mShareView.setVisible(true);
            mShareView.setOnMenuItemClickListener(shareListener);
        }
    }

    @Override
    public void hideShareAction() {
        if (isAdded()) {
            mShareView.setVisible(false);
            mShareView.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void hideMenu() {
        if (isAdded()) {
            // Closes the drawer on the start side, which follows layout direction, the left edge
            // in left-to-right layouts.
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void showSettingsScreen() {
        if (isAdded()) {
            Intent settings = SettingsActivity.getStartIntent(getContext());
            // Settings, upgrade, login and browser launches all pass request code 1.
            startActivityForResult(settings, 1);
        }
    }

    @Override
    public void showSharingActions() {
        if (isAdded()) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.share_it_subject));
            // The text is the share message, a space, then the link, joined from three string
            // resources.
            String shareItText = getResources().getText(R.string.share_it_string) + " "
                    + getResources().getText(R.string.share_it_link);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareItText);

            // resolveActivity returns null when no installed app accepts a text/plain ACTION_SEND;
            // the snackbar then reports it, but only if the fragment has a view to anchor to.
            if (shareIntent.resolveActivity(getContext().getPackageManager()) != null) {
                // createChooser shows a picker titled share_it_using instead of going straight to
                // a default app.
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_it_using)));
            } else {
                if (getView() != null) {
                    Snackbar.make(getView(), getResources().getText(R.string.share_it_error), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void showUpgradeScreen() {
        if (isAdded()) {
            // Bundles the image, title and description with the side-menu upgrade button as the
            // conversion point for UpgradeActivity; the last argument is null.
            ConversionInformation conversionInformation = new ConversionInformation(R.drawable.upgrade_ghostie,
                    getString(R.string.upgrade_screen_title), getString(R.string.upgrade_screen_description),
                    CgMixpanelTrackingEvent.ConversionPoint.UpgradeButtonSideMenu, null);
            Intent upgrade = UpgradeActivity.getStartIntent(getContext(), conversionInformation);
            startActivityForResult(upgrade, 1);
        }
    }

    @Override
    public void showLoginScreen() {
        if (isAdded()) {
            Intent login = LoginActivity.getStartIntent(getContext());
            startActivityForResult(login, 1);
        }
    }

    @Override
    public void showBrowser(@NonNull String link) {
        if (isAdded()) {
            // The link is parsed as given and opened by whatever app handles ACTION_VIEW for it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivityForResult(browserIntent, 1);
        }
    }

    @Override
    public void showCouldNotOpenExternalLinkError() {
        // Needs a view as well as attachment before showing the snackbar; the three error methods
        // differ only in their message.
        if (isAdded() && getView() != null) {
            showSnackbarOnDrawer(getString(R.string.error_message_cannot_open_link_without_network));
        }
    }

    @Override
    public void showCannotLogoutWhileConnected() {
        if (isAdded() && getView() != null) {
            showSnackbarOnDrawer(getString(R.string.error_message_cannot_logout_while_connected));
        }
    }

    @Override
    public void showNoNetworkMessage() {
        if (isAdded() && getView() != null) {
            showSnackbarOnDrawer(getString(R.string.not_connected_to_internet));
        }
    }

    /**
     * Shows the snackbar at the top of the snackbar container, below the action bar
     */
    private void showSnackbarOnFragment(String text) {
        Snackbar snack = Snackbar.make(getActivity().findViewById(R.id.snackbar_container), text, Snackbar.LENGTH_SHORT);
        View snackView = snack.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackView.getLayoutParams();
        params.gravity = Gravity.TOP;

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        params.setMargins(0, actionBarHeight, 0, 0);
        snackView.setLayoutParams(params);

        snack.show();
    }

    /**
     * Shows the snackbar at the top of the snackbar container
     */
    private void showSnackbarOnDrawer(String text) {
        // getActivity must be non-null here, which the callers' isAdded checks ensure.
        Snackbar snack = Snackbar.make(getActivity().findViewById(R.id.snackbar_container), text, Snackbar.LENGTH_SHORT);
        View snackView = snack.getView();
        // The cast assumes Snackbar.make chose a CoordinatorLayout as parent, which holds when
        // snackbar_container is one; gravity TOP moves the bar from the bottom edge to the top.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackView.setLayoutParams(params);
        snack.show();
    }
}
