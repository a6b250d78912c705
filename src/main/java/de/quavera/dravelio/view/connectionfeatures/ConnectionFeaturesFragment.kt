/*
 * Shows a scrolling list of connection feature settings and handles deep links, the toolbar,
 * snackbars and slide transitions for that screen. onCreate injects dependencies, gets a
 * fragment-scoped ConnectionFeaturesViewModel and activity-scoped background and deep-link view
 * models, and connects their LiveData to the adapter, the snackbar and navigation. onCreateView
 * inflates the data-binding layout and attaches the adapter. onViewCreated then looks up the
 * NavController, which the deep-link observer, onStart, onResume and onCreateAnimator all read.
 * Until that lookup succeeds the controller is null, and every reader uses a null-safe call, so
 * each does nothing without it.
 */
package de.quavera.dravelio.view.connectionfeatures

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import com.google.android.material.snackbar.Snackbar
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentConnectionFeaturesBinding
import de.quavera.dravelio.helper.MessageHelper
import de.quavera.dravelio.utils.DeviceInfoUtils
import de.quavera.dravelio.utils.WindowAnimatorUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.BackStackViewModel
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import javax.inject.Inject

class ConnectionFeaturesFragment : Fragment() {


    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var vpnManager: IVpnManager3

    @Inject
    lateinit var vmFactory: CgViewModelFactory
    /**
     * Scoped to the activity rather than this fragment, so it outlives this screen and is shared
     * by any fragment that asks the same activity for it.
     */
    lateinit var backgroundViewModel: BackgroundViewModel
    private lateinit var viewModel: ConnectionFeaturesViewModel

    lateinit var deepLinkViewModel: DeepLinkViewModelV2

    private lateinit var binding: FragmentConnectionFeaturesBinding
    lateinit var adapter: ConnectionFeaturesAdapter
    /**
     * Set only in onViewCreated. It stays null if the lookup throws, which turns deep-link
     * handling, destination notifications and the settings-specific animations into no-ops.
     */
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Injection has to run before the ViewModelProvider calls below, because they read the
        // injected vmFactory. The cast requires the application object to be a CgApp.
        requireContext().applicationContext.let {
            it as CgApp
            it.appComponent.newFragmentSubComponent().inject(this)
        }

        viewModel = ViewModelProvider(this, vmFactory)[ConnectionFeaturesViewModel::class.java]
        backgroundViewModel =
            ViewModelProvider(requireActivity(), vmFactory)[BackgroundViewModel::class.java]
        viewModel.setup(lifecycle)

        deepLinkViewModel =
            ViewModelProvider(requireActivity(), vmFactory)[DeepLinkViewModelV2::class.java]

        // The fragment, not its view, is the lifecycle owner, so this observer survives view
        // recreation. Null deep-link values are ignored.
        deepLinkViewModel.getLiveActiveDeepLink().observe(this, Observer { deepLinkInfo ->
            deepLinkInfo?.let {
                navController?.let { navController ->
                    val navMain = navController.popBackStack(R.id.mainFragment, false)
                    val navLogin =
                        !navMain && navController.popBackStack(R.id.loginFragment, false)
                    val navTvPin =
                        !(navMain || navLogin) && DeviceInfoUtils.isTV(mContext) && navController.popBackStack(
                            R.id.TVPINFragment,
                            false
                        )

                    // If none of the pops succeeded, this screen leaves the deep link unhandled.
                    if (navMain) {
                        deepLinkViewModel.handleDeepLinkDescendantFromMain(
                            requireContext(),
                            binding,
                            navController,
                            it
                        )
                    } else if (navLogin || navTvPin) {
                        deepLinkViewModel.handleDeepLinkDescendantFromLogin(
                            requireContext(),
                            binding,
                            navController,
                            it
                        )
                    }
                }
            }
        })

        // Built in onCreate, before any view exists, so the same adapter and its list are reused
        // when the view is recreated.
        adapter = ConnectionFeaturesAdapter(viewModel.differ, logger)

