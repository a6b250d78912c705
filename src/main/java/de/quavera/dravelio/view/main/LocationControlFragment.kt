/*
 * Shows the currently selected VPN target in a location row as an icon, a name and a reset button.
 * onCreate injects the dependencies, takes HomeViewModel from the parent fragment and observes its
 * liveTarget. onCreateView inflates the binding and renders any target already present. Each
 * target change is routed by type to one of the show methods. Each show method writes the icon,
 * border, title and reset button state, then relinks D-pad focus through internalFixNextFocus so
 * that navigation skips the reset button whenever it is hidden.
 */
package de.quavera.dravelio.view.main

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentControlLocationBinding
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel

import java.util.UUID
import javax.inject.Inject

import org.joda.time.DateTime

/**
 * The show methods write into mBinder, so they may run only after onCreateView has assigned it;
 * viewModel must in turn be set in onCreate before onCreateView reads it.
 */
class LocationControlFragment : Fragment() {

    /**
     * Scoped to the parent fragment, so this fragment sees the same target instance that the
     * parent works with.
     */
    private lateinit var viewModel: HomeViewModel
    private lateinit var mBinder: FragmentControlLocationBinding
    /**
     * The injected fields are filled by the inject call in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var mCountryHelper: CountryHelper
    @Inject
    lateinit var vmFactory: CgViewModelFactory
    @Inject
    lateinit var targetSelectionRepository: TargetSelectionRepository
    @Inject
    lateinit var dipRepository: DedicatedIpInfoRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first because vmFactory is used on the following lines.
        requireContext().applicationContext
            .let { it as CgApp }
            .appComponent
            .newFragmentSubComponent()
            .inject(this)

        val bgViewModel = ViewModelProvider(requireActivity(), vmFactory)[BackgroundViewModel::class.java] as (BackgroundViewModel)

        // requireParentFragment throws IllegalStateException if this fragment is not nested inside
        // another fragment.
        viewModel = ViewModelProvider(requireParentFragment(), vmFactory)[HomeViewModel::class.java] as (HomeViewModel)
        // The observer is bound to the fragment lifecycle, so it delivers only once the fragment
        // is started, after onCreateView has created mBinder. Target types that are not listed
        // fall to else and leave the row as it was.
        viewModel.liveTarget.observe(this, Observer {
            when (it.type) {
                VpnTarget.Type.SMART_LOCATION ->
                    showSelectedSmartLocation()
                VpnTarget.Type.COUNTRY, VpnTarget.Type.STREAMING_COUNTRY ->
                    showSelectedCountry(it)
                VpnTarget.Type.SERVER ->
                    showSelectedServer(it)
                VpnTarget.Type.DEDICATED_IP_SERVER ->
                    showDedicatedIpServer(it)
                else -> Unit
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinder = DataBindingUtil.inflate(inflater, R.layout.fragment_control_location, container, false)
        mBinder.setViewModel(viewModel)

        // Renders the current value straight away so the row is filled before the observer first
        // fires; a null value leaves the layout defaults in place.
        viewModel.liveTarget.value?.
            let {
                when (it.type) {
                    VpnTarget.Type.SMART_LOCATION ->
                        showSelectedSmartLocation()
                    VpnTarget.Type.COUNTRY, VpnTarget.Type.STREAMING_COUNTRY ->
                        showSelectedCountry(it)
                    VpnTarget.Type.SERVER ->
                        showSelectedServer(it)
                    VpnTarget.Type.DEDICATED_IP_SERVER ->
                        showDedicatedIpServer(it)
                    else -> Unit
                }
            }

        mBinder.root.let { rootView ->
            val ctx = rootView.context
            mBinder.label.visibility = View.VISIBLE

            // The cancel icon becomes the reset button background. On API 21+ it is wrapped in a
            // ripple tinted with the icon color, and the oval mask clips that ripple to a circle.
            var backgroundDrawable: Drawable? =
                VectorDrawableCompat.create(resources, R.drawable.ic_cancel_24px_mobile, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val maskDrawable = ShapeDrawable(OvalShape())
                maskDrawable.paint.color = Color.BLACK
                backgroundDrawable = RippleDrawable(
                    ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.cg8_icon_color)),
                    backgroundDrawable,
                    maskDrawable
                )
            }
            mBinder.ivResetLocation.background = backgroundDrawable
        }

        return mBinder.root
    }

    /**
     * A target without a country returns before touching any view, so the previous display stays.
     */
    private fun showSelectedCountry(target: VpnTarget) {
        val countryItem = target.country?.let {
            TargetSelectionViewModel.CountryItem(mContext, it, targetSelectionRepository)
        } ?: return
        mBinder.locationIcon.setImageDrawable(countryItem.icon)
        // For example, 1 dp at density 2.75 gives 2.75 px, which toInt truncates to a 2 px border.
        mBinder.locationIcon.borderWidth = dpToPx(1.0).toInt()
        mBinder.locationName.text = countryItem.title
        internalFixNextFocus(true)
        mBinder.ivResetLocation.isClickable = true
        mBinder.ivResetLocation.visibility = View.VISIBLE
    }

