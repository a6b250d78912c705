/*
 * Hosts the home screen: a pager of profile pages with a page indicator, a background image that
 * changes when the page changes, and the dialogs and navigation that HomePresenter asks for.
 * onCreate injects the fragment and its presenter, hands any recover token to the presenter, and
 * sets up the progress, side menu, revoke and unreachable sub-components. onCreateView inflates
 * the layout and sets up the pager with an empty adapter. onResume binds the presenter, whose
 * update then calls showProfiles; that builds a new adapter and color provider and sets up the
 * pager again. onStop unbinds the presenter, and most view callbacks do nothing unless the
 * fragment is added.
 */
package de.quavera.dravelio.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import de.f0rke.pageindicator.ColorProvider;
import de.f0rke.pageindicator.PageIndicator;
import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.VerticalViewPager;
import de.quavera.dravelio.view.components.CloseListener;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.connection.ConnectionActivity;
import de.quavera.dravelio.view.home.profiles.ProfileFragment;
import de.quavera.dravelio.view.launch.LaunchActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implementation of the switching between profile screens.
 * <p>
 * The user is able to switch between the profile screens on this fragment.
 * Each profile screen is a {@link ProfileFragment} provided by the {@link ProfilesAdapter}
 * and wrapped into the screen design by this fragment.
 */
public class HomeFragment extends Fragment implements HomeScreen.View {

    /**
     * Decides what this screen shows. The same subcomponent that injects this field also injects
     * the presenter's own dependencies in onCreate.
     */
    @Inject
    HomeScreen.Presenter mPresenter;
    @Inject
    RevokeComponent.View mRevokeView;

    /* Sub-Components Views */
    @Inject
    ProgressComponent.View mProgressView;
    @Inject
    SideMenuComponent.View mSideMenu;
    @Inject
    ServiceUnreachableComponent.View mUnreachableView;
    /**
     * Linked to the pager again on every setupPager call, so it follows whichever adapter is
     * current.
     */
    private PageIndicator pageIndicator;
    /**
     * Null until showProfiles runs, so the first setupPager call from onCreateView passes null to
     * the indicator.
     */
    private ColorProvider colorProvider;
    /* Fragment attributes */
    private ViewSwitcher backgroundSwapper;
    /**
     * Built once on the first setupPager call with a VerticalViewPager, then reused when the pager
     * is set up again.
     */
    private ViewPager.PageTransformer mProxyTransformer;
    private ViewPager viewPager;
    /* Presenter */
    private SideMenuComponent.Presenter mMenuPresenter;
    /**
     * Replaced by a new adapter on every showProfiles call; positions and profiles are always
     * looked up through this field.
     */
    private ProfilesAdapter mAdapter;
    /**
     * Holds the most recent recovery result dialog; each new result overwrites it.
     */
    @Nullable
    protected AlertDialog dialog;