        viewModel.liveFeaturesList.observe(this@ConnectionFeaturesFragment, Observer {
            adapter.submitList(it)
        })

        viewModel.liveSnackbarState.observe(
            this,
            Observer { stringRes ->
                // 0 means no snackbar is pending
                if (stringRes != 0) {
                    // The pending state is reset before the snackbar is built and shown.
                    viewModel.resetSnackbarState()
                    val snackbar = Snackbar.make(binding.root, getString(stringRes), Snackbar.LENGTH_LONG)
                    MessageHelper.styleSnackbar(snackbar)
                    snackbar.show()
                }
            }
        )
    }

    /**
     * Reports the current destination every time the fragment starts, together with the fragment
     * lifecycle.
     */
    override fun onStart() {
        super.onStart()
        navController?.currentDestination?.id?.let {
            backgroundViewModel.notifyDestination(it, lifecycle)
        }
    }

    /**
     * Repeats the notification on every resume, so the background view model hears about this
     * destination after both start and resume.
     */
    override fun onResume() {
        super.onResume()
        navController?.currentDestination?.id?.let {
            backgroundViewModel.notifyDestination(it, lifecycle)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false, so the returned root is left for the fragment framework to
        // attach.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_connection_features, container, false
        )
        val context = binding.root.context

        binding.tvToolbarTitle.setText(R.string.label_features_section_title)

        // region Toolbar
        (activity as AppCompatActivity?)?.setSupportActionBar(binding.toolbar)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME,
                ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME
        )
        // endregion

        binding.connectionFeaturesSettingsRecycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.connectionFeaturesSettingsRecycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)


        // The adapter created in onCreate is attached to the new recycler on every view creation.
        binding.connectionFeaturesSettingsRecycler.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no NavController can be found, the error is logged and the rest of this method is
        // skipped, leaving navController null.
        navController = try {
            NavHostFragment.findNavController(this)
        } catch (t: Throwable) {
            Log.e(SettingsFragmentNew.TAG, Throwables.getStackTraceString(t))
            return
        }

        // Writes into the view model store of the previous back stack entry, not this one, so a
        // BackStackViewModel obtained from that entry sees lastDestination set to this screen.
        // This step is skipped when there is no previous entry.
        navController?.previousBackStackEntry?.viewModelStore?.let { store ->
            ViewModelProvider(object : ViewModelStoreOwner {
                override val viewModelStore: ViewModelStore = store
            }, vmFactory)[BackStackViewModel::class.java].also { backStackViewModel ->
                backStackViewModel.lastDestination = R.id.connectionFeaturesFragment
            }
        }
    }

    /**
     * Always returns an AnimatorSet. The set is empty when the window width is unknown or not
     * positive, or when the settings screen is not the other side of the transition. The trailing
     * arguments are 250 and 250 on enter and 0 and 250 on exit.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        val animation = AnimatorSet()

        val width = activity?.window?.decorView?.width?.toFloat()

        if (width != null && width > 0) {
            if (enter) {
                // Entering slides in only when the entry below this one is the settings screen,
                // meaning this screen was opened from settings.
                if (navController?.previousBackStackEntry?.destination?.id == R.id.settingsFragment) {
                    animation.play(
                            WindowAnimatorUtils.enterAnimatorTranslateFromEnd(
                                    requireContext(),
                                    width, binding, 250, 250
                            )
                    )
                }
            } else {
                // Exiting slides out only when navigation has already made settings the current
                // destination, for example when going back to it.
                if (navController?.currentDestination?.id == R.id.settingsFragment) {
                    animation.play(
                            WindowAnimatorUtils.exitAnimatorTranslateToEnd(
                                    requireContext(),
                                    width, binding, 0, 250
                            )
                    )
                }
            }
        }

        return animation
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button behaves like the system back action. All other items are
            // passed to the default handling.
            android.R.id.home -> {
                activity?.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
