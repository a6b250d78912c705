/*
 * Hosts the VPN connection screen for one profile and acts as the passive view that an injected
 * presenter drives. It takes the profile from its arguments and builds a per-profile injection
 * subcomponent that fills both this fragment and the presenter. It binds to the presenter in
 * onResume and unbinds in onStop, so presenter callbacks may arrive while detached; most view
 * methods therefore check isAdded first. The layout is wired in a fixed order: view lookup, then
 * profile colours and the pager providers, then pager setup. After that the presenter pushes
 * slides, status titles, hints, error dialogs and a no-network snackbar.
 */
package de.quavera.dravelio.view.connection;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import de.f0rke.pageindicator.ColorProvider;
import de.f0rke.pageindicator.IconProvider;
import de.f0rke.pageindicator.PageIndicator;
import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.viewpager.VerticalViewPager;
import de.quavera.dravelio.view.components.CloseListener;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.connection.slides.Slide;
import de.quavera.dravelio.view.home.HomeActivity;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConnectionFragment extends Fragment implements VpnConnection.View {

    /**
     * Argument key under which newInstance stores the serialized profile and onCreate reads it
     * back.
     */
    private static final String EXTRA_CG_PROFILE = "profile";
    /**
     * Saved-state key that carries mLinkContentOpened across recreation, so a link that was
     * already opened is not opened again after rotation.
     */
    private final static String CONNECTION_FRAGMENT_LINK_CONTENT_OPENED = "CONNECTION_FRAGMENT_LINK_CONTENT_OPENED";

    /**
     * Child indexes inside the connected_animator ViewAnimator, so the layout must list the
     * progress bar first and the profile image second.
     */
    private static final int POSITION_PROGRESS = 0;
    private static final int POSITION_IMAGE = 1;

    /**
     * Retry choice on the network-error dialog; it shares presenter handling with the snackbar
     * retry action below.
     */
    private DialogInterface.OnClickListener mRetryDlgListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mPresenter.onRetryClicked();
        }
    };

    private View.OnClickListener mRetryBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.onRetryClicked();
        }
    };

    /**
     * Retry on the no-server dialog, which asks the presenter to fetch a less restricted server
     * rather than repeat the same request.
     */
    private DialogInterface.OnClickListener mRetryServerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mPresenter.onRetryFetchServerLessRestrictedClicked();
        }
    };

    private DialogInterface.OnClickListener mGoBackListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mPresenter.onGoBackClicked();
        }
    };

    /**
     * Runs when an error dialog is cancelled, whether by the user or by showDialog replacing it,
     * so the presenter hears of each cancellation.
     */
    private DialogInterface.OnCancelListener mCancelDialogListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mPresenter.onCancelErrorMessage();
        }
    };

    /**
     * Fields filled by component.inject(this) in onCreate; they stay null until then, so nothing
     * may use them before that call.
     */
    @Inject
    InstallationHelper mInstallationHelper;
    @Inject
    ProgressComponent.View mProgressView;
    @Inject
    SideMenuComponent.View mSideMenu;
    @Inject
    VpnConnection.Presenter mPresenter;
    @Inject
    ColorHelper mColorHelper;
    @Inject
    RevokeComponent.View mRevokeView;
    @Inject
    RateMeComponent.View mRateMeView;
    /**
     * Sources for the status titles: the content the user selected and the currently connected
     * hotspot.
     */
    @Inject
    ConnectionTargetRepository<SituationType> mProfileTargetStore;
    @Inject
    HotspotsRepository<SituationType> rmHotspotsRepository;
    @Inject
    ServiceUnreachableComponent.View mUnreachableView;
    @Inject
    AppInternalsRepository mInternalsStore;

    private ViewPager viewPager;
    private ConnectionAdapter mAdapter;
    /**
     * The one error dialog shown at a time; showDialog replaces it and onDestroy dismisses it.
     */
    private AlertDialog mErrorDialog;
    /**
     * Built once and reused, so each later setupPager call attaches the same transformer to the
     * pager.
     */
    private ViewPager.PageTransformer mProxyTransformer;
    private PageIndicator pageIndicator;
    private Snackbar noNetworkSnack;
    /**
     * Set once openLink has launched or tried to launch a link, so each fragment instance,
     * including one restored from saved state, opens at most one link.
     */
    private boolean mLinkContentOpened = false;

    private AppCompatButton connectionButton;
    private TextView connectionStatusTitle;
    private TextView deviantConfigurationHint;
    private TextView deviantFeaturesConfigurationHint;
    private ViewAnimator animator;
    private ProgressBar progressBar;
    private ImageView connectedImage;

    /**
     * Read from the arguments in onCreate; every style, title and injection step depends on it.
     */
    private CgProfile mProfile;

    private ColorProvider colorProvider;
    private IconProvider iconProvider;
    private TitleStringProvider titleProvider;

    /**
     * Stores the profile in the argument bundle so the system can recreate the fragment with it;
     * onCreate depends on this bundle being present.
     */
    public static ConnectionFragment newInstance(CgProfile profile) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CG_PROFILE, profile);
        ConnectionFragment frag = new ConnectionFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails with a null-pointer error if the fragment was made without newInstance, because
        // getArguments is then null.
        mProfile = (CgProfile) getArguments().getSerializable(EXTRA_CG_PROFILE);

        // The subcomponent is scoped to this profile, so the injected presenter and repositories
        // are the ones for this connection.
        VpnConnection.ProfileConnectionSubComponent component
                = ((CgApp) getContext().getApplicationContext()).getAppComponent()
                .newConnectionSubComponent(new VpnConnection.ProfileConnectionModule(mProfile));
        component.inject(this);
        // Must follow inject(this), since mPresenter is only assigned by that first injection; the
        // cast assumes the bound presenter is a ConnectionPresenter.
        component.inject((ConnectionPresenter) mPresenter);

        mSideMenu.init(this);
        mProgressView.init(this);
        // Closing the revoke view sends the user back, while closing the rate-me view only asks
        // the presenter to refresh the screen.
        mRevokeView.init(this).addCloseListener(new CloseListener() {
            @Override
            public void onClosed() {
                mPresenter.onGoBackClicked();
            }
        });
        mRateMeView.init(this).addCloseListener(new CloseListener() {
            @Override
            public void onClosed() {
                mPresenter.update();
            }
        });
        mUnreachableView.init(this);

        // Starts with an empty slide list so the pager has an adapter before the presenter pushes
        // real slides through showSlides.
        mAdapter = new ConnectionAdapter(getChildFragmentManager(), new ArrayList<Slide>(0), mProfile);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: applyProfileStyle styles the views that collectViewReferences
        // looks up, and setupPager passes on the colour and icon providers that applyProfileStyle
        // creates.
        View v = inflater.inflate(R.layout.fragment_connection, container, false);
        collectViewReferences(v);
        applyProfileStyle();
        setupPager();
        return v;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Without this, a recreated fragment would reset the flag and let openLink launch the
            // same link a second time.
            mLinkContentOpened = savedInstanceState.getBoolean(CONNECTION_FRAGMENT_LINK_CONTENT_OPENED, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter only sends updates between this bind and the unbind in onStop.
        mPresenter.bindView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CONNECTION_FRAGMENT_LINK_CONTENT_OPENED, mLinkContentOpened);
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // dismiss rather than cancel, so destroying the screen does not fire mCancelDialogListener
        // and the presenter.
        if (mErrorDialog != null) mErrorDialog.dismiss();
        super.onDestroy();
    }

    private void collectViewReferences(View parent) {

        animator = (ViewAnimator) parent.findViewById(R.id.connected_animator);
        // Picks the children by index, so these casts rely on the layout order that
        // POSITION_PROGRESS and POSITION_IMAGE describe.
        progressBar = (ProgressBar) animator.getChildAt(POSITION_PROGRESS);
        connectedImage = (ImageView) animator.getChildAt(POSITION_IMAGE);

        viewPager = (ViewPager) parent.findViewById(R.id.statistics_pager);
        pageIndicator = (PageIndicator) parent.findViewById(R.id.page_indicator);
        connectionButton = (AppCompatButton) parent.findViewById(R.id.connection_button);
        connectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onConnectionButtonClicked();
            }
        });
        connectionStatusTitle = (TextView) parent.findViewById(R.id.connection_status_title);
        deviantConfigurationHint = (TextView) parent.findViewById(R.id.deviant_configuration_hint);
        deviantFeaturesConfigurationHint = (TextView) parent.findViewById(R.id.deviant_features_configuration_hint);
    }

    /**
     * Colours every view from the profile's base and clear colour resources and builds the
     * providers that setupPager hands to the page indicator, so it must run after
     * collectViewReferences and before setupPager.
     */
    public void applyProfileStyle() {

        int primaryColor = ContextCompat.getColor(getContext(), mProfile.getBaseColorRes());
        ColorStateList primaryColorList = ContextCompat.getColorStateList(getContext(), mProfile.getBaseColorRes());
        int windowBackgroundColor = ContextCompat.getColor(getContext(), mProfile.getClearColorRes());

        // The helper picks text colours that are readable on the given background, one for the
        // button and one for text drawn on the window background.
        int primaryTextColor = mColorHelper.getSuitableTextColor(primaryColor);
        int bgndPrimaryTextColor = mColorHelper.getSuitableTextColor(windowBackgroundColor);
        int bgndSecondaryTextColor = mColorHelper.getSuitableSecondaryTextColor(windowBackgroundColor);


        // ColorStateList takes the first state set that matches, so an enabled button uses the
        // profile colour and a disabled one (state -enabled) uses medium gray; the text colours
        // below follow the same two states.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        int[] colors = new int[]{
                primaryColor,
                ContextCompat.getColor(getContext(), R.color.gray_medium),
        };
        ColorStateList colorList = new ColorStateList(states, colors);

        int[] textColors = new int[]{
                primaryTextColor,
                ContextCompat.getColor(getContext(), R.color.text_secondary_light),
        };
        ColorStateList textColorList = new ColorStateList(states, textColors);


        // The tint-list setter needs API 21; older devices get a multiply colour filter on the
        // indeterminate drawable instead, and are skipped if it has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressBar.setIndeterminateTintList(primaryColorList);
        else if (progressBar.getIndeterminateDrawable() != null)
            progressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);

        connectedImage.setImageResource(mProfile.getIconRes());
        connectionButton.setTextColor(textColorList);
        connectionButton.setSupportBackgroundTintList(colorList);
        connectionStatusTitle.setTextColor(bgndPrimaryTextColor);
        connectionStatusTitle.setBackgroundColor(windowBackgroundColor);
        deviantConfigurationHint.setTextColor(bgndSecondaryTextColor);
        deviantConfigurationHint.setBackgroundColor(windowBackgroundColor);
        deviantFeaturesConfigurationHint.setTextColor(bgndSecondaryTextColor);
        deviantFeaturesConfigurationHint.setBackgroundColor(windowBackgroundColor);

        // Each indicator position uses the same light gray as its active colour and the window
        // background as its inactive colour, whatever its index.
        colorProvider = new ColorProvider() {
            @Override
            public int getActiveColor(int position) {
                return ContextCompat.getColor(getContext(), R.color.gray_light);
            }

            @Override
            public int getInactiveColor(int position) {
                return windowBackgroundColor;
            }
        };

        iconProvider = new IconProvider() {
            @Nullable
            @Override
            public Integer getActiveIcon(final int position) {
                // Reads the current mAdapter field each time, so after showSlides swaps the
                // adapter the icons come from the new slide set.
                return mAdapter.getRelativeItemContent(position).getIconRes();
            }

            @Override
            public Integer getIconSize() {
                WindowManager windowManager =
                        (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Rotation is measured from the display's natural orientation; a quarter turn (90
                // or 270) gets smaller icons. For example, a 320 dpi screen turned 90 gets 48, and
                // the same screen upright gets 64.
                int rotation = display.getRotation();

                if( rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ) {
                    // Screens above 280 dpi use the larger size of each pair; a 240 dpi screen
                    // gets 32 when rotated and 48 upright.
                    if( metrics.densityDpi > 280 )
                        return 48;
                    else
                        return 32;
                }
                else {
                    if( metrics.densityDpi > 280 )
                        return 64;
                    else
                        return 48;
                }
            }

            @Override
            public boolean doColorIcon() {
                return false;
            }

            @Nullable
            @Override
            public Integer getInactiveIcon(int position) {
                return null;
            }
        };

        // Built here because the title switch needs the injected repositories; the status methods
        // use it only after onCreateView has run.
        titleProvider = new TitleStringProvider(mProfile, mProfileTargetStore, rmHotspotsRepository);
    }

    /**
     * Attaches the current adapter and re-registers the indicator, so it runs on first layout and
     * again each time showSlides installs a new adapter.
     */
    private void setupPager() {
        viewPager.setAdapter(mAdapter);

        // Keeps every slide but the current one attached, e.g. 4 slides give a limit of 3. With
        // the empty starting adapter this gives -1, which ViewPager raises to its default limit of
        // 1.
        viewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        if(mProxyTransformer == null) {
            // Reads the viewPager and pageIndicator fields at call time, not at creation, so one
            // transformer keeps working after the view is recreated and the fields point at new
            // widgets.
            mProxyTransformer = new ViewPager.PageTransformer() {
                public final CardFlipTransformer mCardFlipper = new CardFlipTransformer();

                @Override
                public void transformPage(View page, float position) {
                    // Each page change goes through the card flip, then the indicator, and then
                    // the vertical pager's own transform when the layout uses one.
                    mCardFlipper.transformPage(page, position);
                    pageIndicator.transformPage(page, position);
                    if(viewPager instanceof VerticalViewPager) {
                        ((VerticalViewPager) viewPager).transformPage(page, position);
                    }
                }
            };
        }
        viewPager.setPageTransformer(false, mProxyTransformer);

        // Re-initializes autoplay on every setup, including the setup done inside showSlides.
        pageIndicator.setupWithCircularViewPager(viewPager, colorProvider, iconProvider, mAdapter);
        pageIndicator.setAutoPlayLogLevel(PageIndicator.AutoPlayLogLevel.LOW);
        pageIndicator.initializeAutoPlay(7000, true);
    }

    @Override
    public void showSlides(List<Slide> slides) {

        // Autoplay is stopped while the adapter is swapped and started again once the pager and
        // indicator are set up for the new slides.
        pageIndicator.stopAutoPlay();

        mAdapter = new ConnectionAdapter(getChildFragmentManager(), slides, mProfile);
        setupPager();

        pageIndicator.startAutoPlay();
    }

    @Override
    public void updateSlides() {
        // Only redraws the current adapter's slides; a different list must go through showSlides
        // instead.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showVpnProgress() {
        animator.setDisplayedChild(POSITION_PROGRESS);
    }

    @Override
    public void hideVpnProgress() {
        animator.setDisplayedChild(POSITION_IMAGE);
    }

    @Override
    public void showHomeScreen() {

        // Presenter callbacks can arrive after detach, when starting an activity or calling
        // getActivity would fail.
        if(!isAdded())
            return;

        startActivity(HomeActivity.getStartIntent(getContext()));
        // Finishing the host activity keeps the connection screen from staying behind the home
        // screen in the back stack.
        getActivity().finish();
    }

    @Override
    public void openLink(String redirectUrl) {

        if(!isAdded())
            return;

        // The flag is set before the launch, so even a link that fails with no handler counts as
        // opened and is not tried again.
        if(mLinkContentOpened) return;
        else mLinkContentOpened = true;
        try {
            Intent quoteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            startActivity(quoteIntent);
        } catch (ActivityNotFoundException e3) {
            // Do nothing
        }
    }

    @Override
    public void showInterruptingStatus() {

    }

    @Override
    public void showPreparingStatus() {

        if(!isAdded())
            return;

        // Each status method replaces the title text that TitleStringProvider builds for the
        // profile and status.
        connectionStatusTitle.setText(titleProvider.getTitle(OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTING));
    }

    @Override
    public void showConnectedStatus() {

        if(!isAdded())
            return;

        connectionStatusTitle.setText(titleProvider.getTitle(OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED));
        // The profile image is full opacity when connected and dimmed to 0.3 when disconnected,
        // and slide autoplay runs only while connected.
        connectedImage.setAlpha(1.0f);
        pageIndicator.startAutoPlay();
    }

    @Override
    public void showDisconnectedStatus() {

        if(!isAdded())
            return;

        connectionStatusTitle.setText(titleProvider.getTitle(OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED));
        connectedImage.setAlpha(0.3f);
        pageIndicator.stopAutoPlay();
    }

    @Override
    public void showDeviantConfigurationHint_AutomaticInsteadOfCountry() {

        if(!isAdded())
            return;

        // All three deviant-configuration variants share one TextView, so the last show call
        // decides which text is visible.
        deviantConfigurationHint.setText(R.string.deviant_configuration_automatic_instead_of_country);
        deviantConfigurationHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviantConfigurationHint_CountryInsteadOfServer() {

        if(!isAdded())
            return;

        deviantConfigurationHint.setText(R.string.deviant_configuration_country_instead_of_server);
        deviantConfigurationHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviantConfigurationHint_AutomaticInsteadOfServer() {

        if(!isAdded())
            return;

        deviantConfigurationHint.setText(R.string.deviant_configuration_automatic_instead_of_server);
        deviantConfigurationHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeviantConfigurationHint() {

        if(!isAdded())
            return;

        // GONE rather than INVISIBLE, so the hint takes no space in the layout while hidden.
        deviantConfigurationHint.setVisibility(View.GONE);
    }

    @Override
    public void showDeviantFeaturesConfigurationHint_NotSet() {

        if(!isAdded())
            return;

        deviantFeaturesConfigurationHint.setText(R.string.deviant_features_configuration_not_set);
        deviantFeaturesConfigurationHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeviantFeaturesConfigurationHint() {

        if(!isAdded())
            return;

        deviantFeaturesConfigurationHint.setVisibility(View.GONE);
    }

    /**
     * Cancelling the old dialog fires its cancel listener, so replacing a showing error dialog
     * tells the presenter onCancelErrorMessage before the new one appears. When detached, the old
     * dialog is not cancelled and its reference is simply replaced.
     */
    private void showDialog(AlertDialog dlg) {

        if( mErrorDialog != null && mErrorDialog.isShowing() && isAdded() )
            mErrorDialog.cancel();

        mErrorDialog = dlg;
        mErrorDialog.show();
    }

    @Override
    public void showNetworkError() {

        if(!isAdded())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.network_error_title);
        builder.setMessage(R.string.network_error_text);
        builder.setPositiveButton(R.string.retry, mRetryDlgListener);
        builder.setNegativeButton(R.string.dialog_go_back_button, mGoBackListener);
        builder.setOnCancelListener(mCancelDialogListener);
        showDialog(builder.create());
    }

    @Override
    public void showNoServerError() {

        if(!isAdded())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_title_could_not_find_server_for_configuration);
        // The message embeds the label of the retry button, so the text names the button the user
        // has to press.
        builder.setMessage(getString(R.string.dialog_text_could_not_find_server_for_configuration, getString(R.string.retry)));
        // Unlike the network error, retry here asks the presenter for a less restricted server.
        builder.setPositiveButton(R.string.retry, mRetryServerListener);
        builder.setNegativeButton(R.string.dialog_go_back_button, mGoBackListener);
        builder.setOnCancelListener(mCancelDialogListener);
        showDialog(builder.create());
    }

    @Override
    public void showDeviceHasNoTunDeviceError() {

        if(!isAdded())
            return;

        // The two driver errors offer only the go-back button, since no retry is wired for them.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_title_driver_error);
        builder.setMessage(R.string.dialog_message_driver_error);
        builder.setNegativeButton(R.string.dialog_go_back_button, mGoBackListener);
        builder.setOnCancelListener(mCancelDialogListener);
        showDialog(builder.create());
    }

    @Override
    public void showDeviceHasCorruptedTunDeviceError() {

        if(!isAdded())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_title_driver_corrupt_error);
        builder.setMessage(R.string.dialog_message_driver_corrupt_error);
        builder.setNegativeButton(R.string.dialog_go_back_button, mGoBackListener);
        builder.setOnCancelListener(mCancelDialogListener);
        showDialog(builder.create());
    }

    @Override
    public void showVpnError(String errorString) {

        if(!isAdded())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.dialog_title_vpn_error);
        // The VPN's own error text is placed into the translated description through the format
        // argument.
        builder.setMessage(getString(R.string.dialog_title_vpn_description, errorString));
        builder.setNegativeButton(R.string.dialog_go_back_button, mGoBackListener);
        builder.setOnCancelListener(mCancelDialogListener);
        showDialog(builder.create());
    }

    @Override
    public void showNoNetworkMessage() {

        // Snackbar.make needs a view to attach to, which is null before onCreateView and after the
        // view is destroyed.
        if(!isAdded() || getView() == null)
            return;

        // Indefinite, so it stays until hideNoNetworkMessage dismisses it or the user presses
        // retry.
        noNetworkSnack = Snackbar.make(getView(), R.string.not_connected_to_internet, Snackbar.LENGTH_INDEFINITE);
        noNetworkSnack.setAction(R.string.retry, mRetryBtnListener);
        View snackBarView = noNetworkSnack.getView();
        // The cast assumes Snackbar placed its view in a CoordinatorLayout; with any other parent
        // it throws ClassCastException.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) snackBarView.getLayoutParams();
        p.gravity = Gravity.TOP;
        TypedValue tv = new TypedValue();
        int actionBarHeight;
        // Moves the snackbar to the top and pushes it down by the theme's action bar height so the
        // bar does not cover it; if the attribute cannot be resolved, the margin is 0.
        if (getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }else{
            actionBarHeight = 0;
        }
        p.setMargins(0, actionBarHeight,0, 0);
        snackBarView.setLayoutParams(p);
        noNetworkSnack.show();
    }

    @Override
    public void hideNoNetworkMessage() {

        if(!isAdded())
            return;

        // Only the snackbar stored in noNetworkSnack is dismissed, and only while it is shown; a
        // call with none shown does nothing.
        if(noNetworkSnack != null && noNetworkSnack.isShown())
            noNetworkSnack.dismiss();
    }

    /**
     * Inner, not static, because it calls the fragment's getString; it therefore needs the
     * fragment to be attached to a context.
     */
    private class TitleStringProvider {

        private final CgProfile profile;
        private final ConnectionTargetRepository<SituationType> options;
        private final HotspotsRepository<SituationType> hotspots;

        public TitleStringProvider(CgProfile profile, ConnectionTargetRepository<SituationType> options, HotspotsRepository<SituationType> hotspots) {
            this.profile = profile;
            this.options = options;
            this.hotspots = hotspots;
        }

        public String getTitle(OpenVPNConnectionStatusListener.ConnectionStatus connectionStatus) {
            // Fallback title, the preparing text plus the profile's enum name, returned when the
            // status or profile matches no case below.
            String title = getString(R.string.connected_screen_preparing_connection) + ": " + profile.name();
            switch (connectionStatus) {

                case CONNECTING:

                    // UnblockContent and AntiCensorship put the name of the content the user
                    // selected into the title, for both connecting and connected.
                    switch (profile) {
                        case WifiProtection:
                            title = getString(R.string.connected_screen_connecting_wifi_protection);
                            break;
                        case UnblockContent:
                            title = String.format(getString(R.string.connected_screen_connecting_unblock_content), options.getContentForSituation(SituationType.SELECTED_BY_USER).getContentName());
                            break;
                        case AnonymousBrowsing:
                            title = getString(R.string.connected_screen_connecting_anonymous_browsing);
                            break;
                        case AntiCensorship:
                            title = String.format(getString(R.string.connected_screen_connecting_anti_censorship), options.getContentForSituation(SituationType.SELECTED_BY_USER).getContentName());
                            break;
                        case DataCompression:
                            title = getString(R.string.connected_screen_connecting_data_compression);
                            break;
                        case CustomProfile:
                            title = getString(R.string.connected_screen_connecting_custom_profile);
                            break;
                    }

                    break;
                case CONNECTED:

                    switch (profile) {
                        case WifiProtection:
                            // With a connected hotspot, its SSID goes into the title, and a null
                            // SSID becomes empty text; with no hotspot the generic
                            // network-protection title is used.
                            CgHotspot cgHotspot = hotspots.getHotspotForSituation(SituationType.CURRENT_CONNECTED);
                            if( cgHotspot != null ) {
                                String ssid = cgHotspot.getSsid();
                                if( ssid == null ) ssid = "";
                                // String.format uses the default locale, which only matters if the
                                // format string has locale-sensitive parts.
                                title = String.format(getString(R.string.connected_screen_connected_wifi_protection), ssid);
                            }
                            else {
                                title = getString(R.string.connected_screen_connected_network_protection);
                            }
                            break;
                        case UnblockContent:
                            title = String.format(getString(R.string.connected_screen_connected_unblock_content), options.getContentForSituation(SituationType.SELECTED_BY_USER).getContentName());
                            break;
                        case AnonymousBrowsing:
                            title = getString(R.string.screen_connected_anonymous_browsing);
                            break;
                        case AntiCensorship:
                            title = String.format(getString(R.string.connected_screen_connected_anti_censorship), options.getContentForSituation(SituationType.SELECTED_BY_USER).getContentName());
                            break;
                        case DataCompression:
                            title = getString(R.string.connected_screen_connected_data_compression);
                            break;
                        case CustomProfile:
                            title = getString(R.string.connected_screen_connected_custom_profile);
                            break;
                    }

                    break;
                case DISCONNECTING:

                    // Disconnecting and disconnected use one fixed title each, whatever the
                    // profile.
                    title = getString(R.string.connected_screen_disconnecting);

                    break;
                case DISCONNECTED:

                    title = getString(R.string.connected_screen_disconnected);

                    break;
            }

            return title;
        }
    }
}