    /**
     * Mirrors showSelectedCountry but builds a ServerItem, and returns early when server is null.
     */
    private fun showSelectedServer(target: VpnTarget) {
        val countryItem = target.server?.let {
            TargetSelectionViewModel.ServerItem(mContext, it, targetSelectionRepository)
        } ?: return
        mBinder.locationIcon.setImageDrawable(countryItem.icon)
        mBinder.locationIcon.borderWidth = dpToPx(1.0).toInt()
        mBinder.locationName.text = countryItem.title
        internalFixNextFocus(true)
        mBinder.ivResetLocation.isClickable = true
        mBinder.ivResetLocation.visibility = View.VISIBLE
    }

    private fun showDedicatedIpServer(target: VpnTarget) {
        // A null, blank or malformed dipUUID yields null; the catch turns the exception from
        // UUID.fromString into null rather than letting it escape.
        val targetUUID = target.dipUUID?.let {
            if (it.isNotBlank()) {
                try {
                    UUID.fromString(target.dipUUID)
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
        }
        // The repository is queried only for a parsed UUID. A null lookup result reaches the
        // trailing elvis and shows the smart location instead.
        val dip = targetUUID?.let {
            dipRepository.getInfo(it)
        }

        // unknown or expired dedicated IPs fall back to the smart location
        dip?.let { foundDip ->
            val expiredAt = foundDip.expiredAt
            // A missing expiry counts as expired, and so does an expiry equal to the current
            // instant, because isBefore is strict.
            if (expiredAt == null || !DateTime.now().isBefore(expiredAt)) {
                showSelectedSmartLocation()
                return
            }

            val dipItem = TargetSelectionViewModel.DedicatedIpItem(mContext, foundDip, targetSelectionRepository)
            mBinder.locationIcon.setImageDrawable(dipItem.icon)
            mBinder.locationIcon.borderWidth = dpToPx(1.0).toInt()
            mBinder.locationName.text = dipItem.title
            mBinder.ivResetLocation.isClickable = true
            internalFixNextFocus(true)
            mBinder.ivResetLocation.visibility = View.VISIBLE
        } ?: showSelectedSmartLocation()
    }

    /**
     * INVISIBLE keeps the reset button's space in the layout, so the row does not shift when a
     * concrete target replaces the smart location.
     */
    private fun showSelectedSmartLocation() {
        mBinder.locationIcon.setImageResource(R.drawable.ic_smartlocation)
        mBinder.locationIcon.borderWidth = 0
        internalFixNextFocus(false)
        mBinder.ivResetLocation.isClickable = false
        mBinder.ivResetLocation.visibility = View.INVISIBLE
        mBinder.locationName.setText(R.string.label_best_location)
    }

    /**
     * Compares the root view's layout direction, so right-to-left locales select the mirrored
     * focus links below.
     */
    private fun isLTR(): Boolean {
        return ViewCompat.getLayoutDirection(mBinder.root) == ViewCompat.LAYOUT_DIRECTION_LTR
    }

    // focus navigation depends on layout direction and on whether the reset button is shown
    private fun internalFixNextFocus(isResetLocationVisible: Boolean) {
        // Up, down and forward are fixed in every case; down points each view at itself, so
        // pressing down does not leave the row.
        mBinder.locationSelection.nextFocusUpId = R.id.connectionButton
        mBinder.locationSelection.nextFocusDownId = R.id.location_selection
        mBinder.locationSelection.nextFocusForwardId = R.id.ivResetLocation

        mBinder.ivResetLocation.nextFocusUpId = R.id.connectionButton
        mBinder.ivResetLocation.nextFocusDownId = R.id.ivResetLocation
        mBinder.ivResetLocation.nextFocusForwardId = R.id.ivResetLocation

        // The pair (left-to-right, reset shown) selects one of four link sets. For example,
        // (false, true), a right-to-left layout with the button shown, sends left from the
        // selection to the reset button and left from the reset button to settings.
        when (isLTR() to isResetLocationVisible) {
            true to true -> {
                mBinder.locationSelection.nextFocusLeftId = R.id.location_selection
                mBinder.locationSelection.nextFocusRightId = R.id.ivResetLocation

                mBinder.ivResetLocation.nextFocusLeftId = R.id.location_selection
                mBinder.ivResetLocation.nextFocusRightId = R.id.settings
            }
            true to false -> {
                mBinder.locationSelection.nextFocusLeftId = R.id.location_selection
                mBinder.locationSelection.nextFocusRightId = R.id.settings

                mBinder.ivResetLocation.nextFocusLeftId = 0
                mBinder.ivResetLocation.nextFocusRightId = 0
            }
            false to true -> {
                mBinder.locationSelection.nextFocusLeftId = R.id.ivResetLocation
                mBinder.locationSelection.nextFocusRightId = R.id.location_selection

                mBinder.ivResetLocation.nextFocusLeftId = R.id.settings
                mBinder.ivResetLocation.nextFocusRightId = R.id.location_selection
            }
            false to false -> {
                mBinder.locationSelection.nextFocusLeftId = R.id.settings
                mBinder.locationSelection.nextFocusRightId = R.id.location_selection

                mBinder.ivResetLocation.nextFocusLeftId = 0
                mBinder.ivResetLocation.nextFocusRightId = 0
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * Uses the system display density rather than the fragment's resources; for example, 1.0 dp at
 * density 3.0 returns 3.0 px.
 */
private fun dpToPx(dp: Double): Double {
    return dp.times(Resources.getSystem().displayMetrics.density)
}