    /**
     * Provides an instance of this fragment.
     *
     * @return the fragment.
     */
    public static HomeFragment newInstance(String recoverToken) {
        // The token is stored only when it is non-null, so onCreate can treat a missing key as "no
        // recovery".
        Bundle bundle = new Bundle();
        if(recoverToken != null) {
            bundle.putString("recover_token", recoverToken);
        }
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize subcomponents
        HomeScreen.HomeScreenSubComponent subcomponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newHomeScreenSubComponent();
        // The fragment is injected first because the next line needs the injected mPresenter,
        // which is cast to HomePresenter so its fields can be filled from the same subcomponent.
        subcomponent.inject(this);
        subcomponent.inject((HomePresenter) mPresenter);
        // The token reaches the presenter before onResume binds the view, so the first update
        // already sees it and starts recovery.
        if (getArguments() != null) {
            String extra_recover_token = getArguments().getString("recover_token", null);
            if(extra_recover_token != null) {
                mPresenter.setRecoverToken(extra_recover_token);
            }
        }
        // Each sub-component is initialised with this fragment as its host.
        mProgressView.init(this);

        mMenuPresenter = mSideMenu.init(this);
        // After a logout the presenter's update finds no current user and sends the app back to
        // the launcher.
        mMenuPresenter.addLogoutListener(new SideMenuComponent.UserChangeListener() {
            @Override
            public void onUserChanged() {
                mPresenter.update();
            }
        });

        // When the revoke view closes, both the home content and the side menu are refreshed.
        mRevokeView.init(this).addCloseListener(new CloseListener() {
            @Override
            public void onClosed() {
                mPresenter.update();
                mMenuPresenter.update();
            }
        });

        mUnreachableView.init(this);
        // Starts with zero profiles so onCreateView can attach an adapter before the presenter
        // delivers the real list.
        mAdapter = new ProfilesAdapter(getFragmentManager(), new ArrayList<CgProfile>(0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        collectViewReferences(view);
        // Only page selection matters here; scroll events are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The background is swapped before the presenter is told, and the presenter saves
                // the choice as the last selected profile.
                swapBackgroundViews(position);
                // notify presenter
                mPresenter.onProfileSelected(mAdapter.getProfile(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets up the pager with the empty adapter from onCreate; showProfiles sets it up again
        // once profiles arrive.
        setupPager();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding triggers an immediate presenter update, so the screen is refreshed every time it
        // resumes.
        mPresenter.bindView(this);
    }

    @Override
    public void onStop() {
        // From here on the presenter drops any view calls until the next onResume.
        mPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void selectProfile(CgProfile profile) {
        if (isAdded()) {
            // indexOf returns -1 for a profile not in the adapter, and that case leaves the pager
            // where it is.
            int position = mAdapter.getPosition(profile);
            if (position >= 0) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void showProfiles(final List<CgProfile> profiles) {
        // A new adapter is built instead of updating the old one, so the pager is reset to the new
        // list.
        if (isAdded()) {
            // setup adapter with profiles
            mAdapter = new ProfilesAdapter(getChildFragmentManager(), profiles);
            // adjust color provider to profile colors
            colorProvider = new ColorProvider() {
                @Override
                public int getActiveColor(int position) {
                    // The active dot takes the profile's base color at that position, e.g.
                    // position 0 takes the color of the first profile in the list.
                    return ContextCompat.getColor(getContext(), profiles.get(position).getBaseColorRes());
                }

                @Override
                public int getInactiveColor(int position) {
                    // Every inactive dot uses the same light gray, whatever the position.
                    return ContextCompat.getColor(getContext(), R.color.gray_light);
                }
            };
            // setup pager and pager indicators
            setupPager();
            // provide first screen with correct background
            if (profiles.size() >= 1) {
                ((AppCompatImageView) backgroundSwapper.getCurrentView()).setImageResource(profiles.get(0).getBackgroundImageRes());
            }
        }
    }

    @Override
    public void updateProfileViews() {
        // No isAdded check; this refreshes live profile pages through the adapter's
        // notifyDataSetChanged override.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showConnectionScreen() {
        if (isAdded()) {
            // Opens the connection screen for the profile on the current page, so callers select
            // the wanted profile first.
            startActivity(ConnectionActivity.getStartIntent(getContext(), mAdapter.getProfile(viewPager.getCurrentItem())));
        }
    }

    @Override
    public void close() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void closeShowLauncher() {
        if (isAdded()) {
            // Starts the launcher, then marks this activity's result as cancelled and finishes it.
            startActivity(LaunchActivity.getStartIntent(getContext()));
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public void showRecoverWithTokenSucceeded() {
        if (isAdded()) {
            mProgressView.hideBlockingProgress();
            // Not cancelable, so only the button closes it; the blocking progress is hidden first
            // so it does not stay over the dialog.
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setMessage(getString(R.string.dialog_message_login_completed))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverWithTokenFailedNotFound() {
        if (isAdded()) {
            mProgressView.hideBlockingProgress();
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.dialog_title_login_wrong_credentials))
                    .setMessage(getString(R.string.dialog_message_login_failed_not_found))

                    .setPositiveButton(getString(R.string.dialog_default_button_open_account), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Asks the presenter to resolve the account management link, which
                            // ends in showBrowser or a link error.
                            mPresenter.onManageAccountClicked();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_default_button_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })

                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverWithTokenFailedActionRequired() {
        if (isAdded()) {
            mProgressView.hideBlockingProgress();
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.dialog_title_login_max_devices))
                    .setMessage(getString(R.string.dialog_message_login_reset_required))

                    .setPositiveButton(getString(R.string.dialog_default_button_open_account), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mPresenter.onManageAccountClicked();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_default_button_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })

                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showBrowser(@NonNull String link) {
        if (isAdded()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // Opens the link in an external app through an ACTION_VIEW intent with request code 1.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void showCouldNotOpenExternalLinkError() {
        if (isAdded() && getView() != null) {
            // Needs the fragment's root view as the Snackbar anchor, so it is skipped when there
            // is none.
            Snackbar.make(getView(), R.string.error_message_cannot_open_link_without_network, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showNetworkError() {
    }

    /**
     * Sets the views to the corresponding member variable.
     *
     * @param view the view with its child views.
     */
    private void collectViewReferences(View view) {
        // Must run before the page listener and setupPager, which use these fields.
        backgroundSwapper = view.findViewById(R.id.home_background);
        viewPager = view.findViewById(R.id.profile_slider);
        pageIndicator = view.findViewById(R.id.indicator);
    }

    /**
     * Moves to another screen and provides the next background for swapping the background screens.
     *
     * @param position is the position of the profile on the pager.
     */
    private void swapBackgroundViews(int position) {
        // The ViewSwitcher has two image views: the new image goes into the hidden one, which is
        // then shown, so the two views take turns.
        CgProfile profile = mAdapter.getProfile(position);
        ((AppCompatImageView) backgroundSwapper.getNextView()).setImageResource(profile.getBackgroundImageRes());
        backgroundSwapper.showNext();
    }

    /**
     * Sets up the screen appearance.
     */
    private void setupPager() {
        viewPager.setAdapter(mAdapter);
        // Link the page indicator with the ViewPager
        pageIndicator.setupWithViewPager(viewPager, colorProvider, null);
        // A VerticalViewPager has its own page transform, so a proxy runs both the indicator's and
        // the pager's transforms on each page.
        if (viewPager instanceof VerticalViewPager) {
            if (mProxyTransformer == null) {
                mProxyTransformer = new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        pageIndicator.transformPage(page, position);
                        ((VerticalViewPager) viewPager).transformPage(page, position);
                    }
                };
            }
            viewPager.setPageTransformer(false, mProxyTransformer);
        } else {
            // Any other pager takes the indicator itself as its page transformer.
            viewPager.setPageTransformer(false, pageIndicator);
        }
        // Keeps every page alive: 4 profiles give a limit of 3. With the empty starting adapter
        // the value is -1, which ViewPager replaces with its default of 1.
        viewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
    }

    /**
     * Wraps the profile items visually.
     */
    private static class ProfilesAdapter extends FragmentStatePagerAdapter {

        /**
         * The list handed in by showProfiles; the presenter owns it and the adapter reads it
         * directly.
         */
        private List<CgProfile> mProfiles;
        /**
         * Weak references to the created page fragments, stored by position, so refreshes can
         * reach live pages without keeping destroyed ones in memory.
         */
        private List<WeakReference<Fragment>> slides;

        public ProfilesAdapter(FragmentManager fm, List<CgProfile> profiles) {
            super(fm);
            mProfiles = profiles;
        }

        @Override
        public void notifyDataSetChanged() {
            // After the base refresh, every live page that is an AbstractViewPagerItem.View has
            // its presenter update itself.
            super.notifyDataSetChanged();
            if (slides != null) {
                for (WeakReference<?> ref : slides) {
                    // Entries can be null padding or cleared references, so both are checked
                    // before the cast.
                    if (ref != null && ref.get() != null && ref.get() instanceof AbstractViewPagerItem.View) {
                        AbstractViewPagerItem.View view = (AbstractViewPagerItem.View) ref.get();
                        view.getPresenter().update();
                    }
                }
            }
        }

        /**
         * Creates a ProfileFragment from the page position and the profile at that position.
         */
        @Override
        public Fragment getItem(int position) {
            // creates the fragments containing the profiles view
            return ProfileFragment.newInstance(position, mProfiles.get(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The base class may return an existing fragment or a new one; either way it is
            // recorded for later refreshes.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (slides == null) {
                slides = new ArrayList<>();
            }
            WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);
            // A position beyond the current size is padded with empty entries, so that each page is
            // stored at its own index.
            while (position >= slides.size()) slides.add(null);
            slides.set(position, fragmentRef);
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // no state is kept
            return null;
        }

        /**
         * Gets the amount of fragments.
         *
         * @return the amount of fragments.
         */
        @Override
        public int getCount() {
            // The page count always follows the profile list, so an empty list gives an empty
            // pager.
            return mProfiles.size();
        }

        int getPosition(CgProfile profile) {
            // Matches by equals and returns -1 when the profile is absent.
            return mProfiles.indexOf(profile);
        }

        CgProfile getProfile(int position) {
            // Throws for a position outside the list, so callers pass only pager positions.
            return mProfiles.get(position);
        }

    }

}
